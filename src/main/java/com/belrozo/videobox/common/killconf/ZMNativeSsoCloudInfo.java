package com.belrozo.videobox.common.killconf;

/**
 * The account engine's SSO cloud: its type (see SsoCloudUtils).
 */
public class ZMNativeSsoCloudInfo {

  private final int mSsoCloud;

  public ZMNativeSsoCloudInfo(int ssoCloud) {
    mSsoCloud = ssoCloud;
  }

  public int getmSsoCloud() {
    return mSsoCloud;
  }
}
