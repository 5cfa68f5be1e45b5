package com.belrozo.videobox.confapp.meeting.report;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * One step of the report flow: done() hands the flow on, cleanUp() forgets the step's choices.
 */
public abstract class ZmBaseInMeetingReportController {

    private WeakReference<Context> mContext = new WeakReference<>(null);

    public abstract void done();

    public abstract void cleanUp();

    /** The screen the step ran on, where the next step shows. */
    public Context getContext() {
        return mContext.get();
    }

    public void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }
}
