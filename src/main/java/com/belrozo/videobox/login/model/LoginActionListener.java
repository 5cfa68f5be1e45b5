package com.belrozo.videobox.login.model;

/**
 * The sign-in screen's actions, as the login panels start them.
 */
public interface LoginActionListener {

  void loginFacebook();

  void loginGoogle();

  void loginSSO();

  /** The panel left the window. */
  void onDetached();
}
