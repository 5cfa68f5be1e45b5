/*
 * Lets an interpreter switch between their two assigned languages using two buttons. toggleSwitch
 * is the entry point: it hides the view, returns for anyone who is not an interpreter, and shows a
 * one-time welcome dialog the first time. After that it shows the switch, and a tip view that
 * hides itself after five seconds. refreshLanguageButtons binds the buttons to the manager's first
 * two interpreter languages. Clicks go through setInterpreterActiveLan, which changes the
 * selection only when the manager accepts the change.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ConfInterpretationSwitch extends LinearLayout implements View.OnClickListener {
  private View tipView;
  private ConfInterpretationLanguageBtn lan1Btn;
  private ConfInterpretationLanguageBtn lan2Btn;
  private InterpretationMgr interpretationMgr;
  /**
   * Non-null only while an auto-hide of the tip is pending; the runnable resets it to null when it
   * runs.
   */
  private Runnable hideTipRunnable = null;
  /**
   * Built lazily on first need and reused, so later calls only check whether it is showing.
   */
  ZMAlertDialog interpreterTipDialog = null;

  public ConfInterpretationSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    disableFocus();
  }

  public ConfInterpretationSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    disableFocus();
  }

  public ConfInterpretationSwitch(Context context) {
    super(context);
    disableFocus();
  }

  private void disableFocus() {
    setFocusable(false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    tipView = findViewById(R.id.showSwitchTip);
    lan1Btn = findViewById(R.id.showLan1);
    lan2Btn = findViewById(R.id.showLan2);
    lan1Btn.setOnClickListener(this);
    lan2Btn.setOnClickListener(this);
    setVisibility(View.GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancels a pending auto-hide so it cannot run after the view leaves the window.
    if (hideTipRunnable != null) {
      tipView.removeCallbacks(hideTipRunnable);
    }
  }

  public final void toggleSwitch() {
    // Read before hiding, because the branch below restores visibility from this earlier state.
    boolean wasVisible = getVisibility() == View.VISIBLE;
    setVisibility(View.GONE);
    ConfMgr confMgr = ConfMgr.getInstance();
    InterpretationMgr interpretationMgr = confMgr.getInterpretationObj();
    if (interpretationMgr == null) {
      return;
    }
    if (!ConfLeaveHelper.isInterpreter(interpretationMgr)) {
      return;
    }
    if (interpretationMgr.isNeedShowInterpreterTip()) {
      // The flag is cleared before the dialog shows, so the welcome appears only once; pressing OK
      // then shows the switch.
      interpretationMgr.setNeedShowInterpreterTip(false);
      if (interpreterTipDialog == null) {
        interpreterTipDialog = new ZMAlertDialog.Builder(
            this.getContext())
            .setTitle(R.string.zm_title_welcome_88102)
            .setMessage(R.string.zm_msg_interpreter_88102)
            .setCancelable(false)
            .setPositiveButton(R.string.zm_btn_ok_88102, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                showSwitchWithAutoHide();
              }
            }).create();
      }
      interpreterTipDialog.show();
    } else {
      // While the welcome dialog is still open the switch stays hidden.
      if (interpreterTipDialog != null && interpreterTipDialog.isShowing()) {
        return;
      }
      if (wasVisible) {
        setVisibility(View.VISIBLE);
        refreshLanguageButtons();
      } else {
        showSwitchWithAutoHide();
      }
    }
  }

  private void showSwitchWithAutoHide() {
    setVisibility(View.VISIBLE);
    // Cancelling the earlier runnable keeps at most one hide pending, so the five seconds restart
    // on each call.
    if (hideTipRunnable != null) {
      tipView.removeCallbacks(hideTipRunnable);
    }
    hideTipRunnable = new Runnable() {
      @Override
      public void run() {
        tipView.setVisibility(View.GONE);
        hideTipRunnable = null;
      }
    };
    tipView.postDelayed(hideTipRunnable, 5000);

    refreshLanguageButtons();
  }

  private void refreshLanguageButtons() {
    ConfMgr confMgr = ConfMgr.getInstance();
    interpretationMgr = confMgr.getInterpretationObj();
    if (interpretationMgr == null) {
      return;
    }
    int[] lans = interpretationMgr.getInterpreterLans();
    // At least two languages are needed; with fewer, the buttons keep their previous binding.
    if (lans == null || lans.length < 2) {
      return;
    }
    lan1Btn.bindLanguage(lans[0]);
    lan2Btn.bindLanguage(lans[1]);
    int activeLan = interpretationMgr.getInterpreterActiveLan();
    if (activeLan == lans[0]) {
      lan1Btn.setSelected(true);
      lan2Btn.setSelected(false);
    } else if (activeLan == lans[1]) {
      lan1Btn.setSelected(false);
      lan2Btn.setSelected(true);
    } else {
      setInterpreterActiveLan(lan1Btn.isSelected() ? lan1Btn : lan2Btn);
    }
  }

  @Override
  public void onClick(View v) {
    // Tapping the selected button moves the selection to the other button, so both buttons
    // together act as a toggle.
    if (v.isSelected()) {
      // click the same button, switch to opposite
      setInterpreterActiveLan(v == lan1Btn ? lan2Btn : lan1Btn);
    } else {
      setInterpreterActiveLan(v == lan1Btn ? lan1Btn : lan2Btn);
    }
  }

  private void setInterpreterActiveLan(ConfInterpretationLanguageBtn button) {
    ConfInterpretationLanguageBtn another = (button == lan1Btn ? lan2Btn : lan1Btn);
    ConfMgr confMgr = ConfMgr.getInstance();
    InterpretationMgr interpretationMgr = confMgr.getInterpretationObj();
    if (interpretationMgr == null) {
      return;
    }
    // The selection only changes when the manager returns true, so a rejected change leaves the
    // buttons as they were.
    if (interpretationMgr.setInterpreterActiveLan(button.getInterpreterLan())) {
      another.setSelected(false);
      button.setSelected(true);
    }
  }
}
