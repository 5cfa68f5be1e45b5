package com.selnotro.atwork.infrastructure;

import android.app.Application;
import android.content.Context;

/**
 * The application's logic, kept apart from the thin {@link Application} shell that hands its calls on to it.
 */
public class BaseApplicationLike {

    public static Context baseContext;

    private final Application mApplication;

    public BaseApplicationLike(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void onCreate() {
        baseContext = mApplication;
    }
}
