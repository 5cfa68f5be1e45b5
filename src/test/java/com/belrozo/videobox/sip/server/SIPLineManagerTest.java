/*
 * Seeds the stub engine with a shared-line user and two line calls. It then checks that
 * SIPLineManager builds a SipUser with its lines keyed by id, and returns only that user's line
 * calls, with formatted peer fields and a start time derived from the duration. The returned list
 * is a snapshot: clearing the engine's calls afterwards leaves it unchanged. tearDown resets the
 * engine's static collections.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SIPLineManagerTest {

    @After
    public void tearDown() {
        SipEngine.reset();
    }

    @Test
    public void sharedLineUsersAndTheirLinesCallsAreSnapshots() {
        SipEngine.sharedLineUsers.put("u7", PTAppProtos.CmmSIPUser.newBuilder().setID("u7").setUserName("Hal")
                .setExtension("807").addLines(PTAppProtos.CmmSIPLine.newBuilder().setID("l7").setCanPickUpCall(true)).build());
        SipEngine.lineCalls.add(PTAppProtos.CmmSIPLineCallItem.newBuilder().setLineCallID("lc1").setLineID("l7")
                .setUserID("u7").setPeerName("Ivy").setPeerNumber("+1 650-555-0160").setStatus(3).setDurationTime(90)
                .build());
        // This call belongs to another user and must be left out of the result for "u7".
        SipEngine.lineCalls.add(PTAppProtos.CmmSIPLineCallItem.newBuilder().setLineCallID("lc2").setUserID("u8").build());

        SipUser user = SIPLineManager.getInstance().getSipUserById("u7");
        assertEquals("807", user.getExtension());
        assertTrue(user.getLines().get("l7").canPickUpCall());

        long before = System.currentTimeMillis();
        List<SipLineCallItem> calls = SIPLineManager.getInstance().getLineCallItemsByUserId("u7");
        assertEquals(1, calls.size());
        // The peer number comes back with its spaces and hyphens removed.
        assertEquals("+16505550160", calls.get(0).getFormattedPeerNumber());
        assertEquals("Ivy", calls.get(0).getFormattedPeerName());
        // The start time is expected near now minus the 90 second duration, that is 90 000 ms
        // earlier; the 5 second tolerance covers the time between reading the clock and making the
        // call.
        assertTrue(Math.abs(before - 90_000L - calls.get(0).getStartTime()) < 5_000);
        SipEngine.lineCalls.clear();
        assertEquals(1, calls.size());
    }
}
