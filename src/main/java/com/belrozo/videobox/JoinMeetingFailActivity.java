/*
 * Shows a join-failure message in its own activity. A static helper puts the tag, error code,
 * value and description into an intent and starts this activity in a new task. On resume, the
 * activity reads those extras back and shows a failure dialog. It finishes instead if the
 * application instance is missing or the tag or error code is absent.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.dialog.JoinFailDialog;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public class JoinMeetingFailActivity extends ZMActivity {

    private static final String LOG_TAG = "JoinMeetingFailActivity";

    /**
     * These keys are written by showJoinFailedMessage and read in onResume, so both sides must use
     * the same names.
     */
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_ERROR_CODE = "errorCode";
    private static final String EXTRA_ERROR_DESC = "errorDesc";

    public static void showJoinFailedMessage(Context context, String tag, int errorCode,
                                             String value, String errorDesc) {
        ZMLog.i(LOG_TAG, "showJoinFailedMessage  tag=%s errorCode=%d", tag, errorCode);
        Intent intent = new Intent(context, JoinMeetingFailActivity.class);
        // NEW_TASK lets callers start this from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_VALUE, value);
        // A null or empty description is stored as "", so the reader never gets null for this
        // extra.
        if (ZmStringUtils.isEmptyOrNull(errorDesc)) {
            errorDesc = "";
        }
        intent.putExtra(EXTRA_ERROR_DESC, errorDesc);
        // Launch failures are only logged, and the caller gets no signal.
        try {
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "showJoinFailedMessage exception");
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (VideoBoxApplication.getInstance() == null) {
            finish();
            return;
        }
        // Only stay open when the intent carries the join failure details to show
        boolean needFinish = true;
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TAG) && intent.hasExtra(EXTRA_ERROR_CODE)) {
            String tag = intent.getStringExtra(EXTRA_TAG);
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            String value = intent.getStringExtra(EXTRA_VALUE);
            String errorDesc = intent.getStringExtra(EXTRA_ERROR_DESC);

            // This runs on every resume, not only on first creation, while the intent still holds
            // these extras.
            JoinFailDialog.show(getSupportFragmentManager(), tag, errorCode, value, errorDesc);
            needFinish = false;
        }
        // Intents without a tag or error code have nothing to show, so the activity closes at
        // once.
        if (needFinish) {
            finish();
        }
    }
}
