package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.component.sink.audio.IAudioSink;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hands the conference engine's events to the meeting screen's components, on the screen's event tasks.
 */
public abstract class ZMBaseConfComponentMgr {

    protected ZMActivity mContext;
    protected IAudioSink mZmConfAudioComponent;

    /** The meeting screen and its audio component; the engine's audio events reach them from now on. */
    public void onActivityCreate(ZMActivity context, IAudioSink audioComponent) {
        mContext = context;
        mZmConfAudioComponent = audioComponent;
        if (this instanceof IAudioSink) {
            ConfUI.getInstance().setAudioSink((IAudioSink) this);
        }
    }
}
