package com.belrozo.videobox.util;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns the web addresses, e-mail addresses and phone numbers in a text view's text into links.
 */
public class TextLinkifier {

    public static boolean linkify(TextView view) {
        return Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }
}
