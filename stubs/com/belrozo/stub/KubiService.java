/*
 * Stand-in for the Kubi robot stand's control service (a device, not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrozo.videobox.kubi.IKubiService;
import com.belrozo.videobox.kubi.KubiDevice;

/**
 * Stand-in for the service that drives a Kubi robot stand over Bluetooth, bound through IKubiService. It keeps the
 * stand's connection and its pan and tilt, in degrees within the stand's range; there is no motor, so a move is done
 * at once.
 */
public class KubiService extends Service {

    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTED = 2;
    private static final float PAN_RANGE = 150, TILT_RANGE = 45;

    private KubiDevice device;
    private boolean connected;
    private float pan, tilt;

    private final IKubiService.KubiServiceStub binder = new IKubiService.KubiServiceStub() {
        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isScanning() {
            return false;
        }

        /** Connects to the stand that was set; without one there is nothing to connect to. */
        @Override
        public void connect() {
            connected = device != null;
        }

        @Override
        public void setDevice(KubiDevice kubiDevice) {
            device = kubiDevice;
            connected = false;
        }

        @Override
        public KubiDevice getDevice() {
            return device;
        }

        @Override
        public float getPan() {
            return pan;
        }

        @Override
        public float getTilt() {
            return tilt;
        }

        @Override
        public void moveBy(int panChange, int tiltChange) {
            setOrientation(pan + panChange, tilt + tiltChange, 0);
        }

        @Override
        public void setTarget(int targetPan, int targetTilt) {
            setOrientation(targetPan, targetTilt, 0);
        }

        @Override
        public void setOrientation(float newPan, float newTilt, float roll) {
            if (connected) {
                pan = Math.max(-PAN_RANGE, Math.min(PAN_RANGE, newPan));
                tilt = Math.max(-TILT_RANGE, Math.min(TILT_RANGE, newTilt));
            }
        }

        @Override
        public boolean isMoving() {
            return false;
        }

        @Override
        public int getState() {
            return connected ? STATE_CONNECTED : STATE_DISCONNECTED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
