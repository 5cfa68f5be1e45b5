/*
 * Registers with the shared ZmFloatPanelLifeMgr for audio, driving-mode and toolbar events and
 * routes each one to refreshUnmuteBtn. That method sets visibility from the single flag of that
 * event plus AudioSessionMgr.canHostCohostUnmuteMeDirectly. A lifecycle listener drops both
 * listener fields when the activity is destroyed.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Unmute shortcut. It is visible only while this user is muted, the host or a co-host can unmute
 * them directly and the flag passed to refreshUnmuteBtn is false.
 */
public class ZmUnmuteBtn extends AppCompatImageView {
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;
    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;

    public ZmUnmuteBtn(Context context) {
        super(context);
        initView();
    }

    public ZmUnmuteBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ZmUnmuteBtn(Context context, AttributeSet attrs,
                          int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Context context = getContext();
        ZMActivity activity = context instanceof ZMActivity ? (ZMActivity) context : null;
        if (!(activity instanceof ConfActivity)) {
            return;
        }

        // Starts hidden; only a status callback can make it visible.
        setVisibility(GONE);

        // Being unmuted, driving mode and a shown toolbar each hide the button.
        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {
                @Override
                public void onAudioStatusChanged(boolean isMuted) {
                    refreshUnmuteBtn(!isMuted);
                }

                @Override
                public void onSwitchToOrOutDriverMode(boolean isSwitchToOrOut) {
                    refreshUnmuteBtn(isSwitchToOrOut);
                }

                @Override
                public void refreshToolBar(boolean isShowToolBar) {
                    refreshUnmuteBtn(isShowToolBar);
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(mConfFlexBoxStatusListener);
        if (mFloatPanelLifeCycleListener == null) {
            mFloatPanelLifeCycleListener = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {
                @Override
                public void onActivityDestroy() {
                    onDestroy();
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(mFloatPanelLifeCycleListener);
    }

    /**
     * Clears only the listener fields; the current visibility stays as it is.
     */
    private void onDestroy() {
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
    }

    /**
     * The flag is true whenever the triggering event calls for hiding, and each call reads only
     * its own flag, so the latest event decides. Example: onAudioStatusChanged(true) passes false,
     * so the button shows if the host or a co-host can unmute directly. If getAudioObj returns
     * null, the current visibility is kept.
     */
    private void refreshUnmuteBtn(boolean isShowToolBar) {
        final AudioSessionMgr confAudioObj = ConfMgr.getInstance().getAudioObj();
        if (confAudioObj != null) {
            setVisibility(confAudioObj.canHostCohostUnmuteMeDirectly() && !isShowToolBar ? View.VISIBLE : View.GONE);
        }
    }
}
