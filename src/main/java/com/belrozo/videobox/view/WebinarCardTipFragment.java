/*
 * Shows a tip card, anchored to a view of the conference activity, with a button that starts the
 * webinar from its practice session. Clicking the button swaps it for a progress bar and sends a
 * conference command. A listener registered in onResume watches for the practice-session status
 * event and pushes a PracticeStatusAction onto the activity's event task manager. That action
 * calls applyStatusChange, which either restores the button or dismisses the card and runs the
 * session-ended handling. The listener is removed in onPause, onStop and onDestroyView.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public final class WebinarCardTipFragment extends ZMTipFragment implements View.OnClickListener {

  public static final String TAG = "ZmWebinarCardViewTip";

  public static final String ARG_ANCHOR_ID = "anchorId";

  /**
   * Set only when the host is a ConfActivityNormal; otherwise it stays null, and anchoring and
   * status handling are skipped.
   */
  @Nullable ConfActivity activity;

  @Nullable TextView startButton;

  @Nullable ProgressBar progressBar;
  private ConfUI.IConfUIListener listener;

  /**
   * Non-null only after a restore from saved state, in which case onResume dismisses the tip
   * instead of registering the listener.
   */
  @Nullable private SparseArray<Parcelable> savedTipState = null;

  public WebinarCardTipFragment() {
  }

  public static void show(FragmentManager fm, int anchorFrame) {
    if (fm == null) {
      return;
    }
    Bundle args = new Bundle();
    args.putInt(ARG_ANCHOR_ID, anchorFrame);
    WebinarCardTipFragment f = new WebinarCardTipFragment();
    f.setArguments(args);
    f.show(fm, TAG);
  }

  public static boolean isShowing(FragmentManager fm) {
    if (fm == null) {
      return false;
    }
    WebinarCardTipFragment f = (WebinarCardTipFragment) fm.findFragmentByTag(TAG);
    return f != null;
  }

  public static boolean dismissIfShowing(FragmentManager fm) {
    if (fm == null) {
      return false;
    }
    WebinarCardTipFragment f = (WebinarCardTipFragment) fm.findFragmentByTag(TAG);
    if (f != null) {
      f.dismiss();
      return true;
    } else {
      return false;
    }
  }

  @Override @NonNull public final ZMTip onCreateTip(
      @NonNull final Context context, @NonNull LayoutInflater inflater,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.zm_cardview_webinar_practice_session, null);

    startButton = contentView.findViewById(R.id.zmBtnStartWebinar);
    progressBar = contentView.findViewById(R.id.progressBarBroadcasting);

    ZMActivity theActivity = (ZMActivity) getActivity();
    if (theActivity instanceof ConfActivityNormal) {
      activity = (ConfActivity) theActivity;
    }

    if (savedInstanceState != null) {
      savedTipState = savedInstanceState.getSparseParcelableArray("tipState");
    }

    final int margin = getResources().getDimensionPixelSize(R.dimen.zm_margin_medium);
    int screenWidth = ZmUIUtils.getDisplayWidth(context);
    int screenHeight = ZmUIUtils.getDisplayHeight(context);
    // The shorter screen side keeps the width the same in portrait and landscape, e.g. 1080x2340
    // with a 16 px margin gives 1080 - 32 = 1048 px.
    int width = Math.min(screenWidth, screenHeight) - 2 * margin;

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            width,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = margin;
    layoutParams.rightMargin = margin;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    contentView.setLayoutParams(layoutParams);

    ZMTip tipView = new ZMTip(context);
    // Zero background, border and shadow colors leave only the inflated card visible.
    tipView.setBackgroundColor(0);
    tipView.setBorderColor(0);
    tipView.addView(contentView);
    tipView.setShadowColor(0);

    Bundle bundle = getArguments();
    if (bundle != null) {
      int anchorId = bundle.getInt(ARG_ANCHOR_ID, 0);
      // 0 is the default when no anchor id was passed, and the tip is then left unanchored.
      if (anchorId > 0) {
        if (activity != null) {
          View anchorView = activity.findViewById(anchorId);
          if (anchorView != null) {
            tipView.setAnchor(anchorView, 1);
          }
        }
      }
    }

    tipView.setEnterAnimation(R.anim.zm_drop_down_in);

    if(startButton != null) {
      startButton.setOnClickListener(this);
    }

    return tipView;
  }

  @Override
  public final void dismiss() {
    super.dismiss();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ZMLog.i(TAG, "onAttach");
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (savedTipState != null) {
      dismiss();
    } else {
      // One listener is created lazily and reused across resumes, so the same object can be
      // removed in the later lifecycle callbacks.
      if (listener == null) {
        listener = new ConfUI.SimpleConfUIListener() {
          @Override public boolean onConfStatusChanged2(int event, long data) {
            // 27: practice session status changed
            if(event == 27) {
              // A data value of 1 means started; any other value is handled as ended.
              postStatusChange(data == 1);
            }
            return true;
          }
        };
      }
      ConfUI.getInstance().addListener(listener);
    }
  }

  private void postStatusChange(boolean started){
    if(activity == null) {
      return;
    }
    // Status events are queued through the activity's event task manager rather than changing
    // views directly inside the listener callback.
    activity.getNonNullEventTaskManagerOrThrowException()
        .push("handlerConfPracticeSessionStatusChanged", new PracticeStatusAction(this,
            "handlerConfPracticeSessionStatusChanged", started));
  }

  void applyStatusChange(boolean started){
    if(activity == null) {
      return;
    }
    // Ended: the toolbar is shown and hidden again after 5000 ms, the card is dismissed, and the
    // leave helper is told the session ended, with the drive-mode flag.
    if(!started) {
      if(isShowing(activity.getSupportFragmentManager())) {
        activity.showToolbar(true, false);
        activity.hideToolbarDelayed(5000);
        dismiss();
        ConfLeaveHelper.onPracticeSessionEnded(activity, activity.isInDriveMode());
      }
    } else {
      // Started: only while the card is still showing, the start button comes back and the
      // progress bar is hidden.
      if(startButton != null && progressBar != null
          && isShowing(activity.getSupportFragmentManager())) {
        activity.showToolbar(true, false);
        startButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  @Override @CallSuper public final void onPause() {
    super.onPause();
    ZMLog.i(TAG, "onPause");
    // Removal is repeated in onPause, onStop and onDestroyView, and onResume adds the listener
    // again.
    ConfUI.getInstance().removeListener(listener);
  }

  @Override
  public final void onStop() {
    super.onStop();
    ZMLog.i(TAG, "onStop");
    ConfUI.getInstance().removeListener(listener);
  }

  @Override
  @CallSuper public final void onDestroyView() {
    ZMLog.i(TAG, "onDestroyView");
    super.onDestroyView();
    ConfUI.getInstance().removeListener(listener);
  }

  @Override public final void onDetach() {
    super.onDetach();
  }

  @Override public void onClick(View v) {
    if(startButton != null && progressBar != null) {
      //show progress bar
      startButton.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      // The button stays hidden until a practice-session status event reaches applyStatusChange.
      ConfMgr.getInstance().handleConfCmd(112);
    }
  }
}
