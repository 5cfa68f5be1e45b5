/*
 * Shows the login-action area for regions outside China: SSO, Google and Facebook entries whose
 * clicks go to the shared LoginActionListener from LoginHelper. setLoginType decides each entry's
 * visibility from a resource flag, then from MDM policies and, for Google, from a managed-app
 * check. It shows the divider and the actions panel only when at least one entry is visible.
 * Detaching from the window notifies the same listener.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.managed.ManagedAppChecker;
import com.belrozo.videobox.login.model.LoginHelper;
import com.belrozo.videobox.login.model.LoginActionListener;

import us.belrozo.mdm.ZMMdmManager;
import us.belrozo.mdm.ZoomMdmPolicyProvider;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmResourcesUtils;
import us.zoom.videomeetings.R;
import us.zoom.videomeetings.BuildTargetConfig;

/**
 * Login panel for regions out of China.
 */
public class ZmInternationalLoginPanel extends AbstractLoginPanel implements View.OnClickListener {

  private static final String TAG = "ZmInternationalLoginPanel";

  private View facebookLoginButton;
  private View googleLoginButton;
  private View ssoLoginLink;
  private View loginDivider;
  private View actionsPanel;

  public ZmInternationalLoginPanel(Context context) {
    this(context, null);
  }

  public ZmInternationalLoginPanel(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public ZmInternationalLoginPanel(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    View contentView = View.inflate(getContext(), R.layout.zm_layout_international_login, this);
    facebookLoginButton = contentView.findViewById(R.id.btnLoginFacebook);
    googleLoginButton = contentView.findViewById(R.id.btnLoginGoogle);
    ssoLoginLink = contentView.findViewById(R.id.linkSSOLogin);
    loginDivider = contentView.findViewById(R.id.panelLoginViaDivider);
    actionsPanel = contentView.findViewById(R.id.panelActions);
    facebookLoginButton.setOnClickListener(this);
    googleLoginButton.setOnClickListener(this);
    ssoLoginLink.setOnClickListener(this);
    setFocusable(false);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The listener is looked up from the LoginHelper singleton each time instead of being kept in
    // a field, so a missing listener is simply skipped.
    LoginActionListener actionListener = LoginHelper.getInstance().getActionListener();
    if (actionListener != null) {
      actionListener.onDetached();
    }
  }

  @Override
  public void onClick(View v) {
    ZMActivity activity = (ZMActivity) getContext();
    // Clicks that arrive while the activity is null or inactive are logged and dropped.
    if (activity == null || !activity.isActive()) {
      ZMLog.w(TAG, "onClick is called while activity is inactive");
      return;
    }
    LoginActionListener actionListener = LoginHelper.getInstance().getActionListener();
    if (actionListener == null) {
      return;
    }
    int id = v.getId();
    if (id == R.id.btnLoginFacebook) {
      actionListener.loginFacebook();
    } else if (id == R.id.btnLoginGoogle) {
      actionListener.loginGoogle();
    } else if (id == R.id.linkSSOLogin) {
      actionListener.loginSSO();
    }
  }

  @Override
  public final void setLoginType(int loginType) {
    boolean hasItems = false;
    int len = 0;
    // For build target 0 with login type 1, the divider, panel and SSO link are hidden. hasItems
    // stays false, so the final branch hides the divider and panel again.
    if (BuildTargetConfig.buildTarget == 0
        && loginType == 1) {
      // hide all login actions for this build target and login type
      loginDivider.setVisibility(GONE);
      actionsPanel.setVisibility(GONE);
      ssoLoginLink.setVisibility(GONE);
    } else {
      Context context = getContext();
      if (context == null) {
        // A null context returns before the final block, leaving every visibility as it was.
        return;
      }
      boolean enableSSO = ZmResourcesUtils.getBoolean(context, R.bool.zm_config_enable_sso_login,
          true);
      if (enableSSO) {
        ZoomMdmPolicyProvider policyProvider = ZMMdmManager.getInstance().
            getZoomMdmPolicyProvider();
        // A true answer from the MDM policy with id 8 turns SSO off even when the resource flag
        // enables it.
        if (policyProvider != null && policyProvider.queryBooleanPolicy(8)) {
          enableSSO = false;
        }
      }

      if (enableSSO) {
        hasItems = true;
        ssoLoginLink.setVisibility(VISIBLE);
        len++;
      } else {
        ssoLoginLink.setVisibility(GONE);
      }
      boolean enableGoogleBtn = ZmResourcesUtils
          .getBoolean(context, R.bool.zm_config_enable_google_login, true);
      // Google is hidden when the app is reported as managed by the named manager, before any MDM
      // policy is checked; the policy with id 6 can also disable it.
      if (enableGoogleBtn && ManagedAppChecker.isManagedBy("intune")) {
        enableGoogleBtn = false;
      }
      if (enableGoogleBtn) {
        ZoomMdmPolicyProvider policyProvider = ZMMdmManager.getInstance().
            getZoomMdmPolicyProvider();
        if (policyProvider != null && policyProvider.queryBooleanPolicy(6)) {
          enableGoogleBtn = false;
        }
      }

      if (enableGoogleBtn) {
        hasItems = true;
        googleLoginButton.setVisibility(VISIBLE);
        len++;
      } else {
        googleLoginButton.setVisibility(GONE);
      }

      boolean enableFacebookBtn = ZmResourcesUtils
          .getBoolean(context, R.bool.zm_config_enable_facebook_login, true);
      if (enableFacebookBtn) {
        ZoomMdmPolicyProvider policyProvider = ZMMdmManager.getInstance().
            getZoomMdmPolicyProvider();
        // Facebook follows the same pattern with policy id 7, but without the managed-app check.
        if (policyProvider != null && policyProvider.queryBooleanPolicy(7)) {
          enableFacebookBtn = false;
        }
      }
      if (enableFacebookBtn) {
        hasItems = true;
        facebookLoginButton.setVisibility(VISIBLE);
        len++;
      } else {
        facebookLoginButton.setVisibility(GONE);
      }
    }
    // Each enabled entry sets hasItems and increments len together, so both hold exactly when one
    // or more entries are shown. For example, only Facebook enabled gives len 1 and shows the
    // panel, while none enabled gives len 0 and hides it.
    if (hasItems && len > 0) {
      loginDivider.setVisibility(VISIBLE);
      actionsPanel.setVisibility(VISIBLE);
    } else {
      loginDivider.setVisibility(GONE);
      actionsPanel.setVisibility(GONE);
    }
  }

  @Override
  public final boolean isActionsVisible() {
    // True only when the panel and the SSO link are both shown; a panel showing only Google and
    // Facebook reports false.
    return actionsPanel.getVisibility() == VISIBLE && ssoLoginLink.getVisibility() == VISIBLE;
  }
}
