package com.belrozo.videobox.view.video;

import android.view.View;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Lays out the front meeting screen's videos again, as a tip over them comes or goes.
 */
public class VideoLayoutHelper {

    private static final VideoLayoutHelper instance = new VideoLayoutHelper();

    public static VideoLayoutHelper getInstance() {
        return instance;
    }

    public void updateLayout() {
        ZMActivity activity = ZMActivity.getFrontActivity();
        View videos = activity == null ? null : activity.findViewById(R.id.videoList);
        if (videos != null) {
            videos.requestLayout();
        }
    }
}
