/*
 * Relays the conference UI's user events to a single callback that keeps a participant list
 * current, from start() until end(). Any onUserEvent, whatever its action or reason, asks for one
 * full refresh that is not immediate. onUserStatusChanged asks to update only that user, whose
 * node id is passed as a decimal string in a one-item list. Both handlers return true, and while
 * no callback is set they do nothing else.
 */
package com.belrozo.videobox.confapp.meeting.optimize;

import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.USER_EVENT;

import java.util.Collection;
import java.util.Collections;

/**
 * Turns the engine's user events into refreshes of a participant list: a user joining or leaving reloads the list,
 * a user's status change updates that user (action USER_EVENT_UPDATE).
 */
public class ZMConfPListUserEventPolicy {

    public interface CallBack {
        void onRefreshAll(boolean immediate);

        void onSmallBatchUsers(int usersAction, Collection<String> nodeIDList);

        void onPerformExtraActionForUsers(int action, Collection<String> nodeIDList);
    }

    /**
     * Read on every event, so it can be set or replaced before or after start().
     */
    private CallBack mCallBack;

    private final ConfUI.SimpleConfUIListener mListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            if (mCallBack != null) {
                mCallBack.onRefreshAll(false);
            }
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long nodeId, int data) {
            if (mCallBack != null) {
                mCallBack.onSmallBatchUsers(USER_EVENT.USER_EVENT_UPDATE, Collections.singletonList(String.valueOf(nodeId)));
            }
            return true;
        }
    };

    public void setmCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * end() must be given this same listener, and because the field is final, the instance
     * registered here is the one removed there.
     */
    public void start() {
        ConfUI.getInstance().addListener(mListener);
    }

    public void end() {
        ConfUI.getInstance().removeListener(mListener);
    }
}
