package com.selnotro.atwork.infrastructure.beeworks;

import android.content.Context;

/**
 * Resolves BeeWorks config values: "@string/name" gives that string resource of the app, anything else is kept.
 */
public class BeeWorksHelper {

    private static final String STRING_REF = "@string/";

    public static String getString(Context context, String value) {
        if (null == value || null == context || !value.startsWith(STRING_REF)) {
            return value;
        }
        int id = context.getResources().getIdentifier(value.substring(STRING_REF.length()), "string", context.getPackageName());
        if (0 == id) {
            return value;
        }
        return context.getString(id);
    }
}
