/*
 * Lists the names of the users flagged in the relationship store, one per row, in a ListView built
 * in code. The list loads in onStart and reloads whenever the local broadcast
 * ACTION_CONTACTS_DATA_CHANGED arrives; any code can send it through contactsDataChanged. The
 * receiver is registered only between onStart and onStop, so a change made while stopped is picked
 * up by the reload at the next onStart. onCreateView must run before onStart, because
 * refreshFriends fills the adapter it creates.
 */
package com.selnotro.atwork.modules.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.velbevan.db.service.repository.RelationshipRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts: the friends of the logged-in user, refreshed whenever they change.
 */
public class ContactFragment extends Fragment {

    /**
     * Sent through LocalBroadcastManager, so it reaches only receivers in this process.
     */
    public static final String ACTION_CONTACTS_DATA_CHANGED = "ACTION_CONTACTS_DATA_CHANGED";

    private ArrayAdapter<String> mAdapter;

    private final BroadcastReceiver mContactsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFriends();
        }
    };

    /** Tells the contacts that the friends changed. */
    public static void contactsDataChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CONTACTS_DATA_CHANGED));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mContactsChangedReceiver, new IntentFilter(ACTION_CONTACTS_DATA_CHANGED));
        refreshFriends();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mContactsChangedReceiver);
        super.onStop();
    }

    private void refreshFriends() {
        List<String> names = new ArrayList<>();
        // Each id is looked up in the local user store. An id with no stored user shows as the raw
        // id, so every flagged relationship gets a row.
        for (String userId : RelationshipRepository.getInstance().queryFlagRelationShipUserIds()) {
            User user = UserDaoService.getInstance().queryUser(userId, null);
            names.add(null != user ? user.getShowName() : userId);
        }
        // Clearing and then adding replaces all rows. By default, an ArrayAdapter notifies its
        // list on each change.
        mAdapter.clear();
        mAdapter.addAll(names);
    }
}
