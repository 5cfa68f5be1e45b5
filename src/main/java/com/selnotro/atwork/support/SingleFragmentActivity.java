package com.selnotro.atwork.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A screen that shows one fragment, made by {@link #createFragment()}, as its whole content.
 */
public abstract class SingleFragmentActivity extends AtworkBaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager has put the fragment back by itself.
        if (null == getSupportFragmentManager().findFragmentById(android.R.id.content)) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, createFragment())
                    .commit();
        }
    }
}
