package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The screen of the meeting in progress: closes when there is none, or when the meeting ends.
 */
public class ConfActivity extends ZMActivity {

    private final ConfUI.SimpleConfUIListener confListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            if (status == ConfEngine.CONF_STATUS_LEFT) {
                finish();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null || !mainboard.isSDKConfAppCreated()) {
            finish();
            return;
        }
        ConfUI.getInstance().addListener(confListener);
    }

    @Override
    protected void onDestroy() {
        ConfUI.getInstance().removeListener(confListener);
        super.onDestroy();
    }
}
