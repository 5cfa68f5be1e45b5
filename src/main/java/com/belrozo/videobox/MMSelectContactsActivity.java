package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.SelectContactsFragment;
import com.belrozo.videobox.ptapp.PTApp;

import java.io.Serializable;
import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The contact picker (SelectContactsFragment): recent chats, or contacts and groups found, to check; its result holds
 * the checked ids (RESULT_SELECTED_ITEMS) and the caller's extras (RESULT_DATA).
 */
public class MMSelectContactsActivity extends ZMActivity {

    public static final String ARG_PARAMETER = "parameter";
    public static final String RESULT_SELECTED_ITEMS = "selectedItems";
    public static final String RESULT_DATA = "resultData";

    /** What the picker shows and offers. */
    public static class SelectContactsParamter implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String btnOkText;
        /** The group the contacts are picked for; null for none. */
        public String groupId;
        public ArrayList<String> preSelectedItems;
        public boolean mableToDeselectPreSelected;
        public boolean addChannel;
        /** Only users of this user's organisation may be picked. */
        public boolean isOnlySameOrganization;
        public boolean mFilterZoomRooms;
        public boolean includeRobot;
        public boolean inviteChannel;
        public boolean isContainsAllInGroup;
    }

    public static void show(Fragment fragment, SelectContactsParamter parameter, int requestCode, Bundle resultData) {
        Intent intent = new Intent(fragment.requireContext(), MMSelectContactsActivity.class)
                .putExtra(ARG_PARAMETER, parameter).putExtra(RESULT_DATA, resultData);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PTApp.getInstance().getZoomMessenger() == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            SelectContactsFragment fragment = new SelectContactsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, SelectContactsFragment.class.getName()).commit();
        }
    }
}
