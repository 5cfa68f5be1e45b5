/*
 * Builds a plain ImageView that shows one chat message's local image, loaded with Glide. The
 * message is found by looking up the session from the messenger, then the message by its XMPP
 * GUID, both taken from the fragment arguments. If the arguments, messenger, session, message or
 * local path is missing, the view stays empty. The two static helpers resolve a session the same
 * way and ask it to download a file. They log the file id and outcome, and return false when there
 * is no session or the download call reports failure.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.util.ZMLog;

/**
 * A page of the image viewer: the picture of one chat message (arguments sessionId and messageXPPId); its statics
 * receive a chat file.
 */
public class ImageFragment extends Fragment {

    private static final String TAG = "ImageFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // FIT_CENTER scales the whole image to fit inside the view, keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bundle args = getArguments();
        // args is checked once here; the next line reads it only when session is non-null, which
        // implies args was non-null.
        ZoomChatSession session = args == null ? null : getSession(args.getString("sessionId"));
        ZoomMessage message = session == null ? null : session.getMessageByXMPPGuid(args.getString("messageXPPId"));
        if (message != null && message.getLocalFilePath() != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(message.getLocalFilePath()).into(imageView);
        }
        return imageView;
    }

    /** Receives the file of a message by its message id. */
    public static boolean downloadMessageFile(Activity activity, String sessionId, String messageId, String xmppGuid,
                                              String fileId) {
        ZoomChatSession session = getSession(sessionId);
        // With no session, downloadFile is not called and the result is false.
        boolean result = session != null && session.downloadFile(messageId, fileId);
        ZMLog.i(TAG, "downloadMessageFile %s: %b", fileId, result);
        return result;
    }

    /** Receives a file of the session by its id. */
    public static boolean downloadSessionFile(Activity activity, String sessionId, String fileId) {
        ZoomChatSession session = getSession(sessionId);
        // Same lookup as downloadMessageFile, but passes null as the message id.
        boolean result = session != null && session.downloadFile(null, fileId);
        ZMLog.i(TAG, "downloadSessionFile %s: %b", fileId, result);
        return result;
    }

    private static ZoomChatSession getSession(String sessionId) {
        // The messenger can be null, and then every lookup through this method yields null.
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getSessionById(sessionId);
    }
}
