/*
 * Answers a proxy prompt with credentials or cancels it, and describes the proxy.
 */
package us.zoom.sdk;

public interface ProxySettingHandler {
    void inputUsernamePassword(String userName, String password);

    void cancel();

    String getProxyDescription();

    String getProxyHost();

    int getProxyPort();
}
