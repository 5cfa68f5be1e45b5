package com.belrozo.videobox.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Texts of notices with a link in them: a text whose link opens its URL, or the admin's description followed by a link.
 */
public class DisclaimerViewBuilder {

    /** Shows the text of textRes, whose argument is linkText, with linkText opening url. */
    public static void setLinkText(final ZMActivity activity, TextView view, int textRes, final String linkText, final String url) {
        String text = activity.getString(textRes, linkText);
        SpannableString span = new SpannableString(text);
        int start = text.lastIndexOf(linkText);
        if (start >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UrlClickHandler.openUrl(activity, url, linkText);
                }
            }, start, start + linkText.length(), 0);
        }
        view.setText(span);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The description, then the link's text (or its URL) when there is a link, which opens when tapped. */
    public static View buildView(final ZMActivity activity, String description, String linkText, final String linkUrl) {
        TextView view = new TextView(activity);
        SpannableStringBuilder text = new SpannableStringBuilder(ZmStringUtils.safeString(description));
        if (!ZmStringUtils.isEmptyOrNull(linkUrl)) {
            final String name = ZmStringUtils.isEmptyOrNull(linkText) ? linkUrl : linkText;
            int start = text.append(' ').length();
            text.append(name).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UrlClickHandler.openUrl(activity, linkUrl, name);
                }
            }, start, text.length(), 0);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(text);
        return view;
    }

    public static View createLinkView(ZMActivity activity, String description, String linkText, String linkUrl) {
        return buildView(activity, description, linkText, linkUrl);
    }
}
