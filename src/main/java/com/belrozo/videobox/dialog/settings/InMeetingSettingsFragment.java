/*
 * Holds one checkbox tied to the local video's mirror effect. Ticking it writes the effect to the
 * engine, and `refresh` copies the engine's current state back into the box. Both sides fetch the
 * video object each time, and the box is disabled while that object is null.
 */
package com.belrozo.videobox.dialog.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import us.zoom.videomeetings.R;

/**
 * The meeting's settings: whether my video is mirrored.
 */
public class InMeetingSettingsFragment extends Fragment {

    private CheckBox mirror;

    public static InMeetingSettingsFragment newInstance() {
        return new InMeetingSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mirror = new CheckBox(getContext());
        mirror.setText(R.string.zm_lbl_mirror_my_video);
        mirror.setOnCheckedChangeListener((button, checked) -> {
            VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
            if (video != null) {
                video.setMirrorEffect(checked);
            }
        });
        // The listener is attached before this call. If the engine reports mirroring on,
        // `setChecked(true)` fires the listener, which writes the same value back.
        refresh();
        return mirror;
    }

    /** Shows the settings as the meeting has them now. */
    public void refresh() {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        // `refresh` may run before `onCreateView` has built the box, and then it does nothing.
        if (mirror != null) {
            mirror.setEnabled(video != null);
            mirror.setChecked(video != null && video.isMirrorEffect());
        }
    }
}
