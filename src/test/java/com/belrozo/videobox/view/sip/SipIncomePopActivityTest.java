/*
 * Tests the incoming-call popup activity with a signed-in app and the stub SIP engine, which is
 * reset before and after each test. ringIn makes the engine ring, then builds the popup from the
 * intent that ringing started, and the tests find the popup fragment by its tag to read its
 * ringtone. Calls are accepted or declined by buttons, by headset-hook key events or by the caller
 * hanging up, and the tests then check the stub's call records and whether the activity finishes.
 */
package com.belrozo.videobox.view.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.SipCallStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SipIncomePopActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Reset here as well, so no call left in the stub by an earlier test is seen.
        SipEngine.reset();
        app = RuntimeEnvironment.getApplication();
        VideoBoxApplication.initialize(app, 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
    }

    @After
    public void tearDown() {
        SipEngine.reset();
    }

    /** The engine's incoming call opens the popup that its start intent asks for. */
    private ActivityController<SipIncomePopActivity> ringIn(String number) {
        SipEngine.incomingCall(number, "Fay");
        // The started intent is consumed here, so each ringIn builds the popup for its own call.
        return Robolectric.buildActivity(SipIncomePopActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static SipIncomePopFragment popup(SipIncomePopActivity activity) {
        // The tag is the literal fragment name, and it also finds the emergency variant checked
        // below.
        return (SipIncomePopFragment) activity.getSupportFragmentManager().findFragmentByTag("SipIncomePopFragment");
    }

    @Test
    public void incomingCallRingsUntilAcceptedOrDeclined() {
        ActivityController<SipIncomePopActivity> first = ringIn("+16505550140");
        SipIncomePopFragment fragment = popup(first.get());
        assertEquals("Fay", ((TextView) first.get().findViewById(R.id.txtBuddyName)).getText().toString());
        assertTrue(fragment.ring.isPlaying());
        String callId = SipEngine.currentCallId;
        first.get().findViewById(R.id.btnAccept).performClick();
        // Accepting stops the ringtone, connects the call and finishes the popup.
        assertFalse(fragment.ring.isPlaying());
        assertEquals(SipEngine.CALL_IN_CALL, SipEngine.call(callId).status);
        assertTrue(first.get().isFinishing());
        first.destroy();
        // The accepted call stays active in the call state manager after the popup is destroyed.
        assertTrue(SipCallStateManager.getInstance().isActive(callId));

        ActivityController<SipIncomePopActivity> second = ringIn("+16505550141");
        fragment = popup(second.get());
        assertTrue(fragment.ring.isPlaying());
        String declined = SipEngine.currentCallId;
        second.get().findViewById(R.id.btnDecline).performClick();
        assertFalse(fragment.ring.isPlaying());
        // Declining stops the ringtone and removes the call from the stub.
        assertNull(SipEngine.call(declined));
        second.destroy();
    }

    @Test
    public void headsetHookShortPressAcceptsLongPressDeclines() {
        ActivityController<SipIncomePopActivity> first = ringIn("+16505550140");
        String accepted = SipEngine.currentCallId;
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        // Down then up with no repeat counts as a short press, which accepts.
        first.get().onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, down);
        first.get().onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, up);
        assertEquals(SipEngine.CALL_IN_CALL, SipEngine.call(accepted).status);
        first.destroy();

        ActivityController<SipIncomePopActivity> second = ringIn("+16505550141");
        String declined = SipEngine.currentCallId;
        // changeTimeRepeat gives the down event a repeat count of 5, as a held key produces; this
        // long press declines.
        second.get().onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.changeTimeRepeat(down, 0, 5));
        second.get().onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, up);
        assertNull(SipEngine.call(declined));
        second.destroy();
    }

    @Test
    public void callBackFromTheEmergencyNumberShowsTheEmergencyPopupClosedWhenTheCallerHangsUp() {
        // With the emergency number set to 911, a call from 911 opens the emergency fragment.
        PTApp.getInstance().getSipCallAPI().updateEmergencyLocation(
                PhoneProtos.CmmSIPCallNomadicLocation.newBuilder().setEmgencyNumber("911").build());
        ActivityController<SipIncomePopActivity> controller = ringIn("911");
        assertTrue(popup(controller.get()) instanceof SipIncomeEmergencyPopFragment);
        assertEquals("Emergency call", ((TextView) controller.get().findViewById(R.id.txtTitle)).getText().toString());
        // The caller hanging up closes the popup.
        SipEngine.end(SipEngine.currentCallId, 0);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
