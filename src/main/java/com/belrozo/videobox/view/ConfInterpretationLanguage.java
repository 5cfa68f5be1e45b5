/*
 * Shows the listener's currently active interpretation language (icon plus a shortened name) and
 * opens the language picker dialog when tapped. Every constructor runs setupListeners, which hides
 * the view and registers two callbacks with the shared ZmFloatPanelLifeMgr instance.
 * Interpretation changes post a deferred refresh to the ConfActivity's event task queue, while
 * leaving driving mode refreshes at once through updateLanguage. Each refresh first hides the view
 * and makes it visible again only when every check on the InterpretationMgr passes. Activity
 * destruction clears the two listener fields.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ConfInterpretationLanguage extends LinearLayout {
  /**
   * Set in setupListeners and reset to null by clearListeners when the activity is destroyed.
   */
  private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle floatPanelLifeCycle;
  private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener flexBoxStatusListener;
  /**
   * Not bound at inflation: both text views are looked up inside each refresh, so they stay null
   * until a refresh reaches that step.
   */
  TextView languageImgView;
  TextView languageNameView;

  public ConfInterpretationLanguage(Context context) {
    super(context);
    setupListeners();
  }

  public ConfInterpretationLanguage(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupListeners();
  }

  public ConfInterpretationLanguage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupListeners();
  }

  /**
   * Called from every constructor, so each instance starts GONE and registers both callbacks with
   * the ZmFloatPanelLifeMgr singleton.
   */
  private void setupListeners() {
    setFocusable(false);
    // Tapping opens the language dialog, which needs the view's context to be a ZMActivity for the
    // cast to succeed.
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InterpretationLanDialog.show((ZMActivity) getContext());
      }
    });
    setVisibility(View.GONE);

    if (flexBoxStatusListener == null) {
      flexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {

        @Override
        public void onSwitchToOrOutDriverMode(boolean isDrivingModeOn) {
          // Driving mode always hides the view; leaving it recomputes visibility synchronously
          // rather than through the deferred queue.
          if (isDrivingModeOn) {
            setVisibility(View.GONE);
          } else {
            updateLanguage();
          }
        }

        @Override
        public void onInterpretationChange() {
          ZMActivity zmActivity = getContext() instanceof ZMActivity ? (ZMActivity) getContext() : null;
          // Only a ConfActivity has the event task manager used below, so any other context
          // ignores the change.
          if (!(zmActivity instanceof ConfActivity)) {
            return;
          }
          ConfActivity confActivity = (ConfActivity) zmActivity;
          // The refresh is queued under the key "sinkRefresh" and runs later on the activity's UI
          // element instead of inside this callback.
          confActivity.getNonNullEventTaskManagerOrThrowException().pushLater(
              "sinkRefresh",
              new EventAction() {
                @Override
                public void run(IUIElement obj) {
                  boolean showBtnEnable = ConfLeaveHelper.isInterpretationEnabled();
                  if (!showBtnEnable) {
                    setVisibility(View.GONE);
                    return;
                  }
                  // Hiding before the checks means every early return below leaves the view
                  // hidden.
                  setVisibility(View.GONE);
                  ConfMgr confMgr = ConfMgr.getInstance();
                  InterpretationMgr interpretationMgr = confMgr.getInterpretationObj();
                  if (interpretationMgr == null) {
                    return;
                  }

                  // Nothing is shown before interpretation starts or while the local user is an
                  // interpreter.
                  if (!ConfLeaveHelper.isInterpretationStarted(interpretationMgr)
                      || ConfLeaveHelper.isInterpreter(interpretationMgr)) {
                    return;
                  }

                  int activeLanId = interpretationMgr.getParticipantActiveLan();
                  // An active language id of -1 is treated as no selection, so the view stays
                  // hidden.
                  if (activeLanId == -1) {
                    return;
                  }
                  languageImgView = findViewById(R.id.showLanguageImg);
                  languageNameView = findViewById(R.id.showLanguageName);

                  ConfAppProtos.CustomInterpreteLanInfo activeLanguageInfo =
                      interpretationMgr.getInterpreteLanDetailByIntID(activeLanId);

                  if (activeLanguageInfo == null) {
                    return;
                  }

                  interpretationMgr.setIcon(languageImgView, activeLanguageInfo.getIconContent());
                  String displayName = activeLanguageInfo.getDisplayName();
                  // Names longer than 8 characters become their first 5 characters plus "...", so
                  // a 9-character name shows as 8 characters while an 8-character name is kept
                  // whole.
                  int maxLength = 8;
                  if (!ZmStringUtils.isEmptyOrNull(displayName)) {
                    if (displayName.length() > maxLength) {
                      displayName = displayName.substring(0, 5) + "...";
                    }
                    // An empty or null name skips setText, so the name view keeps its earlier
                    // text.
                    languageNameView.setText(displayName);
                  }

                  // The possibly shortened name, or null, is formatted into the accessibility
                  // string.
                  setContentDescription(getResources().getString(
                      R.string.zm_accessibility_language_interpretation_88102, displayName));
                  setVisibility(View.VISIBLE);
                }
              });
        }

      };
    }
    // The flex-box listener must be registered for either the interpretation or the driving-mode
    // callback to reach this view.
    ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(flexBoxStatusListener);

    if (floatPanelLifeCycle == null) {
      floatPanelLifeCycle = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {

        @Override
        public void onActivityDestroy() {
          // On activity destruction only the fields are cleared; nothing here removes the
          // listeners from the manager.
          clearListeners();
        }

      };
    }
    ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(floatPanelLifeCycle);
  }

  /**
   * Runs the same checks as the deferred refresh, but synchronously and without the
   * interpretation-enabled check.
   */
  private void updateLanguage() {
    setVisibility(View.GONE);
    ConfMgr confMgr = ConfMgr.getInstance();
    InterpretationMgr interpretationMgr = confMgr.getInterpretationObj();
    if (interpretationMgr == null) {
      return;
    }
    if (!ConfLeaveHelper.isInterpretationStarted(interpretationMgr) || ConfLeaveHelper.isInterpreter(
        interpretationMgr)) {
      return;
    }
    int activeLanId = interpretationMgr.getParticipantActiveLan();
    if (activeLanId == -1) {
      return;
    }
    languageImgView = findViewById(R.id.showLanguageImg);
    languageNameView = findViewById(R.id.showLanguageName);
    ConfAppProtos.CustomInterpreteLanInfo activeLanguageInfo =
        interpretationMgr.getInterpreteLanDetailByIntID(activeLanId);
    if (activeLanguageInfo == null) {
      return;
    }
    interpretationMgr.setIcon(languageImgView, activeLanguageInfo.getIconContent());
    String displayName = activeLanguageInfo.getDisplayName();
    int maxLength = 8;
    if (!ZmStringUtils.isEmptyOrNull(displayName)) {
      if (displayName.length() > maxLength) {
        displayName = displayName.substring(0, 5) + "...";
      }
      languageNameView.setText(displayName);
    }
    setContentDescription(getResources().
        getString(R.string.zm_accessibility_language_interpretation_88102, displayName));
    setVisibility(View.VISIBLE);
  }

  /**
   * Sets both listener fields to null without calling any method on ZmFloatPanelLifeMgr.
   */
  private void clearListeners() {
    flexBoxStatusListener = null;
    floatPanelLifeCycle = null;
  }

  /**
   * Queues the same "sinkRefresh" action as onInterpretationChange, under the same ConfActivity
   * requirement.
   */
  private void scheduleRefresh() {
    ZMActivity zmActivity = getContext() instanceof ZMActivity ? (ZMActivity) getContext() : null;
    if (!(zmActivity instanceof ConfActivity)) {
      return;
    }
    ConfActivity confActivity = (ConfActivity) zmActivity;
    confActivity.getNonNullEventTaskManagerOrThrowException().pushLater(
        "sinkRefresh",
        new EventAction() {
          @Override
          public void run(IUIElement obj) {
            boolean showBtnEnable = ConfLeaveHelper.isInterpretationEnabled();
            if (!showBtnEnable) {
              setVisibility(View.GONE);
              return;
            }
            setVisibility(View.GONE);
            ConfMgr confMgr = ConfMgr.getInstance();
            InterpretationMgr interpretationMgr = confMgr.getInterpretationObj();
            if (interpretationMgr == null) {
              return;
            }

            if (!ConfLeaveHelper.isInterpretationStarted(interpretationMgr)
                || ConfLeaveHelper.isInterpreter(interpretationMgr)) {
              return;
            }

            int activeLanId = interpretationMgr.getParticipantActiveLan();
            if (activeLanId == -1) {
              return;
            }
            languageImgView = findViewById(R.id.showLanguageImg);
            languageNameView = findViewById(R.id.showLanguageName);

            ConfAppProtos.CustomInterpreteLanInfo activeLanguageInfo =
                interpretationMgr.getInterpreteLanDetailByIntID(activeLanId);

            if (activeLanguageInfo == null) {
              return;
            }

            interpretationMgr.setIcon(languageImgView, activeLanguageInfo.getIconContent());
            String displayName = activeLanguageInfo.getDisplayName();
            int maxLength = 8;
            if (!ZmStringUtils.isEmptyOrNull(displayName)) {
              if (displayName.length() > maxLength) {
                displayName = displayName.substring(0, 5) + "...";
              }
              languageNameView.setText(displayName);
            }

            setContentDescription(getResources().
                getString(R.string.zm_accessibility_language_interpretation_88102, displayName));
            setVisibility(View.VISIBLE);
          }
        });
  }
}
