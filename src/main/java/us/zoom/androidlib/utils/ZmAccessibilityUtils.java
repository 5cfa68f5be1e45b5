/*
 * Static helpers for screen readers: detecting a speaking service, announcing text, sending a
 * focus event and spacing out numbers so they are read digit by digit. Every announce overload
 * ends in the three-argument version, which drops a null view or text and does the optional
 * interrupt.
 */
package us.zoom.androidlib.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class ZmAccessibilityUtils {

    /** True when an enabled accessibility service speaks, such as a screen reader. */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When accessibility is off, the list of services is not queried at all.
        if (am == null || !am.isEnabled()) {
            return false;
        }
        // Only services that give spoken feedback count, so a service giving only other kinds of
        // feedback leaves this false.
        List<AccessibilityServiceInfo> services =
                am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        return services != null && !services.isEmpty();
    }

    public static void announceForAccessibilityCompat(View view, int resId) {
        if (view == null) {
            return;
        }
        // The string is resolved through the view's own context, so a null view has to be caught
        // before this line.
        announceForAccessibilityCompat(view, view.getContext().getString(resId));
    }

    public static void announceForAccessibilityCompat(View view, CharSequence text) {
        announceForAccessibilityCompat(view, text, false);
    }

    /** Announces the text; with interrupt, whatever is being spoken is cut off first. */
    public static void announceForAccessibilityCompat(View view, CharSequence text, boolean interrupt) {
        if (view == null || text == null) {
            return;
        }
        if (interrupt) {
            AccessibilityManager am =
                    (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Interrupt is called only while accessibility is enabled; the announcement below is
            // sent either way.
            if (am != null && am.isEnabled()) {
                am.interrupt();
            }
        }
        view.announceForAccessibility(text);
    }

    /** Announces the string after whatever is being spoken. */
    public static void announceNoInterruptForAccessibilityCompat(View view, int resId) {
        if (view == null) {
            return;
        }
        announceForAccessibilityCompat(view, view.getContext().getString(resId), false);
    }

    public static void sendAccessibilityFocusEvent(View view) {
        if (view == null) {
            return;
        }
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /** The characters separated by spaces, so a screen reader reads a number digit by digit. */
    public static String getDigitByDigitNumber(CharSequence number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // Whitespace already in the input is dropped, so spacing is not doubled: "12 34" gives
            // "1 2 3 4".
            if (Character.isWhitespace(c)) {
                continue;
            }
            // The space goes before every character but the first, so there is no leading or
            // trailing space; empty or all-space input gives "".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
