/*
 * Checks the per-call sessions of SipCallStateManager using two calls from the stub engine. Hold,
 * mute and merge flags are kept per call id, and unholdAll clears hold. syncOnlineState marks
 * every call of a merged conference online and drops the online mark set earlier on an id the
 * engine does not know. A second monitor attached to a call replaces the first. tearDown resets
 * the engine and clears the sessions, because the manager is a singleton.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SipCallStateManagerTest {

    @After
    public void tearDown() {
        SipEngine.reset();
        SipCallStateManager.getInstance().clearSessions();
    }

    @Test
    public void flagsFollowEachCallAndSyncMarksTheConferenceOnline() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        SipCallStateManager states = SipCallStateManager.getInstance();
        SipEngine.Call host = SipEngine.incomingCall("+16505550130", "Eve");
        SipEngine.answer(host.id);
        SipEngine.Call other = SipEngine.dial("+16505550131");
        SipEngine.answer(other.id);
        // Answering the second call puts the first call on hold in the engine.
        assertEquals(SipEngine.CALL_HOLD, host.status);

        states.holdCall(host.id);
        states.muteCall(other.id);
        states.mergeCall(host.id);
        states.unholdAll();
        assertFalse(states.findSession(host.id).isHold());
        assertTrue(SipCallStateManager.isMuted(other.id));
        assertTrue(SipCallStateManager.isMerged(host.id));

        states.setOnline("call-gone");
        SipEngine.merge(host.id, other.id);
        states.syncOnlineState(host.id);
        assertTrue(SipCallStateManager.isOnline(host.id));
        assertTrue(SipCallStateManager.isOnline(other.id));
        assertFalse(SipCallStateManager.isOnline("call-gone"));

        states.attachMonitor(host.id, new CallMonitorInfo(host.id, 1, 0));
        states.attachMonitor(host.id, new CallMonitorInfo(host.id, 3, 2));
        // The later attachMonitor call wins, so the type is 3, not 1.
        assertEquals(3, states.getMonitor(host.id).getMonitorType());
    }
}
