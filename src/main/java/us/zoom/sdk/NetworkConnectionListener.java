/*
 * Listener that receives a handler for each proxy-setting or SSL-certificate prompt.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface NetworkConnectionListener extends IListener {
    void onProxySettingNotification(ProxySettingHandler proxySettingHandler);

    void onSSLCertVerifyNotification(SSLCertVerificationHandler sslCertVerificationHandler);
}
