/*
 * Holds a snapshot of a multi-factor-auth state for a login view and requests verification codes
 * for it. loadAuthState copies each flag, the link, the token and the phone number from a
 * MultiFactorAuth message into protected fields that subclasses read. A view built from XML
 * attributes keeps those fields at their Java defaults until setmMultiFactorAuth supplies a
 * message. sendVerificationCode uses the stored token, so a message should be loaded before it is
 * called.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.E2eCannotSendDialog;
import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmBaseMultiFactorAuthView extends LinearLayout {

  public static final String TAG = "ZmBaseMFAView";
  /**
   * mfa auth step
   */
  public static final int STEP_1 = 1;
  public static final int STEP_2 = 2;
  public static final int STEP_3 = 3;

  /**
   * argument keys
   */
  public static final String KEY_IS_FIRST_TIME_MFA = "ARG_IS_FIRST_TIME_MFA";
  public static final String KEY_IS_AUTH_APP_SET = "ARG_IS_AUTH_APP_SET";
  public static final String KEY_IS_SMS_SET = "ARG_IS_SMS_SET";
  public static final String KEY_IS_PHONE_SET = "ARG_IS_PHONE_SET";
  public static final String KEY_IS_RECOVERY_SET = "ARG_IS_RECOVERY_SET";
  public static final String KEY_FIRST_MFA_LINK = "ARG_FIRST_MFA_LINK";
  public static final String KEY_USER_MFA_TOKEN = "ARG_USER_MFA_TOKEN";
  public static final String KEY_MFA_PHONE_NUMBER = "ARG_MFA_PHONE_NUMBER";
  public static final String KEY_MFA_VERIFY_VIEW = "ARG_MFA_VERIFY_VIEW";

  /**
   * mfa status
   */
  protected boolean isFirstTimeMfa;
  protected boolean authAppSet;
  protected boolean smsSet;
  protected boolean phoneSet;
  protected boolean recoveryCodeSet;

  protected String firstMfaLink;
  protected String userMfaToken;
  protected String mfaPhoneNumber;

  protected boolean isSending = false;

  @Nullable
  protected PTAppProtos.MultiFactorAuth multiFactorAuth;

  /**
   * Starts at STEP_1, and only setAuthStep changes it; any int is accepted without a range check.
   */
  protected int authStep = STEP_1;

  public ZmBaseMultiFactorAuthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAuthState(null);
  }

  public ZmBaseMultiFactorAuthView(Context context, PTAppProtos.MultiFactorAuth mmFactorAuth) {
    super(context);
    loadAuthState(mmFactorAuth);
  }

  private void loadAuthState(PTAppProtos.MultiFactorAuth mmFactorAuth) {
    // A null message leaves every field as it was, so a later null call does not clear a state
    // loaded earlier.
    if (mmFactorAuth == null) {
      return;
    }
    multiFactorAuth = mmFactorAuth;
    isFirstTimeMfa = mmFactorAuth.getIsFirstTimeMFA();
    authAppSet = mmFactorAuth.getAuthAppSet();
    smsSet = mmFactorAuth.getSmsSet();
    phoneSet = mmFactorAuth.getPhoneSet();
    recoveryCodeSet = mmFactorAuth.getRecoveryCodeSet();
    firstMfaLink = mmFactorAuth.getFirstMFALink();
    userMfaToken = mmFactorAuth.getUserMFAToken();
    mfaPhoneNumber = mmFactorAuth.getMfaPhoneNumber();
  }

  public void onFinish() {

  }

  public void setmMultiFactorAuth(PTAppProtos.MultiFactorAuth mMultiFactorAuth) {
    loadAuthState(mMultiFactorAuth);
  }

  public void setAuthStep(int authStep) {
    this.authStep = authStep;
  }

  /**
   * Requests a code for authType with the saved token. A result of 0 counts as sent and is
   * reported back only when the host is a ZmMultiFactorAuthActivity; any other result, such as 1,
   * shows the failure dialog. The context must be a ZMActivity, or the cast throws
   * ClassCastException.
   */
  public final void sendVerificationCode(int authType) {
    ZMActivity activity = (ZMActivity) getContext();
    int verifyCode = PTApp.getInstance().requestMFACode(userMfaToken, authType);
    if (verifyCode == 0) {
      if (activity instanceof ZmMultiFactorAuthActivity) {
        ((ZmMultiFactorAuthActivity) activity).onMfaCodeSent(authType);
      }
    } else {
      E2eCannotSendDialog.newInstance(R.string.zm_text_mfa_failed_send_code_176897)
          .show(activity.getSupportFragmentManager(), E2eCannotSendDialog.class.getName());
    }
  }
}
