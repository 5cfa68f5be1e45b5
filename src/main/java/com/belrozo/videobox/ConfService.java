package com.belrozo.videobox;

import android.content.Intent;
import android.os.IBinder;

import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The conference service: keeps the app in the foreground, with the meeting's notification, while a meeting lasts.
 */
public class ConfService extends ZMBaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (ConfMgr.getInstance().getConfContext() != null) {
            startConfNotification();
        } else {
            stopSelf();
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
