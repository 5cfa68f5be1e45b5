/*
 * Shows a dismissible alert strip while the current user profile reports PMI as disabled.
 * Visibility is decided once at inflation and again whenever a caller invokes refreshVisibility.
 * Callers can also replace the alert text or hide the close icon. Tapping the close icon hides the
 * panel and stores a flag through ZMPolicyDataHelper.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import us.belrozo.mdm.PolicyUiHelper;
import us.zoom.videomeetings.R;

public class ZmAlertDisablePmiPanel extends LinearLayout implements View.OnClickListener {
    private TextView alertDescText;
    private View closeAlertView;

    public ZmAlertDisablePmiPanel(Context context) {
        this(context, null);
    }

    public ZmAlertDisablePmiPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmAlertDisablePmiPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.zm_panel_alert_disable_pmi, this);
        this.alertDescText = findViewById(R.id.txtAlertDisablePmiDesc);
        this.closeAlertView = findViewById(R.id.ivCloseAlert);
        refreshVisibility();
    }

    /**
     * The panel hides when there is no current profile, when isDisablePMI() is false, or when
     * PolicyUiHelper reports that closing the PMI alert is disabled. The close click listener is
     * attached only when the panel becomes visible, so a panel that has always been hidden has no
     * listener on its close icon.
     */
    public final void refreshVisibility() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null || !profile.isDisablePMI() || PolicyUiHelper.isPmiAlertCloseDisabled()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (this.closeAlertView != null) {
            this.closeAlertView.setOnClickListener(this);
        }
    }

    /**
     * The text view can be null if the inflated layout lacks it, so the call then does nothing.
     */
    public void setAlertMsg(String alertMsg) {
        if (this.alertDescText != null) {
            this.alertDescText.setText(alertMsg);
        }
    }

    /**
     * Only the close icon is hidden, not the panel itself, so the alert stays on screen with no
     * way for the user to dismiss it.
     */
    public final void hideCloseAlert() {
        if (this.closeAlertView != null) {
            this.closeAlertView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseAlert) {
            dismissAlert();
        }
    }

    /**
     * The dismissal is stored as true under policy key 254 through ZMPolicyDataHelper;
     * refreshVisibility does not read that key itself.
     */
    private void dismissAlert() {
        setVisibility(View.GONE);
        ZMPolicyDataHelper.getInstance().setBooleanValue(254, true);
    }
}
