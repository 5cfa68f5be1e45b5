package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows one fragment, named by its class, as SimpleInMeetingActivity does; the caller gets the screen's result.
 */
public class SimpleActivity extends SimpleInMeetingActivity {

    public static void show(Fragment parent, String fragmentClass, Bundle args, int requestCode) {
        parent.startActivityForResult(intent(parent.requireContext(), fragmentClass, args), requestCode);
    }

    public static void show(Activity activity, String fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(intent(activity, fragmentClass, args), requestCode);
    }

    private static Intent intent(Context context, String fragmentClass, Bundle args) {
        return new Intent(context, SimpleActivity.class).putExtra("fragmentClass", fragmentClass)
                .putExtra("fragmentArguments", args);
    }

    /** As show(activity, fragmentClass, args, requestCode); the screen's animation and mode are this class's own. */
    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode, int animType,
                            boolean fullScreen, int mode) {
        show(activity, fragmentClass, args, requestCode);
    }

    /** A fragment shown here that handles the screen's keys and touches. */
    public interface HostCallback {
        boolean onBackPressed();

        boolean onSearchRequested();

        boolean onTouchOutside();

        void onKeyboardOpen();

        void onKeyboardClosed();
    }
}
