package com.belrozo.videobox.login.model;

/**
 * Holds the sign-in screen that the login panels report their actions to.
 */
public class LoginHelper {

  private static final LoginHelper instance = new LoginHelper();
  private LoginActionListener actionListener;

  public static LoginHelper getInstance() {
    return instance;
  }

  public LoginActionListener getActionListener() {
    return actionListener;
  }

  public void setActionListener(LoginActionListener listener) {
    actionListener = listener;
  }
}
