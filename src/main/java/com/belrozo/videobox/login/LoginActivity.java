/*
 * Shows the sign-in panel chosen by the user's locale and carries out the actions that the panel
 * reports through LoginHelper. A Facebook or Google sign-in finishes in onSignIn. SSO opens a
 * fragment above the panel.
 */
package com.belrozo.videobox.login;

import android.os.Bundle;
import android.widget.Toast;

import com.belrozo.videobox.fragment.SsoLoginFragment;
import com.belrozo.videobox.login.model.LoginActionListener;
import com.belrozo.videobox.login.model.LoginHelper;
import com.belrozo.videobox.login.view.AbstractLoginPanel;
import com.belrozo.videobox.login.view.ZmChinaLoginPanel;
import com.belrozo.videobox.login.view.ZmInternationalLoginPanel;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.videomeetings.R;

/**
 * The SDK's sign-in screen: the China panel in China, else the international one, whose actions it carries out.
 */
public class LoginActivity extends ZMActivity implements LoginActionListener {

  /** Passed to the panel's setLoginType. */
  public static final String EXTRA_LOGIN_TYPE = "loginType";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity registers before the panel is built, so the panel's first actions already reach
    // it.
    LoginHelper.getInstance().setActionListener(this);
    AbstractLoginPanel panel = ZmLocaleUtils.isChinaUser()
        ? new ZmChinaLoginPanel(this) : new ZmInternationalLoginPanel(this);
    panel.setId(R.id.panelLogin);
    setContentView(panel);
    // The type is 0 when the intent carries no extra.
    panel.setLoginType(getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0));
  }

  @Override
  public void loginFacebook() {
    onSignIn(PTApp.getInstance().loginFacebook());
  }

  @Override
  public void loginGoogle() {
    onSignIn(PTApp.getInstance().loginGoogle());
  }

  @Override
  public void loginSSO() {
    // The SSO fragment covers the panel, and because it is added to the back stack, Back returns
    // to the panel.
    getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, new SsoLoginFragment(), SsoLoginFragment.class.getName())
        .addToBackStack(null).commit();
  }

  @Override
  public void onDetached() {
    // The helper is cleared only if it still holds this activity, so a sign-in screen registered
    // later keeps its place.
    if (LoginHelper.getInstance().getActionListener() == this) {
      LoginHelper.getInstance().setActionListener(null);
    }
  }

  /** Signed in: the screen closes; else it stays with the refusal shown. */
  public void onSignIn(boolean signedIn) {
    PTAppProtos.MultiFactorAuth mfa = PTApp.getInstance().getPendingMultiFactorAuth();
    // A refused sign-in that the engine holds for a second step opens the SMS code screen. It
    // shows no toast, and this screen stays.
    if (!signedIn && mfa != null) {
      ZmMultiFactorAuthActivity.show(this, mfa);
      return;
    }
    Toast.makeText(this, signedIn ? R.string.zm_login_signed_in : R.string.zm_login_refused,
        Toast.LENGTH_SHORT).show();
    if (signedIn) {
      finish();
    }
  }
}
