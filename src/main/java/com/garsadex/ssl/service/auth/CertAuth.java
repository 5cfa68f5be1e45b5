/*
 * Logs in with a client certificate. doRequestAuth hands the work to the inner CertAuth22 helper.
 * That helper reads the GM OpenSSL version and cipher names from SystemConfiguration, picks up any
 * TWFID session cookie already stored for the base URL, and takes the certificate path and
 * password from the caller's Bundle. It sends all of these through a native call that returns the
 * raw HTTP response header. HttpHeadReader parses that header, and its result becomes the return
 * value, or null when any step fails.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;
import com.garsadex.ssl.service.utils.network.HttpHeadReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 证书认证
 */
public class CertAuth extends Authentication {
	private static final String TAG = CertAuth.class.getSimpleName();
	/**
	 * Appended to the base URL and followed by getUrlSuffix() to form the login address.
	 */
	private static final String AUTH_URL = "/por/login_cert.csp";

	public CertAuth() {
		super(0);
	}

	@Override
	protected String doRequestAuth(String url, Bundle param) {
		// A new helper is built on every call and keeps no state, so every input comes from url,
		// param and the configuration singletons.
		return new CertAuth22().doRequestAuth(url, param);
	}

	private SSLContext getSSLContext(String certFilePath) {
		try {
			// Create an SSL context that uses the specified key and trust manager
			FileInputStream keyFile = new FileInputStream(certFilePath);

			// Create and initialize the key store.
			KeyStore myKeyStore = KeyStore.getInstance("PKCS12");
			myKeyStore.load(keyFile, "".toCharArray());

			keyFile.close();

			// Create a key manager factory that uses X.509 as the algorithm and return a key manager.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
			kmf.init(myKeyStore, "".toCharArray());

			// Get the SSLSocketFactory instance. Make sure to use TLS
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, new SecureRandom());
			return sslContext;
		} catch (Exception e) {
			Log.error(TAG, "Cannot generate SSL context.", e);
			return null;
		}
	}

	/**
	 * A non-static inner class, so it can use the outer AUTH_URL and the inherited getUrlSuffix().
	 */
	private class CertAuth22 {
		@SuppressWarnings("deprecation")
		public String doRequestAuth(String url, Bundle param) {
			SystemConfiguration conf = SystemConfiguration.getInstance();

			String gmssl = conf.getGMOpensslVersion();
			String algorithm = conf.getAuthCipher();
			String sslAlgorithm = conf.getSSLAlogor();

			HttpConnect httpConn = new HttpConnect();
			String twfid = httpConn.getCookie(url, "TWFID");
			// The cookie is passed on as a ready-made "name=value" pair, so a stored value abc
			// becomes "TWFID=abc". With no stored TWFID an empty string is sent instead of null.
			twfid = (null == twfid) ? "" : ("TWFID=" + twfid);

			// The caller must set the keys "fileName" and "certPasswd". A missing key makes the
			// Bundle return null, which goes to the native call unchanged.
			String certPath = param.getString("fileName");
			String certPwd = param.getString("certPasswd");

			// For a base url U the address is U + "/por/login_cert.csp" + whatever getUrlSuffix()
			// returns.
			String fullUrl = url + AUTH_URL + getUrlSuffix();
			Log.debug("SESSION", fullUrl + "\n cookies: " + twfid);

			String header = certHttpRequest(fullUrl, twfid, certPath, certPwd, gmssl, algorithm, sslAlgorithm);
			// A null header means the native request produced no response, so the failure is
			// logged and returned as null.
			if (null == header) {
				Log.error(TAG, "JNI doCertAuth failed!");
				return null;
			}

			try {
				String strAuthResult;
				// A null parse result and an IOException both end in the same null return, so
				// callers see one failure value for both.
				strAuthResult = new HttpHeadReader().parseHttpHeader(header);
				if (null == strAuthResult) {
					Log.error(TAG, "Parse HTTP header failed!");
					return null;
				}

				return strAuthResult;
			} catch (IOException e) {
				Log.error(TAG, "Parse HTTP header failed!");
				return null;
			}
		}

		private String parseHttpHeader(String header) throws IOException {
			int code = 0;
			String setCookieStr = null;
			BufferedReader br = new BufferedReader(new StringReader(header));
			for (String str;;) {
				str = br.readLine();
				if (null == str) {
					break;
				}

				str = str.trim(); // remove space at the beginning and end
				if (str.startsWith("HTTP/1.1")) {
					String[] parts = str.split("\\s+");
					code = Integer.parseInt(parts[1]);
				} else if (str.startsWith("Set-Cookie: ")) {
					setCookieStr = str.split(": ")[1];
				} else if (str.equals("")) {
					break;
				}
			}

			if (HttpURLConnection.HTTP_OK != code) {
				Log.error(TAG, "HTTPS request failed, respond code: " + code);
				return null;
			} else {
				// add cookies
				if (null != setCookieStr) {
					HttpConnect httpConn = new HttpConnect();
					String[] ckItems = setCookieStr.split(";\\s*");
					String strHost = (String) SettingManager.getInstance().getGlobalValue("global_host");
					for (String item : ckItems) {
						String[] parts = item.split("=");
						if (2 == parts.length) {
							Log.debug(TAG, "Set cookie: key=" + parts[0] + " value=" + parts[1]);
							httpConn.setCookie(strHost, parts[0], parts[1]);
						}
					}
				}
			}

			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[2048];

			for (;;) {
				int len = br.read(buffer, 0, 2048);
				if (len == -1) { // end of stream has been reached
					break;
				}

				sb.append(buffer, 0, len);
			}

			return sb.toString();
		}

		/**
		 * Send client certificate to server.
		 * 
		 * @param certPath
		 *            Cert file path.
		 * @param certPwd
		 *            Cert password.
		 * @return HTTP response header, null if failed.
		 */
		private native String certHttpRequest(String url, String twfid, String certPath, String certPwd, String gmssl, String algorithm, String sslAlgorithm);
	}
}
