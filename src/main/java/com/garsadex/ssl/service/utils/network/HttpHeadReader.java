/*
 * Parses raw HTTP response text into status code, Location, Content-Length and body, and copies
 * its cookies into HttpConnect's shared cookie list under the global host. parseHttpHeader must be
 * called first; the getters then report what it found.
 */
package com.garsadex.ssl.service.utils.network;

import com.garsadex.ssl.service.setting.SettingManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.http.HttpStatus;

public class HttpHeadReader {
	
	private static final String TAG=HttpHeadReader.class.getSimpleName();
	
	private String mHeader;
	private int mStatusCode=0;
	private String mBody;
	private String mLocation;
	private int mLen=0;
	
	/**
	 * parse the status line and headers of a raw http response and return its body
	 */	
	public String parseHttpHeader(String handShakeHeader) throws IOException {
		BufferedReader reader = new BufferedReader(new StringReader(handShakeHeader));
		String line;
		String cookie = null;
		while ((line = reader.readLine()) != null) {
			line = line.trim();

			// The status is the second whitespace-separated token, so "HTTP/1.1 302 Found" gives
			// 302. A non-numeric token throws NumberFormatException.
			if (line.startsWith("HTTP/1.")) {
				mStatusCode = Integer.parseInt(line.split("\\s+")[1]);
			}else if (line.startsWith("Set-Cookie: ")) {
				cookie = line.split(": ")[1];
			} else if (line.startsWith("Location: ")) {
				mLocation = line.split(": ")[1];
			} else if (line.startsWith("Content-Length: ")) {
				mLen = Integer.parseInt(line.split(": ")[1]);
			} else if (line.equals("")) {
				break;
			}
			// This runs after every later line once a Set-Cookie has been seen, so the same cookie
			// is applied again each time. Every pair, attributes included, is stored under the
			// global host.
			if (cookie != null) {
				HttpConnect mHttpconnect = new HttpConnect();
				String host = (String) SettingManager.getInstance().getGlobalValue("global_host");
				String[] cookies = cookie.split(";\\s*");
				boolean hasMobileTwfid = false;
				String mobileTwfidValue = null;
				for (String valuePair : cookies) {
					String[] keyvalue = valuePair.split("=", 2);
					if (keyvalue.length != 2) {
						continue;
					} else {
						mHttpconnect.setCookie(host, keyvalue[0], keyvalue[1]);
						if ("MOBILETWFID".equals(keyvalue[0])) {
							hasMobileTwfid = true;
							mobileTwfidValue = keyvalue[1];
						}
					}
				}
				// MOBILETWFID is copied to TWFID. Otherwise TWFID is rewritten with its current
				// value, which is null when TWFID is absent.
				if (hasMobileTwfid) {
					mHttpconnect.setCookie(host, "MOBILETWFID", mobileTwfidValue);
					mHttpconnect.setCookie(host, "TWFID", mobileTwfidValue);
				} else {
					String twfid = mHttpconnect.getCookie(host, "TWFID");
					mHttpconnect.setCookie(host, "TWFID", twfid);
				}
				String twfid = mHttpconnect.getCookie(host, "TWFID");
				SettingManager.getInstance().set("twfid.twfid", twfid);

			}

		}
		
		StringBuilder body = new StringBuilder();
		char[] buffer = new char[4096];
		int tmp;

		// Everything after the blank line is read as the body, whatever Content-Length says.
		while ((tmp = reader.read(buffer, 0, buffer.length)) != -1) {
			body.append(buffer, 0, tmp);
		}

		mBody = body.toString();
		return mBody;
	}

	public int statusCode() {
		return mStatusCode;
	}

	public String httpBody() {
		return mBody;
	}
	
	public String httpLocation() {
		
		// Location is reported only for status 301 or 302, and is null otherwise.
		if(mStatusCode==HttpStatus.SC_MOVED_PERMANENTLY || mStatusCode ==HttpStatus.SC_MOVED_TEMPORARILY){
			
			return mLocation;
		}else{
			return null;
		}
		
	}

}
