package com.belrozo.videobox.fragment.meeting.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.IQAItemInfo;
import us.zoom.sdk.ZoomSDK;

/**
 * The webinar's questions: each one's sender, text and upvotes.
 */
public class QAFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        List<IQAItemInfo> questions = ZoomSDK.getInstance().getInMeetingService().getInMeetingQAController().getQuestionList();
        if (questions != null) {
            for (IQAItemInfo question : questions) {
                rows.add(question.getSenderName() + ": " + question.getText() + " (" + question.getUpvoteNum() + ")");
            }
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return list;
    }
}
