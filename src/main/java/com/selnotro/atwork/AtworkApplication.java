package com.selnotro.atwork;

import android.app.Application;

/**
 * The application shell: hands its start on to {@link AtworkApplicationLike}.
 */
public class AtworkApplication extends Application {

    private final AtworkApplicationLike mApplicationLike = new AtworkApplicationLike(this);

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationLike.onCreate();
    }
}
