/*
 * Builds one row per voicemail when the view is created and plays or pauses its local file through
 * SipAudioFileManager. current marks the button of the last file started, and the player listener
 * updates only that button, so state events reach one row. The listener is added in onCreateView
 * and removed in onDestroyView.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPAudioFileItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPAudioFilePlayerEventSinkListenerUI;
import com.belrozo.videobox.sip.server.SipAudioFileManager;

import us.zoom.videomeetings.R;

/**
 * The phone's voicemail tab: one row a voicemail, played and paused through the engine's audio-file player.
 */
public class PhonePbxVoicemailFragment extends Fragment {

    /** The button of the voicemail in the player. */
    private AudioPlayerControllerButton current;

    private final ISIPAudioFilePlayerEventSinkListenerUI.AudioFileListener playerListener = state -> {
        if (current == null) {
            return;
        }
        // PLAY_STARTED shows the pause icon; every other state shows the play icon.
        if (state == ISIPAudioFilePlayerEventSinkListenerUI.PLAY_STARTED) {
            current.showPauseButton();
        } else {
            current.showPlayButton();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (CmmSIPAudioFileItem voicemail : CmmSIPCallManager.getInstance().getVoicemails()) {
            View row = inflater.inflate(R.layout.zm_sip_voicemail_item, list, false);
            ((TextView) row.findViewById(R.id.txtName)).setText(voicemail.getFromName());
            final AudioPlayerControllerButton button = row.findViewById(R.id.btnPlay);
            // The path is captured per row, so each button plays its own voicemail.
            final String path = voicemail.getLocalFileName();
            button.setOnClickListener(v -> onClickPlay(button, path));
            list.addView(row);
        }
        SipAudioFileManager.addAudioFileListener(playerListener);
        return list;
    }

    @Override
    public void onDestroyView() {
        SipAudioFileManager.removeAudioFileListener(playerListener);
        super.onDestroyView();
    }

    private void onClickPlay(AudioPlayerControllerButton button, String path) {
        // A playing button pauses the player and stays current, so the following state event still
        // reaches it.
        if (button.isPlaying()) {
            SipAudioFileManager.pauseAudioFile();
            return;
        }
        // The previous row is reset to play before current moves on, since the listener stops
        // updating it after that.
        if (current != null && current != button) {
            current.showPlayButton();
        }
        current = button;
        button.showLoading();
        // If the player refuses the file, the loading state is undone at once, while current still
        // points at this button.
        if (!SipAudioFileManager.playAudioFile(path)) {
            button.showPlayButton();
        }
    }
}
