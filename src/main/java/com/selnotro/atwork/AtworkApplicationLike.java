package com.selnotro.atwork;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;

/**
 * The app's start-up, run by {@link AtworkApplication}.
 */
public class AtworkApplicationLike extends BaseApplicationLike {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public AtworkApplicationLike(Application application) {
        super(application);
    }

    public static String getResourceString(int resId) {
        return baseContext.getString(resId);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
