/*
 * Builds and shows small SIP tip popups on ZMPopupWindow. The public showTipsAtView turns an
 * anchor view into window coordinates and hands them to showTipsAtLocation, which gets a popup
 * from createTipsPopup and pins it to the Activity's decor view; showTipsDropDown shows the same
 * kind of popup below the anchor instead. The tip popups and the incoming-call popup each post a
 * 1.5 second delayed check on the anchor that reads the text aloud if the popup is still showing
 * and spoken feedback is on. Tip popups ignore outside touches and close through their OK button.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMPopupWindow;
import us.zoom.videomeetings.R;

public final class SipPopUtils
{
  private static void showCallHoldPopup(Context context, View anchorView, PopupWindow.OnDismissListener dismissListener)
  {
    // Uses the standard tip width and passes on the caller's listener, which runs when the tip
    // closes.
    showTipsAtView(context, anchorView, context.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width), context.getString(R.string.zm_sip_call_hold_pop_text_82852), dismissListener);
  }
  
  /**
   * Builds, without showing, a wide popup from the out-of-range layout. It sets no text and no
   * click handling, and returns null for a null context.
   */
  private static ZMPopupWindow createOutOfRangePopup(Context context)
  {
    if (context == null) {
      return null;
    }
    int width = context.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width_large);
    View contentView = View.inflate(context, R.layout.zm_sip_out_of_range_pop, null);
    ZMPopupWindow popupWindow = new ZMPopupWindow(context);
    popupWindow.setDismissOnTouchOutside(false);
    popupWindow.setContentView(contentView);
    popupWindow.setWidth(width);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    return popupWindow;
  }
  
  private static ZMPopupWindow createTipsPopup(Context context, int width, String text, int popStyle, PopupWindow.OnDismissListener dismissListener)
  {
    if (context == null) {
      return null;
    }
    // popStyle is a PopStyle value choosing the arrow position of the layout
    int layoutId = R.layout.zm_sip_tips_top_mid;
    // Any value other than 2 (TOP_RIGHT), including TOP_MID, keeps the top-middle layout.
    if (popStyle == 2) {
      layoutId = R.layout.zm_sip_tips_top_right;
    }
    View contentView = View.inflate(context, layoutId, null);
    final ZMPopupWindow popupWindow = new ZMPopupWindow(context);
    // Because outside touches don't dismiss the popup, the OK button wired below is the way to
    // close it from within the layout.
    popupWindow.setDismissOnTouchOutside(false);
    popupWindow.setContentView(contentView);
    popupWindow.setWidth(width);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    ((TextView)contentView.findViewById(R.id.tv_title)).setText(text);
    contentView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        popupWindow.dismiss();
      }
    });
    // A null listener is skipped, so no dismiss callback is set.
    if (dismissListener != null) {
      popupWindow.setOnDismissListener(dismissListener);
    }
    return popupWindow;
  }
  
  public static void showIncomingSipPopup(Context context, View anchorView)
  {
    // Unlike the tip methods, this one has no null checks, so a null anchorView fails at
    // getLocationInWindow.
    View contentView = View.inflate(context, R.layout.zm_sip_pop_up, null);
    ((TextView)contentView.findViewById(R.id.tvMsg)).setText(R.string.zm_sip_income_meeting_insip_audio_pop_108086);
    final ZMPopupWindow popupWindow = new ZMPopupWindow(context);
    popupWindow.setContentView(contentView);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    // Not focusable, so the popup doesn't take key focus from the window underneath.
    popupWindow.setFocusable(false);
    // Measuring with spec 0 (MeasureSpec.UNSPECIFIED) gives the content's natural height, which
    // the y offset below needs before the popup is laid out.
    contentView.measure(0, 0);
    int[] location = new int[2];
    anchorView.getLocationInWindow(location);
    // 53 is Gravity.TOP | Gravity.RIGHT, so x is 20dp in from the right edge. y places the popup
    // 12dp plus the popup's measured height above the anchor's top.
    popupWindow.showAtLocation(anchorView, 53, ZmUIUtils.dip2px(context, 20.0F), location[1] - contentView.getMeasuredHeight() - ZmUIUtils.dip2px(context, 12.0F));
    // After 1.5 seconds the message is announced only if the popup is still visible and a screen
    // reader is on.
    anchorView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((popupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(popupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceNoInterruptForAccessibilityCompat(popupWindow.getContentView(), R.string.zm_sip_income_meeting_insip_audio_pop_108086);
        }
      }
    }, 1500L);
  }
  
  private static void showTipsAtLocation(Context context, View anchorView, int width, final String text, int[] location, PopupWindow.OnDismissListener dismissListener)
  {
    if (context == null) {
      return;
    }
    // Always asks for style 1 (TOP_MID), so this path shows the top-middle layout.
    final ZMPopupWindow popupWindow = createTipsPopup(context, width, text, 1, dismissListener);
    if (popupWindow == null) {
      return;
    }
    // A non-Activity context has no decor view to attach to. The method then returns without
    // showing the tip, and the dismiss listener never runs.
    if (!(context instanceof Activity)) {
      return;
    }
    // Gravity 51 is TOP|LEFT, so location is an offset from the decor view's top-left corner;
    // showTipsAtView supplies it in window coordinates.
    popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), 51, location[0], location[1]);
    anchorView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((popupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(popupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceForAccessibilityCompat(popupWindow.getContentView(), text, false);
        }
      }
    }, 1500L);
  }
  
  private static void showTipsDropDown(Context context, View anchorView, int width, final String text, int popStyle, int xOffset, int yOffset, PopupWindow.OnDismissListener dismissListener)
  {
    if (context == null) {
      return;
    }
    final ZMPopupWindow popupWindow = createTipsPopup(context, width, text, popStyle, dismissListener);
    if (popupWindow == null) {
      return;
    }
    // xOffset and yOffset shift the popup from the anchor's bottom-left corner, which is the
    // default drop-down position, and popStyle picks the arrow layout.
    popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
    anchorView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((popupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(popupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceForAccessibilityCompat(popupWindow.getContentView(), text, false);
        }
      }
    }, 1500L);
  }
  
  public static void showTipsAtView(Context context, View anchorView, int width, String text, PopupWindow.OnDismissListener dismissListener)
  {
    if (context == null) {
      return;
    }
    if (anchorView == null) {
      return;
    }
    // center the popup horizontally on the anchor, just below most of its height
    int[] location = new int[2];
    anchorView.getLocationInWindow(location);
    // Example: an anchor at x=100 that is 200px wide, with a 300px popup, gives x = 100 + 100 -
    // 150 = 50. An anchor top of 400 and a height of 50 give y = 400 + 42 = 442.
    int x = location[0] + anchorView.getWidth() / 2 - width / 2;
    int y = location[1] + (int)(anchorView.getHeight() * 0.84F);
    location[0] = x;
    location[1] = y;
    showTipsAtLocation(context, anchorView, width, text, location, dismissListener);
  }
  
  private static void showUnholdTipPopup(Context context, View anchorView)
  {
    // No dismiss listener is passed, so closing this tip triggers no callback.
    showTipsAtView(context, anchorView, context.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width), context.getString(R.string.zm_sip_unhold_tips_audio_inmeeting_108086), null);
  }
  
  /**
   * Source-retained, so the annotation only documents the allowed int values; the methods still
   * take plain ints, and nothing checks them.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface PopStyle
  {
    public static final int TOP_MID = 1;
    public static final int TOP_RIGHT = 2;
  }
}
