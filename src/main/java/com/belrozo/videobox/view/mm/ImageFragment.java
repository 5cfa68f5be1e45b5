package com.belrozo.videobox.view.mm;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.util.ZMLog;

/**
 * A chat image; its statics receive a chat file.
 */
public class ImageFragment extends Fragment {

    private static final String TAG = "ImageFragment";

    /** Receives the file of a message, which xmppGuid names to the chat server. */
    public static boolean downloadMessageFile(Activity activity, String sessionId, String messageId, String xmppGuid,
                                              String fileId) {
        ZoomChatSession session = getSession(sessionId);
        boolean result = session != null && session.downloadFile(messageId, fileId);
        ZMLog.i(TAG, "downloadMessageFile %s: %b", fileId, result);
        return result;
    }

    /** Receives a file of the session by its id. */
    public static boolean downloadSessionFile(Activity activity, String sessionId, String fileId) {
        ZoomChatSession session = getSession(sessionId);
        boolean result = session != null && session.downloadFile(null, fileId);
        ZMLog.i(TAG, "downloadSessionFile %s: %b", fileId, result);
        return result;
    }

    private static ZoomChatSession getSession(String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getSessionById(sessionId);
    }
}
