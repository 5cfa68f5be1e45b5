/*
 * Shows a search field over a list of PBX buddies and Zoom Rooms, rebuilt from ZoomMessenger on
 * each change of the search text. reload fills the shared items list and notifies the adapter,
 * which draws items with and without a SIP number with different row views. A tap on a row, or the
 * callback given to a buddy row, goes to call, which prefers a SIP number, then a single PBX
 * number, and otherwise asks the user to pick one.
 */
package com.belrozo.videobox.view.sip;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The phone's contacts tab: the buddies with PBX numbers and the Zoom Rooms with SIP numbers, filtered by name or
 * number. A tap calls the contact; one with several numbers is asked which.
 */
public class PhonePbxContactsFragment extends Fragment {

    private final List<IMAddrBookItem> items = new ArrayList<>();
    /**
     * The trimmed search text; empty lets every non-null name through, since any string contains
     * "".
     */
    private String filter = "";
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IMAddrBookItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // Rows with a SIP number use IMAddrSipItemView (type 1), all others
        // IMAddrPbxSearchItemView (type 0).
        @Override
        public int getItemViewType(int position) {
            return TextUtils.isEmpty(getItem(position).getSipPhoneNumber()) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMAddrBookItem item = getItem(position);
            if (getItemViewType(position) == 1) {
                // ListView hands back only a convertView of the same view type, so the cast
                // matches the row class created here.
                IMAddrSipItemView row = convertView != null ? (IMAddrSipItemView) convertView
                        : new IMAddrSipItemView(parent.getContext());
                row.bind(item, false, false, true, IMAddrBookItemView.MODE_GENERAL);
                return row;
            }
            IMAddrPbxSearchItemView row = convertView != null ? (IMAddrPbxSearchItemView) convertView
                    : new IMAddrPbxSearchItemView(parent.getContext());
            // The search row gets the filter, a flag for whether one is set, and call as the
            // callback for its own taps.
            row.bindSearchItem(item, filter, false, false, false, !filter.isEmpty(), IMAddrBookItemView.MODE_CLOUD,
                    PhonePbxContactsFragment.this::call);
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(inflater.getContext());
        search.setId(R.id.edtSearch);
        search.setHint(R.string.zm_hint_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces around the text are dropped, so " a" filters the same as "a".
                filter = s.toString().trim();
                reload();
            }
        });
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> call(items.get(position)));
        layout.addView(search);
        // Height 0 with weight 1 lets the list take all the space left under the search field.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // First fill runs with the empty filter, so every qualifying buddy and room is listed.
        reload();
        return layout;
    }

    private void reload() {
        // Each reload starts from an empty list; with no messenger it stays empty.
        items.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            for (String jid : messenger.getPBXBuddyJids()) {
                IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(messenger.getBuddyWithJID(jid));
                // A buddy stays when its screen name contains the filter, ignoring case, or when
                // getMatchedPBXNumber finds a number for it.
                if (matches(item.getScreenName()) || item.getMatchedPBXNumber(filter, true) != null) {
                    items.add(item);
                }
            }
            PTAppProtos.AllBuddyInfo rooms = messenger.getAllRooms();
            for (int i = 0; i < rooms.getJidsCount(); i++) {
                // A room needs a non-empty SIP number, and matches by name ignoring case or by its
                // SIP number containing the filter exactly as typed.
                if (!TextUtils.isEmpty(rooms.getSipPhoneNumber(i))
                        && (matches(rooms.getScreenName(i)) || rooms.getSipPhoneNumber(i).contains(filter))) {
                    items.add(new IMAddrBookItem(rooms.getJids(i), rooms.getScreenName(i), rooms.getPhoneNumber(i),
                            rooms.getIsBuddy(i), rooms.getIsDesktopOnLine(i), rooms.getIsMobileOnLine(i),
                            rooms.getEmail(i), rooms.getIsZoomRoom(i), rooms.getSipPhoneNumber(i),
                            rooms.getIsPZROnLine(i)));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean matches(String name) {
        // Both sides are lowercased with the default locale; a null name never matches.
        return name != null && name.toLowerCase().contains(filter.toLowerCase());
    }

    /** Calls the contact's number, or the number picked among its several. */
    private void call(IMAddrBookItem item) {
        // A contact with a SIP number, as every listed room has, is dialed on it directly.
        if (!TextUtils.isEmpty(item.getSipPhoneNumber())) {
            CmmSIPCallManager.getInstance().callPeer(item.getSipPhoneNumber());
            return;
        }
        final List<String> numbers = item.getPBXNumbers();
        // Exactly one PBX number is dialed without asking; any other count opens the picker, whose
        // chosen index selects from the same list.
        if (numbers.size() == 1) {
            CmmSIPCallManager.getInstance().callPeer(numbers.get(0));
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(item.getScreenName())
                .setAdapter(new ContactPBXNumberAdapter(requireContext(), numbers),
                        (dialog, which) -> CmmSIPCallManager.getInstance().callPeer(numbers.get(which)))
                .show();
    }
}
