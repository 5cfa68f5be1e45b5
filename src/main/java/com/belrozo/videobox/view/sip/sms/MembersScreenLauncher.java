/*
 * Opens a members screen for an SMS session by passing the member list through SimpleActivity into
 * MembersFragment. The list travels as a serializable argument and is read back when the fragment
 * builds its view. A tap maps the row position back into that same list.
 */
package com.belrozo.videobox.view.sip.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;

/**
 * Opens the members list of an SMS session (me first); a member's row opens the contact.
 */
public class MembersScreenLauncher {

    private static final String ARG_MEMBERS = "members";

    /**
     * ArrayList is required because the list is stored with putSerializable and cast back to a
     * List in the fragment.
     */
    public static void show(Fragment fragment, ArrayList<PBXMessageContact> members) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEMBERS, members);
        SimpleActivity.show(fragment, MembersFragment.class.getName(), args, 0);
    }

    public static class MembersFragment extends Fragment implements BaseRecyclerViewAdapter.OnRecyclerViewListener {

        private List<PBXMessageContact> members;

        @SuppressWarnings("unchecked")
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            // The adapter is built on this same list, so adapter positions index it directly in
            // onItemClick.
            members = (List<PBXMessageContact>) requireArguments().getSerializable(ARG_MEMBERS);
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(new MemberListAdapter(inflater.getContext(), members, this));
            return list;
        }

        @Override
        public void onItemClick(View view, int position) {
            PBXMessageContact member = members.get(position);
            // Members with no address-book item do nothing when tapped.
            if (member.getItem() != null) {
                AddrBookItemDetailsActivity.show(this, member.getItem());
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    }
}
