/*
 * Sends HTTP and HTTPS requests either over HttpURLConnection or through a native request
 * function, and keeps one cookie list that every instance shares. A caller sets up an instance
 * (headers, timeout, SSL context, upload file, dev-parameter flag) and then calls requestWithURL
 * or request. makeHttpConn builds the connection, applyRequestHeader adds the stored headers plus
 * the cookies for the URL host, and readResponseHeader merges Set-Cookie values back into the
 * list. Status 301 and 302 are followed by recursive GET calls. The requestStringWithURL overload
 * that takes a request id instead passes cookies and form data to httpRequest and parses the raw
 * reply with HttpHeadReader.
 */
package com.garsadex.ssl.service.utils.network;

import android.os.Build;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.easyl3vpn.GarsadexL3vpnAuth;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpStatus;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpConnect {

	/**
	 * Scheme prefixes are compared case-insensitively by isHttpAddr and isHttpsAddr; a URL with
	 * neither prefix gets HTTPADDR_HEADER put in front.
	 */
	private final static String HTTPADDR_HEADER = "http://";
	private final static String HTTPSADDR_HEADER = "https://";
	//http header ---user--agent
	private final static String HEADKEY_UA = "User-Agent";
	//http header ---connection
	private final static String HEADKEY_CONNECTION = "connection";
	//http header --- cookies
	private final static String HEADKEY_SETCOOKIE = "set-cookie";
	/**
	 * readResponseHeader looks up incoming cookies under HEADKEY_SETCOOKIE, while outgoing cookies
	 * are joined into one HEADKEY_COOKIE header.
	 */
	private final static String HEADKEY_COOKIE = "Cookie";

	private final static String CLOSECODE = "close";

	// Http cookies
	private static List<BasicClientCookie> cookieList = new CopyOnWriteArrayList<BasicClientCookie>();

	/**
	 * Chunk size for both file upload and response reading; it is static, so all instances share
	 * it.
	 */
	private static int BUFFER = 4096;
	// http connection timeout in millisecond
	private int timeOut = GarsadexL3vpnAuth.CONN_SERVICE_TIMEOUT;

	/**
	 * requestWithURL passes this to makeHttpConn as the cache flag; request always turns caching
	 * off.
	 */
	private boolean isUseCache = true;
	private boolean isDoOutput = true;

	/**
	 * Per-instance request headers, which applyRequestHeader puts on every connection; adding a
	 * key again replaces its earlier value.
	 */
	private Map<String, String> headMap = new HashMap<String, String>();
	/**
	 * Reset to -1 at the start of each requestWithURL call, and it stays -1 if reading the status
	 * throws.
	 */
	private int responseCode = -1;

	/**
	 * When this is null, makeHttpConn builds a default TLS context for each HTTPS connection; when
	 * it is set, it is used together with the platform default hostname verifier.
	 */
	private SSLContext sslContext = null;
	/**
	 * The next requestWithURL call streams this after the form body and then clears it, so each
	 * file is uploaded once.
	 */
	private File uploadFile = null;

	// whether the dev and language parameters are appended to request urls
	private boolean isAddDevParam = true;
	
	/**
	 * Constructor of HttpConnect with default useragent, connection
	 */
	public HttpConnect() {
		// Every instance starts with a fixed browser-style User-Agent and a connection header.
		// Below API level 9, keep-alive is turned off for the whole process and the server is
		// asked to close.
		addRequestHeader(HEADKEY_UA, "Mozilla/5.0 (Linux; U; Google; en-us; Nexus One Build/FRF91)" +
				" AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		if (Build.VERSION.SDK_INT < 9) {
			System.setProperty("http.keepAlive", "false");
			addRequestHeader(HEADKEY_CONNECTION, CLOSECODE);
		} else {
			addRequestHeader(HEADKEY_CONNECTION, "keep-alive");
		}
		sslContext=null;
	}

	public void addCookie(BasicClientCookie cookie){
		// A cookie named path, in any case, is dropped. The list has no duplicate check, so
		// setCookie and readResponseHeader search it before adding.
		if(cookie.getName().equalsIgnoreCase("path"))
			return;
		cookieList.add(cookie);
	}

	public void delCookie(BasicClientCookie cookie){
		cookieList.remove(cookie);
	}

	/**
	 * Returns the live shared list, so changes made through it affect every instance.
	 */
	public List<BasicClientCookie> getAllCookie(){
		return cookieList;
	}

	/**
	 * Matches an exact name and a domain equal to the lowercased URL host, and the first match
	 * wins. For example, a URL with host Vpn.Host matches domain vpn.host. Returns null for a
	 * malformed URL or when nothing matches.
	 */
	public String getCookie(String urlstr,String cookieName){
		if(urlstr==null || cookieName==null) return null;
		URL urlObject = null;
		try{
			urlObject = new URL(urlstr);
		}catch(MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		String host = urlObject.getHost().toLowerCase();
		String cookieValue = null;
		for(BasicClientCookie cookie:cookieList){
			if(cookie.getDomain().equals(host) && cookie.getName().equals(cookieName)){
					cookieValue = cookie.getValue();
					break;
			}
		}
		return cookieValue;
	}


	/**
	 * Updates the first cookie with this name and host in place, or creates a new one bound to the
	 * lowercased host. A null value is stored as given.
	 */
	public void setCookie(String urlstr,String cookieName,String cookieValue){
		if(urlstr==null || cookieName==null) return;
		BasicClientCookie exist = null;
		URL urlObject = null;
		try{
			urlObject = new URL(urlstr);
		}catch(MalformedURLException e){
			e.printStackTrace();
			return;
		}
		for(BasicClientCookie cookie:cookieList){
			if( cookie.getName().equals(cookieName)
					&& cookie.getDomain().equals(urlObject.getHost().toLowerCase()) ){
				exist=cookie;
				exist.setValue(cookieValue);
				break;
			}
		}
		if(exist==null){
			exist=new BasicClientCookie(cookieName,cookieValue);
			exist.setDomain(urlObject.getHost().toLowerCase());
			addCookie(exist);
		}
	}

	/**
	 * clears all stored cookies
	 */
	public static  void initializeCookies() {
		// The list is static, so this clears cookies for all instances at once.
		cookieList.clear();
	}

	public void setSSLContext(SSLContext mContext) {
		sslContext=mContext;
	}

	public void setTimeOut(int timeOutMs) {
		// Zero or negative values are ignored and the previous timeout is kept.
		if (timeOutMs <= 0)
			return;
		timeOut = timeOutMs;
	}

	public void setDoOutput(boolean on) {
		isDoOutput = on;
	}

	public void setUseCache(boolean on) {
		isUseCache = on;
	}

	/**
	 * 是否在url上加上dev和language参数，由调用者控制
	 * @param isAddDevParam
	 */
	public void setAddDevParam(boolean isAddDevParam) {
		this.isAddDevParam = isAddDevParam;
	}

	
	public void setUploadFile(File f) {
		uploadFile = f;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void addRequestHeader(String key, String value) {
		// A null key is ignored. A null value is stored and later passed to setRequestProperty.
		if (key == null)
			return;
		if (headMap.containsKey(key))
			headMap.remove(key);
		headMap.put(key, value);
	}

	private void applyRequestHeader(HttpURLConnection conn) {
		if (conn == null) {
			return;
		}
		// Stored headers are set first. Cookies are added afterwards from the shared list, not
		// from headMap.
		Iterator<String> it = headMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String val = headMap.get(key);
			conn.setRequestProperty(key, val);
		}
		applyCookieHeader(conn);
	}

	private void applyCookieHeader(HttpURLConnection conn) {
		String cookies = makeCookiesString(conn.getURL().toString());
		// An empty string means no cookie matches the connection host, so no Cookie header is
		// sent.
		if (cookies.length() > 0)
			conn.addRequestProperty(HEADKEY_COOKIE, cookies);
	}

	/**
	 * Joins the name=value pairs of every cookie whose domain equals the lowercased host,
	 * separated by ';' with no spaces. For example, cookies a=1 and b=2 on that host give a=1;b=2.
	 * Returns null for a malformed URL and an empty string when nothing matches.
	 */
	private String makeCookiesString(String urlstr) {
		URL urlObject = null;
		try {
			urlObject = new URL(urlstr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		String host = urlObject.getHost().toLowerCase();
		StringBuilder cookies = new StringBuilder();
		for (BasicClientCookie cookie : cookieList) {
			if (cookie.getDomain().equals(host)) {
				if (cookies.length() > 0)
					cookies.append(";");
				cookies.append(cookie.getName()).append("=").append(cookie.getValue());
			}
		}
		return cookies.toString();

	}

	private void readResponseHeader(HttpURLConnection conn) {
		if (conn == null) {
			return;
		}

		// Only the first name=value segment of each Set-Cookie value is used; attributes after
		// ';', such as Path or Domain, are ignored.
		List<String> cookies = conn.getHeaderFields().get(HEADKEY_SETCOOKIE);
		if (cookies == null) {
			return;
		}

		for (String cookieStr : cookies) {
			String[] parts = cookieStr.split(";");
			boolean isMatch = false;
			String key, value;
			{
				// The split limit of 2 keeps any '=' inside the value, so TWFID=ab=c gives key
				// TWFID and value ab=c. A segment without '=' is skipped.
				String[] pairs = parts[0].split("=", 2);
				if (pairs.length != 2)
					continue;
				key = pairs[0];
				value = pairs[1];
			}
			// A cookie with the same name and connection host is updated, or removed when the
			// value is "deleted" in any case. Removing inside the loop works because the list is
			// copy-on-write.
			for (BasicClientCookie cookie : cookieList) {
				if (cookie.getName().equals(key)
						&& cookie.getDomain().equals(
								conn.getURL().getHost().toLowerCase())) {
					if (value.toLowerCase().equals("deleted"))
						delCookie(cookie);
					else
						cookie.setValue(value);
					isMatch = true;
					break;
				}
			}

			if(!isMatch){
				//新cookie的Domain取连接的host
				BasicClientCookie cookie = new BasicClientCookie(key,value);
				cookie.setDomain(conn.getURL().getHost().toLowerCase());
				this.addCookie(cookie);

				// Only a newly added MOBILETWFID also sets TWFID on the global host; an update to
				// an existing MOBILETWFID does not.
				if(key!=null && key.equals("MOBILETWFID")){
					//MOBILETWFID的值同时赋给TWFID
					updateTwfidWithMobileTwfid(value);
				}
			}
		}

	}

	//把MOBILETWFID的值设为全局host上的TWFID
	private void updateTwfidWithMobileTwfid(String twfid){
		// global_host is read from SettingManager as a URL string; if it is null, setCookie
		// returns without changing anything.
		setCookie((String) SettingManager.getInstance().getGlobalValue("global_host"),
				"TWFID",
				twfid);
	}
	
	private String getDomainFromURL(String url){
		if(url==null) return null;
		String[] strs = url.split("//");
		if(strs.length<=1) return null;
		return strs[1].split("/")[0].split(":")[0];
	}
	
	/**
	 * Builds key=value pairs joined by '&' in map iteration order, URL-encoding values but not
	 * keys. A null value gives key=, and a null map gives an empty builder. For example, {a: "x
	 * y"} gives a=x+y.
	 */
	protected static StringBuilder makeStringBuilder(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (sb.length() != 0) {
					sb.append("&");
				}
				sb.append(key).append("=");
				if (params.get(key) == null) {
					sb.append("");
				}
				else {
					sb.append(URLEncoder.encode(params.get(key)));
				}
			}
		}
		return sb;
	}

	/**
	 * Returns null for an empty URL. isHttps comes from the caller, not from the URL. Automatic
	 * redirects are off, so requestWithURL sees 301 and 302 itself and stores their cookies before
	 * it follows Location.
	 */
	protected HttpURLConnection makeHttpConn(String urlstr,
			String requestMethod, int mTimeOut, boolean isDoOutput,
			boolean isUseCache, boolean isHttps) throws Exception {
		if (urlstr == null || urlstr.length() == 0) {
			return null;
		}
		HttpURLConnection conn;
		if (isHttps) {
			conn = (HttpsURLConnection) new URL(urlstr).openConnection();

			SSLContext ctx = sslContext;
			// Without a configured context, a TLS context with the default key and trust managers
			// is built for each connection.
			if (ctx == null) {
				ctx = SSLContext.getInstance("TLS");
				ctx.init(null, null, new SecureRandom());
			} else {
				((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			}
			((HttpsURLConnection) conn).setSSLSocketFactory(ctx.getSocketFactory());

		} else {
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
		}
		conn.setRequestMethod(requestMethod);
		conn.setDoOutput(isDoOutput);
		conn.setUseCaches(isUseCache);
		// The same value limits both the connect and each read.
		conn.setConnectTimeout(mTimeOut);
		conn.setReadTimeout(mTimeOut);
		conn.setInstanceFollowRedirects(false);
		return conn;
	}
	

	public String requestStringWithURL(String urlstr, Map<String, String> params) throws Exception {
		byte[] contentBytes = requestWithURL(urlstr, params);
		// The response bytes are decoded as UTF-8, and a null result stays null.
		return contentBytes == null ? null : new String(contentBytes, "utf-8");
	}

	public String requestStringWithURL(String urlstr, Map<String, String> params, String requestMethod) throws Exception {
		byte[] contentBytes = requestWithURL(urlstr, params,requestMethod);
		return contentBytes == null ? null : new String(contentBytes, "utf-8");
	}

	/**
	 * request through the native http client and follow redirects
	 */
	public String requestStringWithURL(String urlstr, Map<String, String> params, String requestMethod, String requestUUID) {
		if (urlstr == null || urlstr.length() == 0) {
			Log.warn("network", String.format("[%d]url is empty.", Thread.currentThread().getId()));
			return null;
		}

		String opensslVersion = SystemConfiguration.getInstance().getGMOpensslVersion();
		// Only the scheme is normalised here; the choice between HTTP and HTTPS is left to
		// httpRequest.
		if (!isHttpsAddr(urlstr) && !isHttpAddr(urlstr)) {
			urlstr = HTTPADDR_HEADER + urlstr;
		}

		// dev and language are appended to the URL. language comes from the login parameters, with
		// zh_CN as the default.
		if (isAddDevParam) {
			String language = GarsadexL3vpnAuth.getInstance()
				.getLoginParam("Auth.Device.language", "zh_CN");
			urlstr = addParam(urlstr, "dev", "android-phone", language);
		}

		String data_str = params != null ? makeStringBuilder(params).toString() : "";
		// Cookies are taken for the global host, not for the host of urlstr.
		String cookies = makeCookiesString((String) SettingManager.getInstance().getGlobalValue("global_host"));
		// Only a method of exactly POST is sent as POST (1); anything else is sent as 0. params go
		// as the data string in both cases.
		String response = httpRequest(urlstr, cookies, data_str,
				requestMethod.equals("POST") ? 1 : 0, opensslVersion, requestUUID);
		if (response == null || response.isEmpty()) {
			Log.warn("network", "httpRequest empty " + urlstr);
			return null;
		}

		try {
			HttpHeadReader reader = new HttpHeadReader();
			String body = reader.parseHttpHeader(response);
			// Only 301 and 302 are followed, as a GET with no params and an empty request id. If
			// there is no Location header, the recursive call gets null and returns null.
			if (reader.statusCode() != HttpStatus.SC_OK
					&& (reader.statusCode() == HttpStatus.SC_MOVED_TEMPORARILY || reader.statusCode() == HttpStatus.SC_MOVED_PERMANENTLY)) {
				Log.debug("network", String.format("Location:%s.", reader.httpLocation()));
				return requestStringWithURL(reader.httpLocation(), null, "GET", "");
			}
			return body;
		} catch (IOException e) {
			Log.error("network", String.format("[%d]fail to get Response Code", Thread.currentThread().getId()), e);
			return null;
		}
	}
	
	/**
	 * Defaults to POST.
	 */
	public byte[] requestWithURL(String urlstr, Map<String, String> params) throws Exception {
		return requestWithURL(urlstr, params, "POST");
	}
	
	/**
	 * access L3VPN server with passed {@code urlstr} and {@code params}
	 *
	 * @param urlstr
	 *            url to access
	 * @param params
	 *            parameters passed to L3VPN server
	 * @param method
	 * 			  request format(post or get)
	 * @return response from L3VPN server
	 */
	public byte[] requestWithURL(String urlstr, Map<String, String> params, String method) throws Exception {
		responseCode = -1;
		if (urlstr == null || urlstr.length() == 0) {
			Log.warn("network", String.format("[%d]url is empty.", Thread.currentThread().getId()));
			return null;
		}

		boolean isHttps = false;
		if (isHttpsAddr(urlstr)) {
			isHttps = true;
		} else if (!isHttpAddr(urlstr)) {
			urlstr = HTTPADDR_HEADER + urlstr;
		}

		if (isAddDevParam) {
			String language = GarsadexL3vpnAuth.getInstance()
				.getLoginParam("Auth.Device.language", "zh_CN");
			urlstr = addParam(urlstr, "dev", "android-phone", language);
		}

		
		if(method.toUpperCase().equals("GET")&&params!=null){
			StringBuilder data_str = makeStringBuilder(params);
			String joint = "?";
			if(urlstr.contains("?")){
				joint = "&";
			}
			
			if(data_str!=null&&data_str.length()>0){
				urlstr = String.format("%s%s%s", urlstr,joint,data_str.toString());
			}
		}			
		// doOutput is off only when the method is exactly GET.
		boolean out = true;		
		if(method.equals("GET"))
			out = false;
		else
			out = true;
		HttpURLConnection conn = makeHttpConn(urlstr, method, timeOut, out,
				isUseCache, isHttps);
		if (conn == null) {
			Log.warn("network", String.format("[%d]make http connection failed!", Thread.currentThread().getId()));
			return null;
		}

		// add header to connection
		applyRequestHeader(conn);
		// Headers must be set before connect; the body is written after it through
		// getOutputStream.
		conn.connect();

		// add connection body
		if (method.toUpperCase().equals("POST") &&params != null && params.size() > 0) {
			// The POST body is the same encoded form as a GET query, sent as UTF-8 bytes.
			StringBuilder sb = makeStringBuilder(params);
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("utf-8"));
			os.flush();
		}

		// send file
		if (uploadFile != null) {
			// The file is streamed in BUFFER-sized chunks after any form body, on the same output
			// stream. The input file is closed even if writing fails.
			FileInputStream fis = new FileInputStream(uploadFile);
			byte[] buf = new byte[BUFFER];
			try {
				OutputStream os = conn.getOutputStream();
				for (;;) {
					int tmp_read = fis.read(buf, 0, BUFFER);
					if (tmp_read == -1)
						break;
					os.write(buf, 0, tmp_read);
					;
				}
				os.flush();
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			// Cleared after sending so the next request does not send it again; if reading or
			// writing throws, it stays set.
			uploadFile = null;
		}
		try {
			// If reading the status throws, responseCode stays -1, the switch falls to default,
			// and null is returned.
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			Log.error("network", String.format("[%d]fail to get Response Code", Thread.currentThread().getId()), e);
			e.printStackTrace();
		}
		switch (responseCode) {
			case HttpStatus.SC_OK:
				// On 200, cookies are stored before the body is read; a failed body read gives
				// null data.
				readResponseHeader(conn);
				byte[] data = null;
				try {
					data = readStream(conn.getInputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
				return data;
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_MOVED_TEMPORARILY:
				// On 301 or 302, Set-Cookie is stored and Location is then fetched by GET without
				// params. The dev parameters are appended again to that URL, and a missing
				// Location returns null.
				readResponseHeader(conn);
				String location = conn.getHeaderField("Location");
				return requestWithURL(location, null, "GET");
			default:
				conn.disconnect();
				break;
		}
		return null;
	}

	/**
	 * 在url后追加dev和language参数
	 */
	private static  String addParam(String urlstr, String key, String value, String language) {
		String joint = "?";
		if (urlstr.contains("?")) {
			if(urlstr.endsWith("?") || urlstr.endsWith("&"))
				joint = "";
			else
				joint = "&";
		}

		return String.format("%s%s%s=%s&language=%s", urlstr, joint, key, value, language);
	}

	/**
	 * request http service with notifying http header
	 */
	public byte[] request(String urlstr, Map<String, Object> header_map,
						  Map<String, String> content_map, String method, int timeout)
			throws Exception {

		byte[] data = null;
		if (urlstr == null || urlstr.length() == 0) {
			Log.warn("network", "url is empty.");
			return data;
		}

		// parse with http or https
		boolean isHttps = false;
		if (isHttpsAddr(urlstr)) {
			isHttps = true;
		} else if (!isHttpAddr(urlstr)) {
			urlstr = HTTPADDR_HEADER + urlstr;
		}

		// Always POST, with output on and caching off. Headers come only from header_map, so
		// headMap and stored cookies are not sent, and Set-Cookie is not read.
		HttpURLConnection conn = makeHttpConn(urlstr, "POST", timeout, true, false, isHttps);
		if (conn == null) {
			Log.warn("network", "make http connection failed!");
			return data;
		}

		// add header
		if (header_map != null && header_map.size() > 0) {
			for (Iterator<String> it = header_map.keySet().iterator(); it.hasNext(); ) {
				String key = it.next();
				Object value = header_map.get(key);
				// A Map value is flattened by makeStringBuilder into a=1&b=2 form; any other value
				// uses String.valueOf, so null becomes "null".
				if (value instanceof Map<?, ?>) {
					conn.setRequestProperty(key, makeStringBuilder((Map<String, String>) value).toString());
				} else {
					conn.setRequestProperty(key, String.valueOf(value));
				}
			}
		}
		conn.connect();

		// set request data to connection
		if (content_map != null && content_map.size() > 0) {
			StringBuilder sb = makeStringBuilder(content_map);
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("utf-8"));
			os.flush();
		}

		// get stream from server
		int responseCode = -1;
		try {
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			Log.debug("network", "fail to connect service.");
			return data;
		}

		// Any status other than 200, redirects included, returns null.
		if (responseCode != HttpStatus.SC_OK) {
			conn.disconnect();
			Log.debug("network", String.format("fail to connect service:%d.", responseCode));
			return null;
		}

		try {
			data = readStream(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		conn.disconnect();

		return data;
	}

	/**
	 * Reads until end of stream into memory. A FileNotFoundException is logged and the bytes read
	 * so far are returned; any other IOException is logged and rethrown.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER];
		int i;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(is);
			while ((i = bis.read(data, 0, BUFFER)) >= 0) {
				os.write(data, 0, i);
			}
		} catch (FileNotFoundException e) {
			Log.warn("network", "read input stream fail:FileNotFoundException.", e);
		} catch (IOException e) {
			Log.warn("network", "read input stream fail:IOException.", e);
			throw e;
		}
		if (bis != null) {
			bis.close();
		}
		return os.toByteArray();
	}

	public static boolean isHttpsAddr(String addr) {
		// Case-insensitive prefix test; a null addr throws NullPointerException.
		return addr.toLowerCase().indexOf(HTTPSADDR_HEADER) == 0;
	}

	public static boolean isHttpAddr(String addr) {
		return addr.toLowerCase().indexOf(HTTPADDR_HEADER) == 0;
	}

	public static class TrustAnyTrustManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}
	}

	public static class TrustAnyHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
	
	/**
	 * Declared native. requestStringWithURL passes the cookies as name=value pairs joined by ';',
	 * the encoded form data, 1 for POST or 0 otherwise, the OpenSSL version and the request id,
	 * and parses the returned text as a raw response with status line and headers.
	 */
	private native String httpRequest(String urlstr,String cookies,String data_str,
			int isPost,String openssl_ver,String requestUUID);
}
