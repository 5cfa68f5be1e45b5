/*
 * Checks how a contact notice keeps the local friend list and user store in step with the stub
 * server. An ADDED notice fetches the user from the server, stores them and flags them as a
 * friend, and a REMOVED notice takes the flag away. Both are confirmed by a contacts-changed
 * broadcast. With a refused access token the fetch fails, a token-expire broadcast is sent and no
 * user is stored. Each test starts its own logged-in server and stops it afterwards.
 */
package com.selnotro.atwork.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.newmessage.post.notify.ContactNotifyMessage;
import com.selnotro.atwork.modules.contact.fragment.ContactFragment;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.RelationshipRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    /**
     * Set by each test when it starts its server; stopped after every test.
     */
    private AppServerStub mServer;

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Builds a notice for a user in the logged-in user's domain, so the manager looks them up on
     * the same server.
     */
    private static ContactNotifyMessage notice(ContactNotifyMessage.Operation operation, String userId) {
        ContactNotifyMessage message = new ContactNotifyMessage();
        message.mOperation = operation;
        message.mContact = new ContactNotifyMessage.Contact();
        message.mContact.mUserId = userId;
        message.mContact.mDomainId = LocalServer.DOMAIN_ID;
        return message;
    }

    @Test
    public void friendNoticeAddsTheFriendFetchedFromTheServerAndRemovesIt() throws Exception {
        mServer = LocalServer.startLoggedIn();
        // The user exists only on the server, so storing them proves the manager fetched them.
        mServer.addUser("u-zhao", LocalServer.DOMAIN_ID, "zhaolei", "Zhao Lei", "male", 0, 0);
        Context context = RuntimeEnvironment.getApplication();
        // Counts contacts-changed broadcasts; a one-element array lets the anonymous receiver
        // update it.
        final int[] refreshed = new int[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshed[0]++;
            }
        }, new IntentFilter(ContactFragment.ACTION_CONTACTS_DATA_CHANGED));

        ContactManager.receiveContactNotify(notice(ContactNotifyMessage.Operation.ADDED, "u-zhao"), false);
        // The fetch runs off the main thread; the first broadcast marks the end of the add.
        LocalServer.waitFor(() -> refreshed[0] == 1);
        assertTrue(RelationshipRepository.getInstance().queryFlagRelationShipUserIds().contains("u-zhao"));
        // The stored name comes from the server's record.
        assertEquals("Zhao Lei", UserDaoService.getInstance().queryUser("u-zhao", LocalServer.DOMAIN_ID).mName);

        ContactManager.receiveContactNotify(notice(ContactNotifyMessage.Operation.REMOVED, "u-zhao"), false);
        // The second broadcast marks the end of the removal.
        LocalServer.waitFor(() -> refreshed[0] == 2);
        assertFalse(RelationshipRepository.getInstance().queryFlagRelationShipUserIds().contains("u-zhao"));
    }

    @Test
    public void friendNoticeWithARefusedTokenStoresNoUser() throws Exception {
        mServer = LocalServer.startLoggedIn();
        mServer.addUser("u-qian", LocalServer.DOMAIN_ID, "qian", "Qian Yu", "male", 0, 0);
        Context context = RuntimeEnvironment.getApplication();
        // A token the server refuses makes the fetch for u-qian fail.
        com.selnotro.atwork.infrastructure.shared.LoginUserInfo.getInstance()
                .setLoginUser(context, LocalServer.USER_ID, LocalServer.DOMAIN_ID, "lina", "not-a-token");
        final boolean[] expired = new boolean[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                expired[0] = true;
            }
        }, new IntentFilter("TOKEN_EXPIRE"));

        ContactManager.receiveContactNotify(notice(ContactNotifyMessage.Operation.ADDED, "u-qian"), false);
        // The test waits for the expiry broadcast; until it arrives there is nothing to check.
        LocalServer.waitFor(() -> expired[0]);
        assertTrue(expired[0]);
        // Querying with a null domain expects no stored copy of u-qian.
        assertEquals(null, UserDaoService.getInstance().queryUser("u-qian", null));
    }
}
