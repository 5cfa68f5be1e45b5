/*
 * Puts an edit box and a Send button over the activity's content. Send packs the typed text and a
 * fixed subject into a plain-text share intent, shows the system chooser for it, then finishes the
 * activity.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The feedback form: the text written is sent through an app the user picks.
 */
public class FeedbackFragment extends Fragment {

    public static void show(ZMActivity activity) {
        // No back stack entry is added, so the form goes away only with its activity.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FeedbackFragment(), FeedbackFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(getContext());
        text.setHint(R.string.zm_hint_feedback);
        Button send = new Button(getContext());
        send.setText(R.string.zm_btn_send);
        send.setOnClickListener(v -> {
            // `ACTION_SEND` with text/plain offers the text to any app that accepts shared text.
            // The subject and the chooser title both use the feedback title string.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.zm_title_feedback))
                    .putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            startActivity(Intent.createChooser(intent, getString(R.string.zm_title_feedback)));
            // The chooser runs as its own activity, so finishing this one right after starting it
            // does not close the chooser.
            requireActivity().finish();
        });
        layout.addView(text);
        layout.addView(send);
        return layout;
    }
}
