/*
 * fromHtml parses HTML in legacy mode. With a listener, it copies the result and swaps each
 * URLSpan for a ClickableSpan over the same range, with the same flags. That span hands the link
 * text and URL to the listener instead of opening the URL. Without a listener the parsed text
 * keeps its URLSpans.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/** Turns HTML into styled text whose links are reported to a listener instead of being opened. */
public class ZMHtmlUtil {

    public interface OnURLSpanClickListener {
        /**
         * @param name the text of the link
         * @param link the link's URL
         */
        void onClick(View widget, String name, String link);
    }

    public static CharSequence fromHtml(Context context, String html, final OnURLSpanClickListener listener) {
        // A null input gives an empty string, not null.
        if (html == null) {
            return "";
        }
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        if (listener == null) {
            return spanned;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            // Range and flags are read before removeSpan, after which getSpanStart and getSpanEnd
            // return -1.
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            final String name = builder.subSequence(start, end).toString();
            final String url = urlSpan.getURL();
            builder.removeSpan(urlSpan);
            // For an anchor whose text is Help, the listener gets name Help and the anchor's href
            // as link. The copied flags keep the span's behavior at its range edges the same as
            // the URLSpan's.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget, name, url);
                }
            }, start, end, flags);
        }
        return builder;
    }
}
