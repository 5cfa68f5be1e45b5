package com.belrozo.videobox.kubi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The meeting's link to a Kubi robot stand: binds the stand's control service while the meeting screen is open,
 * without connecting to a stand by itself.
 */
public class KubiComponent {

    private final Activity activity;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private final boolean bound;

    public KubiComponent(Activity activity) {
        this.activity = activity;
        Intent intent = new Intent(KubiContract.ACTION_START_SERVICE_NO_AUTO_CONNECT).setPackage(activity.getPackageName());
        bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            activity.unbindService(connection);
        }
    }
}
