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

/**
 * Helpers that build and show the SIP tip popups. Each shown tip is read aloud 1.5 s later, but
 * only if it is still showing and spoken feedback is on.
 */
public final class SipPopUtils
{
  private static void showCallHoldPopup(Context paramContext, View paramView, PopupWindow.OnDismissListener paramOnDismissListener)
  {
    showTipsAtView(paramContext, paramView, paramContext.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width), paramContext.getString(R.string.zm_sip_call_hold_pop_text_82852), paramOnDismissListener);
  }
  
  private static ZMPopupWindow createOutOfRangePopup(Context paramContext)
  {
    if (paramContext == null) {
      return null;
    }
    int i = paramContext.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width_large);
    View localView = View.inflate(paramContext, R.layout.zm_sip_out_of_range_pop, null);
    ZMPopupWindow localZMPopupWindow = new ZMPopupWindow(paramContext);
    localZMPopupWindow.setDismissOnTouchOutside(false);
    localZMPopupWindow.setContentView(localView);
    localZMPopupWindow.setWidth(i);
    localZMPopupWindow.setBackgroundDrawable(new ColorDrawable());
    return localZMPopupWindow;
  }
  
  private static ZMPopupWindow createTipsPopup(Context paramContext, int paramInt1, String paramString, int paramInt2, PopupWindow.OnDismissListener paramOnDismissListener)
  {
    if (paramContext == null) {
      return null;
    }
    // paramInt2 is a PopStyle value choosing the arrow position of the layout
    int i = R.layout.zm_sip_tips_top_mid;
    // Any style other than 2 (TOP_RIGHT), including an unknown value, falls back to the top-mid
    // arrow layout.
    if (paramInt2 == 2) {
      i = R.layout.zm_sip_tips_top_right;
    }
    View localView = View.inflate(paramContext, i, null);
    final ZMPopupWindow localZMPopupWindow = new ZMPopupWindow(paramContext);
    // Outside touches do not close the tip; the OK button handler below dismisses it.
    localZMPopupWindow.setDismissOnTouchOutside(false);
    localZMPopupWindow.setContentView(localView);
    localZMPopupWindow.setWidth(paramInt1);
    localZMPopupWindow.setBackgroundDrawable(new ColorDrawable());
    ((TextView)localView.findViewById(R.id.tv_title)).setText(paramString);
    localView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        localZMPopupWindow.dismiss();
      }
    });
    // The listener runs on every dismissal, including the one from the OK button.
    if (paramOnDismissListener != null) {
      localZMPopupWindow.setOnDismissListener(paramOnDismissListener);
    }
    return localZMPopupWindow;
  }
  
  public static void showIncomingSipPopup(Context paramContext, View paramView)
  {
    View localView = View.inflate(paramContext, R.layout.zm_sip_pop_up, null);
    ((TextView)localView.findViewById(R.id.tvMsg)).setText(R.string.zm_sip_income_meeting_insip_audio_pop_108086);
    final ZMPopupWindow localZMPopupWindow = new ZMPopupWindow(paramContext);
    localZMPopupWindow.setContentView(localView);
    localZMPopupWindow.setBackgroundDrawable(new ColorDrawable());
    // The popup is not focusable, so the window underneath keeps key input while it is up.
    localZMPopupWindow.setFocusable(false);
    localView.measure(0, 0);
    int[] arrayOfInt = new int[2];
    paramView.getLocationInWindow(arrayOfInt);
    // 53 is Gravity.TOP | Gravity.RIGHT, so x is 20dp in from the right edge. y places the popup
    // 12dp plus the popup's measured height above the anchor's top.
    localZMPopupWindow.showAtLocation(paramView, 53, ZmUIUtils.dip2px(paramContext, 20.0F), arrayOfInt[1] - localView.getMeasuredHeight() - ZmUIUtils.dip2px(paramContext, 12.0F));
    paramView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((localZMPopupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(localZMPopupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceNoInterruptForAccessibilityCompat(localZMPopupWindow.getContentView(), R.string.zm_sip_income_meeting_insip_audio_pop_108086);
        }
      }
    }, 1500L);
  }
  
  private static void showTipsAtLocation(Context paramContext, View paramView, int paramInt, final String paramString, int[] paramArrayOfInt, PopupWindow.OnDismissListener paramOnDismissListener)
  {
    if (paramContext == null) {
      return;
    }
    // Tips placed by coordinates always use the top-mid arrow.
    final ZMPopupWindow localZMPopupWindow = createTipsPopup(paramContext, paramInt, paramString, 1, paramOnDismissListener);
    if (localZMPopupWindow == null) {
      return;
    }
    // Window coordinates need an Activity's decor view. With any other context the popup is built
    // but never shown, and no announcement is queued.
    if (!(paramContext instanceof Activity)) {
      return;
    }
    // 51 is Gravity.TOP | Gravity.LEFT, so the array holds window x and y for the popup's top-left
    // corner.
    localZMPopupWindow.showAtLocation(((Activity)paramContext).getWindow().getDecorView(), 51, paramArrayOfInt[0], paramArrayOfInt[1]);
    paramView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((localZMPopupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(localZMPopupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceForAccessibilityCompat(localZMPopupWindow.getContentView(), paramString, false);
        }
      }
    }, 1500L);
  }
  
  private static void showTipsDropDown(Context paramContext, View paramView, int paramInt1, final String paramString, int paramInt2, int paramInt3, int paramInt4, PopupWindow.OnDismissListener paramOnDismissListener)
  {
    if (paramContext == null) {
      return;
    }
    final ZMPopupWindow localZMPopupWindow = createTipsPopup(paramContext, paramInt1, paramString, paramInt2, paramOnDismissListener);
    if (localZMPopupWindow == null) {
      return;
    }
    // Offsets are relative to the anchor's bottom-left corner.
    localZMPopupWindow.showAsDropDown(paramView, paramInt3, paramInt4);
    paramView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if ((localZMPopupWindow.isShowing()) && (ZmAccessibilityUtils.isSpokenFeedbackEnabled(localZMPopupWindow.getContentView().getContext()))) {
          ZmAccessibilityUtils.announceForAccessibilityCompat(localZMPopupWindow.getContentView(), paramString, false);
        }
      }
    }, 1500L);
  }
  
  public static void showTipsAtView(Context paramContext, View paramView, int paramInt, String paramString, PopupWindow.OnDismissListener paramOnDismissListener)
  {
    if (paramContext == null) {
      return;
    }
    if (paramView == null) {
      return;
    }
    // center the popup horizontally on the anchor, just below most of its height
    int[] arrayOfInt = new int[2];
    paramView.getLocationInWindow(arrayOfInt);
    // Example: an anchor at x=100 with width 200 and a popup width of 300 gives 100 + 100 - 150 =
    // 50. An anchor top of 400 with height 100 gives y = 400 + 84 = 484.
    int i = arrayOfInt[0] + paramView.getWidth() / 2 - paramInt / 2;
    int j = arrayOfInt[1] + (int)(paramView.getHeight() * 0.84F);
    arrayOfInt[0] = i;
    arrayOfInt[1] = j;
    showTipsAtLocation(paramContext, paramView, paramInt, paramString, arrayOfInt, paramOnDismissListener);
  }
  
  private static void showUnholdTipPopup(Context paramContext, View paramView)
  {
    showTipsAtView(paramContext, paramView, paramContext.getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width), paramContext.getString(R.string.zm_sip_unhold_tips_audio_inmeeting_108086), null);
  }
  
  /**
   * Source-only constants for the style argument of createTipsPopup; nothing checks them at
   * runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface PopStyle
  {
    public static final int TOP_MID = 1;
    public static final int TOP_RIGHT = 2;
  }
}
