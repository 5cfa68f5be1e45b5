/*
 * A single shared bridge receives audio-session events: a pair code passed to
 * UltraSoundDetectReturnPairCode is logged and forwarded to ZmZRDetectManager. init has to run
 * first so that nativeInit is called, and IMAudioSessionMgr's constructor does this.
 */
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZmZRDetectManager;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

public class IMAudioSessionMgrUI {
    final private static String TAG = "IMAudioSessionMgrUI";
    
    public interface IAudioSessionMgrUIListener extends IListener {
    }
    
    public static abstract class SimpleAudioSessionMgrUIListener implements IAudioSessionMgrUIListener {}

    private ListenerList mListenerList = new ListenerList();

    /*!
    @brief Add ZoomMessengerUI Listener
    @param listener the listener to be added
    @return None
    */
    public void addListener(ZoomMessengerUI.IZoomMessengerUIListener listener) {
        // A null listener is ignored rather than stored.
        if(listener == null) {
            return;
        }
        // Any entry that is the same object is removed first, by reference equality, so adding one
        // listener twice leaves a single copy.
        IListener[] listeners = mListenerList.getAll();
        for(int i=0;i<listeners.length;i++) {
            if(listeners[i] == listener) {
                removeListener((ZoomMessengerUI.IZoomMessengerUIListener)listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(ZoomMessengerUI.IZoomMessengerUIListener listener) {
        mListenerList.remove(listener);
    }
    
    protected void UltraSoundDetectReturnPairCode(String pairCode) {
        try {
            UltraSoundDetectReturnPairCodeImpl(pairCode);
        } catch (Throwable e) {
            // Catching Throwable keeps errors from leaving this method; they go to the default
            // uncaught-exception handler along with the current thread.
            Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), e);
        }
    }
    
    
    private void UltraSoundDetectReturnPairCodeImpl(String pairCode) {
        ZMLog.d(TAG, "UltraSoundDetectReturnPairCodeImpl begin");
        ZmZRDetectManager.getInstance().onUltraSoundDetectReturnPairCode(pairCode);
        
        ZMLog.d(TAG, "UltraSoundDetectReturnPairCodeImpl end");
    }  

    
    private static IMAudioSessionMgrUI instance;
    /**
     * Created lazily on the first call; synchronized so that concurrent first calls share one
     * instance.
     */
    synchronized public static IMAudioSessionMgrUI getInstance() {
        if(instance == null) {
            instance = new IMAudioSessionMgrUI();
        }
        return instance;
    }
    
    private boolean isInit = false;
    public void init() {
        try {
            // isInit is set only after nativeInit returns, so a failed attempt is logged and tried
            // again on the next call, and a successful one is never repeated.
            if(isInit)
                return;
            nativeInit();
            isInit = true;
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ZoomMessengerUI failed");
        }
    }
    
    private native void nativeInit();
    

    
}
