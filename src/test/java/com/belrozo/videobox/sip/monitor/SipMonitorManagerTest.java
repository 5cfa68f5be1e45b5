/*
 * Drives SipMonitorManager through the stub SipEngine as a signed-in supervisor. Agents and agent
 * calls added to the engine must appear in the manager's caches, and a monitor request joins the
 * agent's call. Repeated, disallowed or badly timed requests are refused, some with a toast.
 * tearDown resets the engine and clears the manager's cache, because both are singletons that
 * would otherwise carry agents and calls into the next test.
 */
package com.belrozo.videobox.sip.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SipMonitorManagerTest {

    @Before
    public void signIn() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-sup", "atwork", "Sam");
    }

    @After
    public void tearDown() {
        SipEngine.reset();
        SipMonitorManager.getInstance().clearCache();
    }

    @Test
    public void supervisorMonitorsAnAgentsCallAsPermittedAndTheCachesFollowTheEngine() {
        SipMonitorManager manager = SipMonitorManager.getInstance();
        SipEngine.addAgent("a1", "amy@atwork", "Amy", "811");
        assertEquals(1, manager.getAllAgents().size());
        // The returned monitor id is the key that the manager's status items and the later monitor
        // requests use.
        String monitorId = SipEngine.agentCall("a1", "Carl", "+16505550123", 0x01 | 0x02);
        assertEquals(monitorId, manager.getStatusItems("a1").get(0).getMonitorId());
        assertEquals("Carl", manager.findStatusItemByMonitorId(monitorId).getDisplayName());
        // the agent's call passes to another customer: the item shows the new one's name
        SipEngine.agentCalls.put(monitorId, SipEngine.agentCalls.get(monitorId).toBuilder().setCustomerName("Dora")
                .setCustomerNumber("+16505550127").build());
        // The stored item is swapped before the answer event, so the item the manager refreshes
        // carries the new customer.
        SipEngine.agentCallAnswered(monitorId);
        assertEquals("Dora", manager.findStatusItemByMonitorId(monitorId).getDisplayName());

        // A successful listen request makes the monitored call the current call, and that call's
        // id then maps back to the same status item.
        assertTrue(SipMonitorManager.requestMonitor(monitorId, MonitorTypes.typeListen));
        assertTrue(SipMonitorManager.isCurrentCallMonitored());
        String callId = CmmSIPCallManager.getInstance().getCurrentCallItem().getCallId();
        assertEquals(monitorId, manager.findStatusItemByCallId(callId).getMonitorId());

        // the same type again is refused with a tip; a higher one the agent's permission allows goes on the call
        assertFalse(SipMonitorManager.requestMonitor(monitorId, MonitorTypes.typeListen));
        assertEquals(RuntimeEnvironment.getApplication().getString(
                us.zoom.videomeetings.R.string.zm_sip_already_listen_148065), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.requestMonitorCurrentCall(MonitorTypes.typeWhisper));
        assertEquals(MonitorTypes.typeWhisper, SipEngine.currentCall().monitorType);
        // Barge is enabled for this call, yet requesting it by monitor id is refused and the
        // engine keeps whisper; the raise to whisper above came through requestMonitorCurrentCall.
        assertTrue(SipMonitorManager.isMonitorTypeEnabled(callId, MonitorTypes.typeBarge));
        assertFalse(SipMonitorManager.requestMonitor(monitorId, MonitorTypes.typeBarge));
        assertEquals(MonitorTypes.typeWhisper, SipEngine.currentCall().monitorType);

        // Ending the call empties the agent's status items, and removing the agent makes getAgent
        // return null.
        SipEngine.agentCallEnded(monitorId);
        assertTrue(manager.getStatusItems("a1").isEmpty());
        SipEngine.removeAgent("a1");
        assertNull(manager.getAgent("a1"));
    }

    @Test
    public void monitorRequestIsRefusedWhileTheCurrentCallIsConnecting() {
        // This agent is never added with addAgent; only its call exists in the engine.
        String monitorId = SipEngine.agentCall("a2", "Dan", "+16505550124", 0x0f);
        // The dialed call stays unanswered and becomes the current call, which is the case that
        // makes the request fail with the busy tip.
        SipEngine.Call call = SipEngine.dial("+16505550125");
        assertFalse(SipMonitorManager.requestMonitor(monitorId, MonitorTypes.typeListen));
        assertEquals(RuntimeEnvironment.getApplication().getString(
                us.zoom.videomeetings.R.string.zm_sip_monitor_call_error_busy_148065), ShadowToast.getTextOfLatestToast());

        // once answered, the plain call has nothing to monitor
        SipEngine.answer(call.id);
        assertFalse(SipMonitorManager.getInstance().requestMonitorCurrentCall(MonitorTypes.typeListen));
    }
}
