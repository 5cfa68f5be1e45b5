/*
 * Handles call-notification broadcasts. An accept action reads the call body from the intent and
 * then has the shared incoming call manager accept the call. A cancel action removes the call
 * notification. A null intent, an empty action or any other action has no effect.
 */
package com.belrozo.videobox.nos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrozo.videobox.ptapp.IncomingCallManager;
import com.belrozo.videobox.util.NotificationMgr;

public class NosCallActionRceiver extends BroadcastReceiver {

	public NosCallActionRceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Actions are matched by exact string, so any action other than these two falls through
        // and nothing happens.
        if (action.equals("nos_call_accept")) {
            handleCallAccept(context, intent);
        } else if (action.equals("nos_call_cancel")) {
            cancelCallNotification(context);
        }
    }

	private static void cancelCallNotification(Context context) {
	    if (context != null) {
	        NotificationMgr.removeCallNotification(context);
        }
    }

    private static void handleCallAccept(Context context, Intent intent) {
	    if (context == null || intent == null) {
	        return;
        }

        String body = intent.getStringExtra("call_body");

        intent.getIntExtra("call_type", 0);

        // If the call_body extra is missing or empty, the method returns before the call is
        // accepted.
        if (TextUtils.isEmpty(body)) {
            return;
        }

        String append = "";
        String appid = "";
        // The body is split on semicolons, and fields 1 and 2 are taken only when there are at
        // least ten fields. For example, ten fields starting "x;5;7" give append "5" and appid
        // "7"; with fewer fields both stay empty.
        String[] bodys = body.split(";");
        if (bodys.length >= 10) {
            append = bodys[1];
            appid = bodys[2];
        }

        // The parsed values are not used and parse failures are ignored
        try {
            Long.parseLong(append);
            Long.parseLong(appid);
        } catch (Exception e) {
        }

        // Get the incoming call manager
        IncomingCallManager incomingCallManager = IncomingCallManager.getInstance();
        // initialize runs on the instance from getInstance before acceptCall is called on it.
        incomingCallManager.initialize(context);
        incomingCallManager.acceptCall(context, true);
    }
}
