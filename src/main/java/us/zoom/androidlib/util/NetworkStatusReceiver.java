/*
 * On each connectivity broadcast, reads the active network from ConnectivityManager and passes its
 * state to every registered listener. Each listener is kept once, in a copy-on-write list, so
 * adding or removing one while a broadcast is delivered does not disturb the loop in progress.
 * SimpleNetworkStatusListener does nothing, for subclasses that override the callback.
 */
package us.zoom.androidlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners about connectivity changes; register it for ConnectivityManager.CONNECTIVITY_ACTION. */
public class NetworkStatusReceiver extends BroadcastReceiver {

    public interface INetworkStatusListener extends IListener {
        void networkStatusChanged(boolean bAvailable, int networkType, String networkName, boolean roaming,
                int networkSubType, String classDownName);
    }

    public static class SimpleNetworkStatusListener implements INetworkStatusListener {
        @Override
        public void networkStatusChanged(boolean bAvailable, int networkType, String networkName, boolean roaming,
                int networkSubType, String classDownName) {
        }
    }

    /**
     * Iteration in onReceive works on a snapshot, so changes made during it apply from the next
     * broadcast.
     */
    private final List<INetworkStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(INetworkStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(INetworkStatusListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so the receiver reacts only to
        // connectivity broadcasts even if registered for more.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Available means connected, not merely present. A network that is still connecting gives
        // false but still reports its type and names.
        boolean available = info != null && info.isConnected();
        // With no active network the type is -1 and the names are empty.
        int type = info != null ? info.getType() : -1;
        String typeName = info != null ? info.getTypeName() : "";
        boolean roaming = info != null && info.isRoaming();
        // With no active network the subtype falls back to 0.
        int subType = info != null ? info.getSubtype() : 0;
        String subTypeName = info != null ? info.getSubtypeName() : "";
        for (INetworkStatusListener listener : mListeners) {
            listener.networkStatusChanged(available, type, typeName, roaming, subType, subTypeName);
        }
    }
}
