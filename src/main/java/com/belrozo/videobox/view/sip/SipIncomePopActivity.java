/*
 * Shows the popup for an incoming SIP call. The static start and startAccept methods build a
 * new-task intent that carries the serialized call item. onCreate then shows either the emergency
 * fragment or the regular one and keeps it as the CallHandler, which receives accept, decline,
 * back and new-item events. Headset hook and media play/pause keys accept the call on release or
 * decline it when held. The activity attaches to SipIncomePopMonitor when created, reports its
 * resume time when stopped, and on destroy detaches and has CmmSIPCallManager update and clear its
 * incoming-call state.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belrozo.videobox.sip.SipIncomePopMonitor;
import com.belrozo.videobox.sip.server.NosSIPCallItem;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class SipIncomePopActivity extends ZMActivity {
  public static final String EXTRA_CALL_ITEM = "ARG_NOS_SIP_CALL_ITEM";

  public static final String EXTRA_NEED_INIT_MODULE = "ARG_NEED_INIT_MODULE";

  public static final String ACTION_ACCEPT = "ACCEPT";
  public static final int REQUEST_ACCEPT = 111;
  public static final int REQUEST_DECLINE = 112;

  private static final String TAG = "SipIncomePopActivity";

  public static final String ACTION_KEY = "sip_action";

  /**
   * Repeat count above which a held headset or media key declines: the first press has count 0, so
   * count 5 is the first repeat that declines.
   */
  private static final int LONG_PRESS_REPEAT_COUNT = 4;

  private CallHandler mCallHandler = null;

  private long mResumeTime;

  /**
   * Set when a long hold has declined the call, so that the matching key-up does not also accept
   * it; cleared by every other key-down.
   */
  private boolean mHangupHandled = false;

  public interface CallState {
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;
  }

  public interface CallHandler {
    void onAccept();
    void onDecline();
    boolean isBackHandled();
    void onNewCallItem(NosSIPCallItem item);
  }

  private static void launchWithoutModuleInit(Context context, NosSIPCallItem callItem) {
    start(context, callItem, false);
  }

  /**
   * Returns silently if either argument is null. The NEW_TASK flag lets callers start the popup
   * from a context that is not an Activity.
   */
  public static void start(Context context, NosSIPCallItem callItem, boolean isNeedInitModule) {
    if (callItem == null || context == null) {
      return;
    }
    Intent intent = new Intent(context, SipIncomePopActivity.class);
    intent.putExtra(EXTRA_CALL_ITEM, callItem);
    intent.putExtra(EXTRA_NEED_INIT_MODULE, isNeedInitModule);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ActivityLauncher.startActivity(context, intent);
  }

  /**
   * Only callItem is null-checked here. ACTION_ACCEPT makes onCreate show the accept variant, and
   * it makes onNewIntent forward the item when the intent arrives there.
   */
  public static void startAccept(Context context, NosSIPCallItem callItem) {
    if (callItem == null) {
      return;
    }
    Intent intent = new Intent(context, SipIncomePopActivity.class);
    intent.setAction(ACTION_ACCEPT);
    intent.putExtra(EXTRA_CALL_ITEM, callItem);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ActivityLauncher.startActivity(context, intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      // The module is initialised before the call item is read and before any fragment is shown.
      if (intent.getBooleanExtra(EXTRA_NEED_INIT_MODULE, false)) {
        // init the SIP module before handling the call item
        com.belrozo.videobox.sip.server.CmmSIPCallManager.getInstance().initModule();
      }
      NosSIPCallItem callItem = (NosSIPCallItem) intent.getSerializableExtra(EXTRA_CALL_ITEM);
      // With no call item there is nothing to show, so the activity closes before it registers
      // with the monitor.
      if (callItem == null) {
        finish();
        return;
      }
      String action = intent.getAction();
      if (callItem.isEmergencyCall()) {
        if (ACTION_ACCEPT.equals(action)) {
          // The fragment gets the whole extras bundle, including the call item and the module
          // flag.
          mCallHandler = SipIncomeEmergencyPopFragment.showAccept(this, intent.getExtras());
        } else {
          mCallHandler = SipIncomeEmergencyPopFragment.show(this, intent.getExtras());
        }
      } else {
        if (ACTION_ACCEPT.equals(action)) {
          mCallHandler = SipIncomePopFragment.showAccept(this, intent.getExtras());
        } else {
          mCallHandler = SipIncomePopFragment.show(this, intent.getExtras());
        }
      }
    }
    // A touch outside the popup does not dismiss the incoming call.
    setFinishOnTouchOutside(false);
    SipIncomePopMonitor.getInstance().attach(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent so that later getIntent calls return it rather than the launching
    // intent.
    setIntent(intent);

    // Only accept intents reach the handler; any other new intent just replaces the stored one.
    if (ACTION_ACCEPT.equals(intent.getAction()) && mCallHandler != null) {
      NosSIPCallItem item = (NosSIPCallItem) intent.getSerializableExtra(EXTRA_CALL_ITEM);
      if (item != null) {
        mCallHandler.onNewCallItem(item);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshed on every resume, so onStop reports the start of the latest visible period.
    mResumeTime = System.currentTimeMillis();
  }

  @Override
  protected void onStop() {
    super.onStop();
    reportCallDuration();
  }

  private void reportCallDuration() {
    SipIncomePopMonitor.getInstance().reportShowTime(mResumeTime);
  }

  @Override
  protected void onDestroy() {
    // Cleanup runs before super.onDestroy, while the activity is still valid.
    SipIncomePopMonitor.getInstance().detach();
    com.belrozo.videobox.sip.server.CmmSIPCallManager.getInstance().onIncomeActivityDestroyed();
    com.belrozo.videobox.sip.server.CmmSIPCallManager.getInstance().updateIncomeState();
    com.belrozo.videobox.sip.server.CmmSIPCallManager.getInstance().clearPendingIncome();
    com.belrozo.videobox.sip.server.CmmSIPCallManager.getInstance().checkCallRelease();
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    // Replaces the default exit transition with a fade-out and no enter animation.
    overridePendingTransition(0, R.anim.zm_fade_out);
  }

  //=================hard key================================

  private void acceptCall() {
    ZMLog.i(TAG, "acceptCall");
    if (mCallHandler != null) {
      mCallHandler.onAccept();
    }
  }

  private void declineCall() {
    ZMLog.i(TAG, "[declineCall]");
    if (mCallHandler != null) {
      mCallHandler.onDecline();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    ZMLog.i(TAG, "onKeyDown, keyCode:%d", keyCode);
    switch (keyCode) {
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY:
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        // The repeat count grows while the key is held. At count 5 or above, declineCall runs on
        // every further repeat, not just once.
        int count = event.getRepeatCount();
        if (count > LONG_PRESS_REPEAT_COUNT) {
          declineCall();
          mHangupHandled = true;
        } else {
          mHangupHandled = false;
        }
        // These keys are consumed here and never passed to super.
        return true;
      default:
        mHangupHandled = false;
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    ZMLog.i(TAG, "onKeyUp, keyCode:%d", keyCode);
    switch (keyCode) {
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY:
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        // A short press that was not turned into a decline is treated as accepting the call.
        if (!mHangupHandled) {
          acceptCall();
        }
        return true;
      default:
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // The handler gets the first chance at Back; with no handler, or one that declines it, default
    // back handling runs.
    if (mCallHandler == null || !mCallHandler.isBackHandled()) {
      super.onBackPressed();
    }
  }
}
