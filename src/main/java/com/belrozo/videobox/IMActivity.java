package com.belrozo.videobox;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.belrozo.videobox.fragment.MMFragment;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The messenger's screen: hosts the chat home (MMFragment) of the signed-in user; closes when no one is signed in.
 */
public class IMActivity extends ZMActivity {

    static final int MENU_NEW_CHAT = Menu.FIRST;
    public static final int REQUEST_NEW_CHAT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PTApp.getInstance().getZoomMessenger() == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MMFragment(), MMFragment.class.getName()).commit();
        }
    }

    /** A session's history was cleared from a list here; the tabs show no messages, so none changes. */
    public void onSessionMessagesCleared(String sessionId) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_NEW_CHAT, Menu.NONE, R.string.zm_mm_lbl_new_chat);
        return true;
    }

    /** "New chat" opens the contact picker; the chat home opens the picked contact's chat. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_NEW_CHAT) {
            return super.onOptionsItemSelected(item);
        }
        MMSelectContactsActivity.SelectContactsParamter parameter = new MMSelectContactsActivity.SelectContactsParamter();
        parameter.title = getString(R.string.zm_mm_lbl_new_chat);
        MMSelectContactsActivity.show(getSupportFragmentManager().findFragmentByTag(MMFragment.class.getName()), parameter, REQUEST_NEW_CHAT, null);
        return true;
    }
}
