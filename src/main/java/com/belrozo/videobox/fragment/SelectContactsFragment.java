/*
 * Fills the contact picker from the serialized parameter in the arguments: title, OK text,
 * preselected items, external contacts, channel adding and group scope. Typing in the search field
 * sets a trimmed filter on the list. Directory results come back through the messenger listener,
 * which is registered from onResume to onPause. The list reports each check change here, and the
 * ids go into separate buddy and group lists. OK returns buddies first, then groups, as the
 * activity's result and finishes it.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMBuddyItem;
import com.belrozo.videobox.view.mm.MMSelectGroupsListItem;
import com.belrozo.videobox.view.mm.MMSelectRecentSessionAndBuddyListView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.videomeetings.R;

/**
 * The contact picker's content: a search field over the recent chats or the contacts and groups found (on this
 * device, and in the company's directory for three or more characters); "OK" returns the checked ones.
 */
public class SelectContactsFragment extends ZMDialogFragment implements MMSelectRecentSessionAndBuddyListView.SelectionListener {

    private MMSelectRecentSessionAndBuddyListView listView;
    private EditText searchField;
    /**
     * Checked ids, kept apart by kind. onItemCheckChanged adds each id at most once.
     */
    private final List<String> checkedBuddyIds = new ArrayList<>();
    private final List<String> checkedGroupIds = new ArrayList<>();

    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onIndicateBuddyInfoUpdated(String buddyJid) {
            listView.onBuddyInfoUpdated(buddyJid);
        }

        @Override
        public void onIndicateLocalSearchContactResponse(String requestId, List<String> ids) {
            listView.onLocalSearchContactResult(requestId, ids);
        }

        @Override
        public void onSearchBuddyByKey(String key, int result) {
            // Only result 0 switches the list to directory results. Any other result leaves the
            // list as it is.
            if (result == 0) {
                listView.setIsWebSearchMode(true);
                listView.onSearchResultUpdated(key);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_select_contacts, container, false);
        MMSelectContactsActivity.SelectContactsParamter parameter = (MMSelectContactsActivity.SelectContactsParamter)
                requireArguments().getSerializable(MMSelectContactsActivity.ARG_PARAMETER);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(parameter.title);
        Button ok = view.findViewById(R.id.btnOK);
        // A null OK text in the parameter falls back to the standard OK label.
        ok.setText(parameter.btnOkText != null ? parameter.btnOkText : getString(R.string.zm_btn_ok));
        ok.setOnClickListener(v -> returnChecked());

        listView = view.findViewById(R.id.buddyListView);
        listView.setParentFragment(this);
        listView.setListener(this);
        listView.setmPreselected(parameter.preSelectedItems);
        // Preselected items are locked unless the parameter allows them to be deselected.
        listView.setmPreselectedDisable(!parameter.mableToDeselectPreSelected);
        listView.setmAddChannel(parameter.addChannel);
        // External contacts are shown unless the parameter limits the list to the same
        // organization.
        listView.setmIncludeExternal(!parameter.isOnlySameOrganization);
        if (parameter.groupId != null) {
            listView.setGroupId(parameter.groupId);
        }
        // The list is filled after every setting above, so the first load already uses them.
        listView.refreshList();

        searchField = view.findViewById(R.id.edtSearch);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter is set on each edit. Leading and trailing spaces are trimmed, so a
                // field of only spaces gives an empty filter.
                listView.setFilter(s.toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    public void onPause() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onPause();
    }

    /** Searches the company's directory for the filter; the list shows what is found. */
    public void searchWebBuddies() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            // The key is trimmed and lower-cased with the app's default locale. Results arrive
            // later through onSearchBuddyByKey.
            messenger.searchBuddyByKey(searchField.getText().toString().trim().toLowerCase(ZmLocaleUtils.getLocalDefault()));
        }
    }

    public List<String> getCheckedBuddyIds() {
        return checkedBuddyIds;
    }

    public List<String> getCheckedGroupIds() {
        return checkedGroupIds;
    }

    @Override
    public void onItemCheckChanged(boolean checked, MMBuddyItem item) {
        // Groups are told apart from buddies by item type. The id is removed first, then added
        // back if checked. For example, checking "a" twice leaves one "a", and unchecking it
        // leaves none.
        List<String> ids = item instanceof MMSelectGroupsListItem ? checkedGroupIds : checkedBuddyIds;
        ids.remove(item.getItemId());
        if (checked) {
            ids.add(item.getItemId());
        }
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onDataRefreshed() {
    }

    private void returnChecked() {
        // Returns a new list, with buddy ids first and group ids after them.
        ArrayList<String> checked = new ArrayList<>(checkedBuddyIds);
        checked.addAll(checkedGroupIds);
        Activity activity = requireActivity();
        // The RESULT_DATA bundle from the arguments is passed back unchanged for the caller. It is
        // null if none was given.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MMSelectContactsActivity.RESULT_SELECTED_ITEMS, checked)
                .putExtra(MMSelectContactsActivity.RESULT_DATA, requireArguments().getBundle(MMSelectContactsActivity.RESULT_DATA)));
        activity.finish();
    }
}
