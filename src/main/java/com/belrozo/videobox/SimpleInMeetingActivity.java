/*
 * Shows one fragment chosen by the intent: onCreate closes the screen unless the mainboard exists
 * and is initialized and a fragment class name was given, then creates that fragment with its
 * arguments over the whole content area.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows one in-meeting fragment, named by the extra "fragmentClass", with the extra "fragmentArguments".
 */
public class SimpleInMeetingActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mainboard mainboard = Mainboard.getMainboard();
        String fragmentClass = getIntent().getStringExtra("fragmentClass");
        if (mainboard == null || !mainboard.isInitialized() || fragmentClass == null) {
            finish();
            return;
        }
        // Only on a fresh start, since after recreation the fragment manager restores the added
        // fragment itself; adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra("fragmentArguments"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
        }
    }
}
