/*
 * Runs SipCallHelper's static methods against the stub engine for a signed-in user. The feature
 * check follows the engine's feature flags, and the config and recording switches can be read and
 * cleared. A ringing call can be looked up and declined, and a dialed call can be parked only
 * after it is answered. tearDown resets the engine's static fields.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SipCallHelperTest {

    @After
    public void tearDown() {
        SipEngine.reset();
    }

    @Test
    public void facadeReachesTheSignedInUsersPhone() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        SipEngine.featureFlags = 0x4001;
        assertTrue(SipCallHelper.hasSipCallFeature());
        SipEngine.featureFlags = 0x8000;
        assertFalse(SipCallHelper.hasSipCallFeature());

        SipEngine.configEnabled = true;
        SipEngine.recordingEnabled = true;
        assertTrue(SipCallHelper.isSipConfigEnabled());
        // Clearing recording turns only recording off; resetSipConfig is what turns the config
        // flag off.
        SipCallHelper.clearSipRecording();
        assertFalse(SipCallHelper.isSipRecordingEnabled());
        SipCallHelper.resetSipConfig();
        assertFalse(SipCallHelper.isSipConfigEnabled());

        SipEngine.Call ringing = SipEngine.incomingCall("+16505550140", "Fay");
        assertEquals("+16505550140", SipCallHelper.getSipCallItem(ringing.id).getPeerNumber());
        assertEquals(SipEngine.CALL_RINGING, SipCallHelper.getSipCallState());
        // Declining returns true and removes the call, so its item lookup gives null and the
        // overall call state drops to 0.
        assertTrue(SipCallHelper.declineSipCall(ringing.id, 486, 0));
        assertNull(SipCallHelper.getSipCallItem(ringing.id));
        assertEquals(0, SipCallHelper.getSipCallState());

        SipEngine.Call call = SipEngine.dial("+16505550141");
        PhoneProtos.CmmCallParkParam park = PhoneProtos.CmmCallParkParam.newBuilder().setLocNum("7001")
                .setPeerName("Gus").setPeerNumber("+16505550141").build();
        // Parking a call that is still being dialed is refused. After the answer it succeeds, the
        // engine records the park with its location number, and the call no longer has an item.
        assertFalse(SipCallHelper.parkSipCall(new CmmCallParkParamBean(call.id, park)));
        SipEngine.answer(call.id);
        assertTrue(SipCallHelper.parkSipCall(new CmmCallParkParamBean(call.id, park)));
        assertEquals("7001", SipEngine.parkedCalls.get(0).getLocNum());
        assertNull(SipCallHelper.getSipCallItem(call.id));
    }
}
