package us.zoom.sdk;

import com.belrozo.videobox.ConfActivityNormal;

/**
 * The meeting screen that an app makes its own: it gives the layout, which holds the views of the SDK's meeting
 * screen (the meeting number and topic, the videos and the toolbar).
 */
public abstract class MeetingActivity extends ConfActivityNormal {

    @Override
    protected abstract int getLayout();
}
