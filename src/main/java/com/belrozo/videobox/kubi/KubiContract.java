/*
 * Holds the string constants shared by code that sends and receives this module's intents: six
 * action names covering manager failure, manager status changes, scan completion, device
 * discovery, connection status and a service start without auto-connect, plus six keys for extras.
 */
package com.belrozo.videobox.kubi;

public final class KubiContract {

    public static final String ACTION_MANAGER_FAILED = "us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_FAILED";

    public static final String ACTION_MANAGER_STATUS_CHANGED = "us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_STATUS_CHANGED";

    public static final String ACTION_SCAN_COMPLETE = "us.zoom.videomeetings.KubiContract.ACTION_KUBI_SCAN_COMPLETE";

    public static final String ACTION_DEVICE_FOUND = "us.zoom.videomeetings.KubiContract.ACTION_KUBI_DEVICE_FOUND";

    public static final String ACTION_CONNECTION_STATUS = "us.zoom.videomeetings.KubiContract.ACTION_KUBI_CONNECTION_STATUS";

    public static final String ACTION_START_SERVICE_NO_AUTO_CONNECT = "us.zoom.videomeetings.KubiContract.ACTION_START_KUBI_SERVICE_NO_AUTO_CONNECT";
    
    /**
     * Extra keys are short unqualified names; sender and receiver must both go through these
     * constants for lookups to match.
     */
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_OLD_STATUS = "oldStatus";
    public static final String EXTRA_NEW_STATUS = "newStatus";
    public static final String EXTRA_DEVICES  = "devices";
    public static final String EXTRA_DEVICE   = "device";
    public static final String EXTRA_CONNECTED= "connected";

}
