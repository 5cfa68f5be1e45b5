package com.belrozo.videobox.login.model;

import com.belrozo.videobox.common.killconf.ZMNativeSsoCloudInfo;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The SSO clouds of the account engine. A cloud's type is its place in the engine's cloud switch list, from 1; 0 is
 * no cloud chosen.
 */
public class SsoCloudUtils {

  /** The engine has no SSO cloud. */
  public static final int VENDOR_NONE = -1;

  public static int getCurrentVendor() {
    ZMNativeSsoCloudInfo info = PTApp.getInstance().getSSOCloudInfo();
    return info == null ? VENDOR_NONE : info.getmSsoCloud();
  }

  /** The switch shows while the engine has an SSO cloud. */
  public static boolean isCloudSwitchVisible(int vendor) {
    return vendor != VENDOR_NONE;
  }

  public static int getVendorByDomain(String domain) {
    List<String> domains = new ArrayList<>();
    PTApp.getInstance().getCloudSwitchList(domains);
    return domains.indexOf(domain) + 1;
  }

  public static void switchCloud(String ssoUrl, int cloudType) {
    PTApp.getInstance().switchSSOCloud(ssoUrl, cloudType);
  }
}
