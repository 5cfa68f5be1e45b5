/*
 * Process-wide singleton that fans events out to two listener registries: one for activity
 * lifecycle callbacks and one for flex-box status callbacks. Each public forwarding method loops
 * over the matching set and calls the callback of the same name on every registered listener,
 * passing its arguments unchanged. onActivityDestroy notifies lifecycle listeners and then empties
 * both sets, so listeners must register again after a destroy. Only resume, pause, stop, destroy
 * and activity results are forwarded; create, state saving and key events are not. The two nested
 * no-op classes let callers override only the callbacks they need.
 */
package com.belrozo.videobox.confapp.component.sink.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashSet;

public class ZmFloatPanelLifeMgr {
    /**
     * Created eagerly when the class loads, so getmInstance returns this same object every time.
     */
    private static final ZmFloatPanelLifeMgr mInstance = new ZmFloatPanelLifeMgr();

    /**
     * Being a HashSet, a listener is stored at most once by equals/hashCode, and iteration order
     * is unspecified, so listeners must not rely on being called in any order.
     */
    private HashSet<IConfActivityLifeCycle> mConfViewLifeListener = new HashSet<>();
    /**
     * Callbacks must not add or remove listeners while a dispatch loop runs, since HashSet's
     * fail-fast iterator would throw ConcurrentModificationException.
     */
    private HashSet<IConfFlexBoxStatus> mConfViewStatusListener = new HashSet<>();

    public static ZmFloatPanelLifeMgr getmInstance() {
        return mInstance;
    }

    /**
     * Registering the same listener twice keeps one entry, so it is still called once per event.
     */
    public void addConfViewLifeListener(IConfActivityLifeCycle listener) {
        mConfViewLifeListener.add(listener);
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void removeConfViewLifeListener(IConfActivityLifeCycle listener) {
        mConfViewLifeListener.remove(listener);
    }

    public void addConfViewStatusListener(IConfFlexBoxStatus listener) {
        mConfViewStatusListener.add(listener);
    }

    public void removeConfViewStatusListener(IConfFlexBoxStatus listener) {
        mConfViewStatusListener.remove(listener);
    }

    public void onActivityResume() {
        for (IConfActivityLifeCycle listener : mConfViewLifeListener) {
            listener.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (IConfActivityLifeCycle listener : mConfViewLifeListener) {
            listener.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (IConfActivityLifeCycle listener : mConfViewLifeListener) {
            listener.onActivityStop();
        }
    }

    /**
     * Listeners are notified before the sets are cleared; clearing first would leave nobody to
     * receive the destroy call. Status listeners are dropped without any notification.
     */
    public void onActivityDestroy() {
        for (IConfActivityLifeCycle listener : mConfViewLifeListener) {
            listener.onActivityDestroy();
        }
        mConfViewLifeListener.clear();
        mConfViewStatusListener.clear();
    }

    /**
     * Each listener's boolean result is discarded, so every listener receives the result even if
     * an earlier one returned true.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IConfActivityLifeCycle listener : mConfViewLifeListener) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSwitchToOrOutDriverMode(boolean fullCameraDriverDialog) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onSwitchToOrOutDriverMode(fullCameraDriverDialog);
        }
    }

    public void onInterpretationChange() {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onInterpretationChange();
        }
    }

    public void refreshToolBar(boolean removeDialog) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.refreshToolBar(removeDialog);
        }
    }

    /**
     * All five flags are passed straight through; this manager keeps no recording state of its
     * own.
     */
    public void refreshPanelRecording(boolean isRecording, boolean isPaused,
                                      boolean isRequestRecording,
                                      boolean isRequestPausing, boolean showRecordBtn) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.refreshPanelRecording(isRecording, isPaused, isRequestRecording, isRequestPausing, showRecordBtn);
        }
    }

    public void onVideoSceneChanged(boolean showVideoScene) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onVideoSceneChanged(showVideoScene);
        }
    }

    public void onDraggingVideoScene(boolean scrollImmediately) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onDraggingVideoScene(scrollImmediately);
        }
    }

    public void onDropVideoScene(boolean isDragOutSide) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onDropVideoScene(isDragOutSide);
        }
    }

    public void onConfReady() {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onConfReady();
        }
    }

    public void switchViewToSilentView() {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.switchViewToSilentView();
        }
    }

    /**
     * Forwards to onAudioStatusChanged, whose name differs from this method's, so a search by name
     * must cover both.
     */
    public void onAudioStatusChange(boolean isMuted) {
        for (IConfFlexBoxStatus listener : mConfViewStatusListener) {
            listener.onAudioStatusChanged(isMuted);
        }
    }

    public interface IConfFlexBoxStatus {
        void onSwitchToOrOutDriverMode(boolean fullCameraDriverDialog);

        void onInterpretationChange();

        void refreshToolBar(boolean removeDialog);

        void refreshPanelRecording(boolean isRecording, boolean isPaused,
                                   boolean isRequestRecording,
                                   boolean isRequestPausing, boolean showRecordBtn);

        void onVideoSceneChanged(boolean showVideoScene);

        void onDraggingVideoScene(boolean scrollImmediately);

        void onDropVideoScene(boolean isDragOutSide);

        void onConfReady();

        void switchViewToSilentView();

        void onAudioStatusChanged(boolean isMuted);

    }

    /**
     * Empty adapter: subclass it and override only the status callbacks of interest, then register
     * it with addConfViewStatusListener.
     */
    public static class ZmConfFlexBoxStatusListener implements IConfFlexBoxStatus {

        @Override
        public void onSwitchToOrOutDriverMode(boolean fullCameraDriverDialog) {

        }

        @Override
        public void onInterpretationChange() {

        }

        @Override
        public void refreshToolBar(boolean removeDialog) {

        }

        @Override
        public void refreshPanelRecording(boolean isRecording, boolean isPaused, boolean isRequestRecording, boolean isRequestPausing, boolean showRecordBtn) {

        }

        @Override
        public void onVideoSceneChanged(boolean showVideoScene) {

        }

        @Override
        public void onDraggingVideoScene(boolean scrollImmediately) {

        }

        @Override
        public void onDropVideoScene(boolean isDragOutSide) {

        }

        @Override
        public void onConfReady() {

        }

        @Override
        public void switchViewToSilentView() {

        }

        @Override
        public void onAudioStatusChanged(boolean isMuted) {

        }
    }

    /**
     * Empty lifecycle adapter for use with addConfViewLifeListener; onKeyDown and onActivityResult
     * return false and all other callbacks do nothing.
     */
    public static class ZmFloatPanelLifeCycle implements IConfActivityLifeCycle {

        @Override
        public void onActivityCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResume() {

        }

        @Override
        public void onActivityPause() {

        }

        @Override
        public void onActivityStop() {

        }

        @Override
        public void onActivityDestroy() {

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
