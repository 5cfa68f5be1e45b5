/*
 * Lists the call history as text rows in a ListView and rebuilds them whenever a call ends. The
 * call-event listener is added when the view is created and removed when it is destroyed, so
 * refresh, which touches the adapter and string resources, runs only while the view exists.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.sip.server.SipCallHistoryItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The phone's call-history tab: the ended calls, newest first, the missed ones marked.
 */
public class PhonePbxCallHistoryFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    /**
     * One listener instance is kept in a field so the same object can be removed in onDestroyView.
     */
    private final SIPCallEventListenerUI.CallEventListener callListener = new SIPCallEventListenerUI.CallEventListener() {
        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        SIPCallEventListenerUI.getInstance().addListener(callListener);
        // Fills the list at once; the listener only fires when the next call ends.
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        SIPCallEventListenerUI.getInstance().removeListener(callListener);
        super.onDestroyView();
    }

    private void refresh() {
        List<String> rows = new ArrayList<>();
        // Rows keep the order getCallHistory returns, and each refresh rebuilds them all.
        for (SipCallHistoryItem item : CmmSIPCallManager.getInstance().getCallHistory()) {
            String name = item.getResolvedName();
            String row = TextUtils.isEmpty(name) ? item.getDisplayName() : name;
            // The resolved name wins over the display name; a missed call gets " · " and the
            // missed-call string appended to it.
            rows.add(item.isMissed() ? row + " \u00b7 " + getString(R.string.zm_sip_missed_call) : row);
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
