/*
 * Shows a radio group of up to two cloud domains on the SSO login screen, filled from PTApp's
 * cloud switch list when the current vendor allows switching, and hidden otherwise. When the user
 * checks a button, the listener maps that button's domain text to a vendor type. It reads the SSO
 * URL from the SsoLoginFragment in the hosting activity, passes both to SsoCloudUtils.switchCloud,
 * and then notifies SsoCloudManager. refreshCloudSwitch and refreshCloudSwitchState go the other
 * way, checking the button that matches the current cloud while isRefreshing is set. Both
 * directions depend on the button texts set once in initViews.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.common.killconf.ZMNativeSsoCloudInfo;
import com.belrozo.videobox.fragment.SsoLoginFragment;
import com.belrozo.videobox.login.model.SsoCloudUtils;
import com.belrozo.videobox.login.model.SsoCloudManager;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ZmSsoCloudSwitchPanel extends LinearLayout {
    
    private static final String LOG_TAG = "ZmInternationalLoginPanel";
    RadioButton leftRadio;
    RadioButton rightRadio;
    // Set while the checked state is restored programmatically, so the change listener skips it
    boolean isRefreshing = false;

    public ZmSsoCloudSwitchPanel(Context context) {
        this(context, null);
    }

    public ZmSsoCloudSwitchPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmSsoCloudSwitchPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.zm_layout_cloudswitch, this);
        RadioGroup radioGroup = rootView.findViewById(R.id.zmRadioGroupDomain);
        leftRadio = rootView.findViewById(R.id.radioZoomLeftDomain);
        rightRadio = rootView.findViewById(R.id.radioZoomRightDomain);
        // Domains are loaded only when the current vendor shows a cloud switch; otherwise the
        // group is hidden and no listener is attached, so no switch can start from this panel.
        if (SsoCloudUtils.isCloudSwitchVisible(SsoCloudUtils.getCurrentVendor())) {
             PTApp ptApp = PTApp.getInstance();
             List<String> domains = new ArrayList<String>();
             // getCloudSwitchList fills the passed list; index 0 feeds the left button, index 1
             // the right button, and any further entries are not shown.
             ptApp.getCloudSwitchList(domains);
             radioGroup.setVisibility(VISIBLE);
             if (domains.size() > 1) {
                // A missing or empty second domain hides the right button, so a one-domain list
                // shows only the left button.
                rightRadio.setVisibility(ZmStringUtils.isEmptyOrNull(domains.get(1)) ? View.GONE : View.VISIBLE);
                rightRadio.setText(domains.get(1));
             } else {
                rightRadio.setVisibility(View.GONE);
             }
             // isEmpty is checked before get(0) so an empty list does not throw; it leaves the
             // left button hidden with empty text.
             leftRadio.setVisibility(domains.isEmpty() || ZmStringUtils.isEmptyOrNull(domains.get(0)) ? View.GONE : View.VISIBLE);
             leftRadio.setText(domains.isEmpty() ? "" : domains.get(0));
             radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(RadioGroup group, int checkedId) {
                    ZMLog.d(LOG_TAG, " onCheckedChanged");
                     if (!isRefreshing) {
                         // The vendor comes from the button's displayed text, so that text must
                         // stay the raw domain string; a checked id matching neither button yields
                         // vendor 0.
                         int cloudType = 0;
                         if (checkedId == R.id.radioZoomLeftDomain) {
                             cloudType = SsoCloudUtils.getVendorByDomain(leftRadio.getText().toString());
                         } else if (checkedId == R.id.radioZoomRightDomain) {
                            cloudType = SsoCloudUtils.getVendorByDomain(rightRadio.getText().toString());
                        } else {
                             cloudType = 0;
                         }
                         // The cloud is switched first, and only then is the manager told about
                         // the new vendor.
                         setCloudSwitch(cloudType);
                         SsoCloudManager.getInstance().onCloudSwitched(cloudType);
                     } else {
                         isRefreshing = false;
                     }
                 }
             });

        } else {
             radioGroup.setVisibility(GONE);
        }
        setFocusable(false);
    }

    /**
     * If no ZMActivity is found, or no fragment is tagged with SsoLoginFragment's class name,
     * switchCloud receives an empty URL.
     */
    final void setCloudSwitch(int cloudType) {
        String ssoUrl = "";
        Context context = this.getContext();

        ZMActivity activity = findActivity(context);

        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(SsoLoginFragment.class.getName());
            if (fragment != null) {
                SsoLoginFragment ssologinFragment = (SsoLoginFragment)fragment;
                ssoUrl = ssologinFragment.getSsoUrl();
            }
        }
        ZMLog.d(LOG_TAG, "setCloudSwitch ssoUrl==" + ssoUrl);
        SsoCloudUtils.switchCloud(ssoUrl, cloudType);
    }

    // Walks the ContextWrapper chain up to the hosting ZMActivity
    private static ZMActivity findActivity(Context startCont) {
        Context cont = startCont;
        while (true) {
            ZMLog.d(LOG_TAG, "getActivity cont==" + cont);
            if (cont == null) {
                return null;
            }
            if (cont instanceof ZMActivity) {
                return (ZMActivity) cont;
            }
            if (!(cont instanceof ContextWrapper)) {
                return null;
            }
            // Each pass unwraps one layer; a context that is neither a ZMActivity nor a
            // ContextWrapper ends the search with null.
            cont = ((ContextWrapper)cont).getBaseContext();
        }
    }

    /**
     * Does nothing when PTApp returns no cloud info.
     */
    public final void refreshCloudSwitch() {
        ZMNativeSsoCloudInfo cloudInfo = PTApp.getInstance().getSSOCloudInfo();
        if (cloudInfo != null) {
            int cloudType = cloudInfo.getmSsoCloud();
            refreshCloudSwitchState(cloudType);
        }
    }

    public final void refreshCloudSwitchState(int cloudType) {
        isRefreshing = true;
        // Only the left button's vendor is compared: left is checked when it is visible and
        // matches; otherwise right is checked if visible. For example, if left maps to 1 and
        // cloudType is 2, right is checked. If neither applies, the selection is unchanged.
        int selCloudType = SsoCloudUtils.getVendorByDomain(leftRadio.getText().toString());
        ZMLog.d(LOG_TAG, "refreshCloudSwitchState vendor==" + cloudType + " selectVendor==" + selCloudType);
        if (leftRadio.getVisibility() == View.VISIBLE && cloudType == selCloudType) {
            leftRadio.setChecked(true);
        } else if (rightRadio.getVisibility() == View.VISIBLE) {
            rightRadio.setChecked(true);
        }
        isRefreshing = false;
    }
}
