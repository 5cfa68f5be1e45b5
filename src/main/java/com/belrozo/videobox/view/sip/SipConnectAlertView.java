/*
 * Shows a connection alert with a retry button while at least one SIP caller-ID line is valid, and
 * hides it otherwise. Visibility is set once after inflation and is then driven by line register
 * results and network changes, with both listeners held only while the view is attached. Pressing
 * retry swaps the button for a progress bar and asks the SIP API to reconnect manually.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.SIPLineInfo;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.ISIPLineMgrEventSinkUI;
import com.belrozo.videobox.sip.server.SIPLineManager;

import java.util.List;

import us.zoom.androidlib.util.NetworkStatusReceiver;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class SipConnectAlertView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "SipConnectAlertView";

    private TextView statusText;
    private Button retryButton;
    private ProgressBar progressBar;

    public SipConnectAlertView(Context context) {
        super(context);
    }

    public SipConnectAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SipConnectAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SipConnectAlertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusText = findViewById(R.id.txtMsg);
        retryButton = findViewById(R.id.btnTry);
        progressBar = findViewById(R.id.progress);

        retryButton.setOnClickListener(this);

        // The child views must be found first, because resetButtonState dereferences both the
        // progress bar and the button.
        setVisibility(hasValidLine() ? VISIBLE : GONE);
        resetButtonState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SIPLineManager.getInstance().addLineMgrListener(lineMgrListener);
        CmmSIPCallManager.getInstance().addNetworkListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each removal matches an addition in onAttachedToWindow, so no events reach the view
        // after it leaves the window.
        SIPLineManager.getInstance().removeLineMgrListener(lineMgrListener);
        CmmSIPCallManager.getInstance().removeNetworkListener(networkListener);
    }

    private void clickConnect() {
        ZMLog.i(TAG, "clickConnect");
        // The spinner replaces the button before the API lookup. Only resetButtonState, called on
        // a valid register result, a refresh or a missing API, brings the button back.
        retryButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            ZMLog.i("CmmSIPAPI", "[manualTriggerReconnection] no api");
            resetButtonState();
            return;
        }
        api.manualTriggerReconnection();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTry) {
            clickConnect();
        }
    }

    private ISIPLineMgrEventSinkUI.LineMgrEventAdapter lineMgrListener = new ISIPLineMgrEventSinkUI.LineMgrEventAdapter() {
        @Override
        public void onRegisterResult(String lineId, SIPLineInfo result) {
            super.onRegisterResult(lineId, result);
            // A valid line shows the alert and restores the retry button. For any other line, the
            // alert is hidden only if the manager reports registration; when it does not, the
            // current visibility is kept.
            if (isLineValid(lineId)) {
                setVisibility(VISIBLE);
                resetButtonState();
            } else {
                // only check gone
                if (SIPLineManager.getInstance().isRegistered()) {
                    setVisibility(GONE);
                }
            }
        }
    };


    private NetworkStatusReceiver.SimpleNetworkStatusListener networkListener = new NetworkStatusReceiver.SimpleNetworkStatusListener() {
        @Override
        public void networkStatusChanged(boolean bAvailable, int networkType, String networkName,
                boolean roaming, int networkSubType, String classDownName) {
            super.networkStatusChanged(bAvailable, networkType, networkName, roaming, networkSubType, classDownName);
            // Losing the network hides the alert; when the network returns, this listener does not
            // show it again.
            if (!bAvailable) {
                setVisibility(GONE);
            }
        }
    };

    /**
     * Applies the same check as after inflation, showing the alert when any caller-ID line is
     * valid, and restores the button.
     */
    private void refreshVisibility() {
        setVisibility(hasValidLine() ? VISIBLE : GONE);
        resetButtonState();
    }

    private void resetButtonState() {
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
    }

    /**
     * Walks the caller-ID list in order, skipping null entries, and returns true at the first
     * valid line; a null or empty list gives false.
     */
    private static boolean hasValidLine() {
        List<PhoneProtos.SipCallerIDProto> list = SIPLineManager.getInstance().getCallerIdList();
        if (list != null) {
            for (PhoneProtos.SipCallerIDProto l : list) {
                if (l == null) {
                    continue;
                }
                if (isLineValid(l.getLineId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isLineValid(String lineId) {
        SIPLineInfo line = SIPLineManager.getInstance().getLineInfo(lineId);
        // An id with no line info counts as invalid, so the manager is asked about validity only
        // for known lines.
        if (line == null) {
            return false;
        }
        return SIPLineManager.getInstance().isLineValid(line);
    }
}
