/*
 * Tests SipMessageManager's SMS handling through the stub engine while signed in with the
 * messaging flag set. An incoming message creates an unread session and a notification keyed by
 * its session id, and replies go to that same session. Sending to a new member list opens a second
 * session that gets no notification, and deleting it lowers the session count. Clearing the
 * feature flags makes the unread count 0. A second test checks the file attachment of an incoming
 * message, whose download info depends on the file still existing on disk.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SipMessageManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shadow of the system notification manager, set in signIn and used to read notifications by
     * tag and id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        VideoBoxApplication.initialize(app, 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        SipEngine.setMyNumbers("801", "+16505550000", "+16505550001");
        SipEngine.featureFlags = 1024;
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        SipEngine.reset();
    }

    private String notificationText(String sessionId) {
        // Advances the main looper by 1.5 seconds first, so that any delayed posting has run. The
        // session id serves as the tag with id 0, and null means nothing was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Notification notification = notifications.getNotification(sessionId, 0);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void incomingSmsIsUnreadAndNotifiedAndRepliesGoToItsSession() {
        SipEngine.Message in = SipEngine.receiveSms("+16505550150", "+16505550001", "Are you in?");
        assertEquals("Are you in?", notificationText(in.sessionId));
        assertEquals(1, SipMessageManager.getUnreadSessionCount());

        // Replying to an existing session returns that same session id.
        assertEquals(in.sessionId, SipMessageManager.sendMessage(in.sessionId, "Yes", null, null, null));
        assertEquals(2, SipMessageManager.getMessageDataApi().getMessageCount(in.sessionId));
        // After the reply the session holds two messages but still one unread, so sending does not
        // mark the incoming message as read.
        assertEquals(1, SipMessageManager.getUnreadCount(in.sessionId));
        assertEquals(1, SipMessageManager.getUnreadMessageCount());

        String other = SipMessageManager.sendMessage("+16505550001", "Hello", Collections.singletonList("+16505550151"),
                null, null);
        assertEquals(2, SipMessageManager.getSessionCount());
        assertEquals(other, SipMessageManager.getSessionWithMembers("+16505550001",
                Collections.singletonList("+16505550151")).getId());
        // A session opened only by sending gets no notification.
        assertNull(notificationText(other));

        SipMessageManager.deleteSession(other);
        assertEquals(1, SipMessageManager.getSessionCount());

        SipEngine.featureFlags = 0;
        assertEquals(0, SipMessageManager.getUnreadMessageCount());
    }

    @Test
    public void fileMessageShowsTheFileThatTheEngineKeeps() throws Exception {
        File photo = folder.newFile("photo.png");
        Files.write(photo.toPath(), new byte[1234]);
        // With empty text and an attached file, the notification shows the file name instead.
        SipEngine.Message in = SipEngine.receiveSms("+16505550152", "+16505550001", "", photo.getPath());
        assertEquals("photo.png", notificationText(in.sessionId));

        IPBXFile file = SipMessageManager.getSession(in.sessionId).getMessageById(in.id).getFileAt(0);
        assertEquals(1234, file.getFileSize());
        assertTrue(file.isFileDownloaded());
        assertEquals("png", file.getFileExt());
        assertEquals(in.id, file.getMessageId());
        assertNotNull(file.getDownloadInfo());
        assertEquals(photo.getPath(), file.getDownloadInfo().getLocalPath());

        // Once the file is gone, the same IPBXFile returns null for its download info, so the
        // check against the disk happens on each call.
        photo.delete();
        assertNull(file.getDownloadInfo());
    }
}
