package com.belrozo.videobox.ptapp.mm;

public interface NumberType {
	/**
	 * A zero or unset value is kInvalid, never E.164 or extension.
	 */
	int kInvalid = 0;
	/**
	 * E.164 number
	 */
	int kE164 = 1;
	/**
	 * extension number
	 */
	int kExtension = 2;
}
