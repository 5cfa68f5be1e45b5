package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.videomeetings.R;

/**
 * The phone's shared-lines tab: the shared lines' users and calls, the parked calls and the monitored calls.
 */
public class PhonePBXLinesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.sharedLinesList);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new SharedLineAdapter(inflater.getContext(), null));
        return list;
    }
}
