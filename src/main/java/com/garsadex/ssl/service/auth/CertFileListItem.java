/*
 * Wraps a certificate file for display in a list, where it shows its bare file name. It also turns
 * a ".p12" file name into a readable label by Base64-decoding the part before the first dot.
 */
package com.garsadex.ssl.service.auth;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.rdp.utils.crypto.Base64;

import java.io.File;

public class CertFileListItem {
	private final static String TAG = CertFileListItem.class.getSimpleName();

	private File mFile;

	public CertFileListItem(File file) {
		mFile = file;
	}

	public File getFile() {
		return mFile;
	}

	@Override
	public String toString() {
		return mFile.getName();
	}

	/**
	 * For example, "N.S.p12" loses ".p12", splits into ["N","S"] and becomes "<decoded N> (S)". A
	 * name with no dot is decoded whole, any parts after the second are dropped, and a name that
	 * does not end in ".p12" gives null.
	 */
	public static String decodeCertName(File f) {
		/* Get certificate name from certificate file name. */
		String fileName = f.getName();
		if (!fileName.endsWith(".p12")) {
			return null;
		}
		fileName = fileName.substring(0, fileName.length() - 4);
		String[] names = fileName.split("\\.");
		if (names.length > 1) {
			try {
				fileName = String.format("%s (%s)", new String(Base64.decode(names[0], 10)), names[1]);
			} catch (IllegalArgumentException e) {
				Log.warn(TAG, String.format("Illegal base64 encoded name, uses plain file name: %s", fileName));
				// When decoding fails, the raw first part is used instead, giving "N (S)".
				fileName = String.format("%s (%s)", names[0], names[1]);
			}
		} else {
			try {
				fileName = new String(Base64.decode(fileName, 10));
			} catch (IllegalArgumentException e) {
				// Here fileName keeps the name with ".p12" removed but not decoded.
				Log.warn(TAG, String.format("Illegal base64 encoded name, uses plain file name: %s", fileName));
			}
		}

		return fileName;
	}
}
