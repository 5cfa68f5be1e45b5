/*
 * Shows the shared-lines list in a RecyclerView built in code and fed by a SharedLineAdapter, and
 * receives the adapter's item clicks. A click asks SipMonitorManager to monitor a call only when
 * the item is a SharedLineMonitorCallItem with a monitor call and the tapped view is the listen or
 * whisper button.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.sip.monitor.MonitorStatusItem;
import com.belrozo.videobox.sip.monitor.MonitorTypes;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;

import us.zoom.videomeetings.R;

/**
 * The phone's shared-lines tab: the shared lines' users and calls, the parked calls and the monitored calls. The
 * listen and whisper buttons of a monitored call ask to monitor it in their type.
 */
public class PhonePBXLinesFragment extends Fragment implements AbstractSharedLineItem.OnItemClickListener {

    private SharedLineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.sharedLinesList);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new SharedLineAdapter(inflater.getContext(), this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onItemClick(View v, int position) {
        // adapter is set in onCreateView, which clicks rely on; items of any other type yield a
        // null call and are ignored.
        Object item = adapter.getItem(position);
        MonitorStatusItem call = item instanceof SharedLineMonitorCallItem
                ? ((SharedLineMonitorCallItem) item).getMonitorCall() : null;
        if (null == call) {
            return;
        }
        // The tapped view's id picks the monitor type; a tap anywhere else on a monitor-call row
        // does nothing.
        if (v.getId() == R.id.iv_listen) {
            SipMonitorManager.requestMonitor(call.getMonitorId(), MonitorTypes.typeListen);
        } else if (v.getId() == R.id.iv_whisper) {
            SipMonitorManager.requestMonitor(call.getMonitorId(), MonitorTypes.typeWhisper);
        }
    }
}
