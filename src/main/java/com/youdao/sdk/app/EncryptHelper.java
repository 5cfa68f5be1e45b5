/*
 * Base64-encodes strings for transport: generateEncryptV1 encrypts with the getKey value through
 * CipherHelper and pairs the text with a flag; the other helpers encode bytes on one line,
 * optionally reversed.
 */
package com.youdao.sdk.app;

import android.util.Base64;

import com.youdao.sdk.app.other.CipherHelper;
import com.youdao.sdk.ydtranslate.TranslateSdk;

public class EncryptHelper {
	public static String[] generateEncryptV1(String source) {
		try {
			byte[] encryptData = CipherHelper.encrypt(getKey(), source);
			return new String[] { getBase64(encryptData), "0" };
		} catch (Exception ex) {
			// Any failure falls back to the plain bytes in the default charset, flagged "1"
			// instead of "0".
			return new String[] { getBase64(source.getBytes()), "1" };
		}
	}

	public static String getKey() {
		return new TranslateSdk().signKey();
	}

	public static String getBase64(byte[] buff) {
		String base64 = Base64.encodeToString(buff, Base64.NO_WRAP);
		return new StringBuffer(base64).toString();
	}

	public static String getReverseBase64(byte[] buff) {
		String base64 = Base64.encodeToString(buff, Base64.NO_WRAP);
		return new StringBuffer(base64).reverse().toString();
	}
}
