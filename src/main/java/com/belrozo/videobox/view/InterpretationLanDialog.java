package com.belrozo.videobox.view;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The language a listener hears: the floor or one of the interpretation's languages.
 */
public class InterpretationLanDialog {

    public static void show(ZMActivity activity) {
        LanguageInterpretationDialog.show(activity);
    }
}
