/*
 * Exercises the second-factor screen, both launched directly from a bare activity and reached
 * through a full SSO sign-in. The engine's static MFA sign-in object holds the generated code,
 * which tests read back to type right or wrong codes. Send-code behaviour depends on whether the
 * phone is verified. Code entry runs through the last field of the six-cell code view. The resend
 * countdown is driven by advancing the main looper's clock. Static engine state and the local
 * server, if one was started, are cleared after each test.
 */
package com.belrozo.videobox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.E2eCannotSendDialog;
import com.belrozo.videobox.login.view.ZmVerifySmsCodeView;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmMultiFactorAuthActivityTest {

    private ZMActivity from;
    private AppServerStub server;

    @Before
    public void initialise() {
        // The application is initialized before any activity is built, and a plain activity serves
        // as the launcher for show().
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        from = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /**
     * show() only starts an intent from the launcher. The intent is captured and used to build the
     * screen, and the phone-verified flag is passed to the engine's MFA sign-in.
     */
    private ZmMultiFactorAuthActivity open(boolean phoneVerified) {
        ZmMultiFactorAuthActivity.show(from, PTEngine.startMfaSignIn("lina", "d1", "Lina", "+15550101", phoneVerified));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ZmMultiFactorAuthActivity.class, intent).setup().get();
    }

    /** An SSO sign-in of an account with a second factor opens this screen from the main screen's sign-in entry. */
    private ZmMultiFactorAuthActivity openFromSignIn() throws Exception {
        // Setting a second-factor phone makes the engine send a sign-in for the known domain to
        // this screen instead of completing it.
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PTEngine.ssoDomains.add("acme.example");
        PTEngine.mfaPhone = "+15550101";
        main.open("Meeting sign-in");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        login.findViewById(R.id.linkSSOLogin).performClick();
        // Runs the posted work that shows the SSO form before its domain field is looked up.
        idle(0);
        ((EditText) login.findViewById(R.id.edtDomain)).setText("acme.example");
        login.findViewById(R.id.btnSsoSignIn).performClick();
        // The sign-in screen stays open because the second factor is still pending.
        assertFalse(login.isFinishing());
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ZmMultiFactorAuthActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        PTEngine.mfaPhone = null;
        PTEngine.ssoDomains.clear();
        // Only openFromSignIn starts a server, so tests that use open() leave the field null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Moves the main looper's clock forward by the given seconds, running every task that falls
     * due. Zero runs only what is already pending.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sendCodeIsAcceptedForAVerifiedPhoneAndRefusedOtherwise() {
        ZmMultiFactorAuthActivity mfa = open(true);
        mfa.findViewById(R.id.btnSendCode).performClick();
        // A verified phone gets a six-digit code and shows the code view. An unverified one gets
        // no code, hides the view and, once the looper runs, shows the cannot-send dialog.
        assertTrue(PTEngine.mfaSignIn.code.matches("\\d{6}"));
        assertEquals(View.VISIBLE, mfa.findViewById(R.id.smsCodeView).getVisibility());

        mfa = open(false);
        mfa.findViewById(R.id.btnSendCode).performClick();
        idle(0);
        assertNull(PTEngine.mfaSignIn.code);
        assertEquals(View.GONE, mfa.findViewById(R.id.smsCodeView).getVisibility());
        assertNotNull(mfa.getSupportFragmentManager().findFragmentByTag(E2eCannotSendDialog.class.getName()));
    }

    @Test
    public void pastedWrongCodeShowsTheErrorAndTypedRightCodeSignsIn() throws Exception {
        ZmMultiFactorAuthActivity mfa = openFromSignIn();
        mfa.findViewById(R.id.btnSendCode).performClick();
        String code = PTEngine.mfaSignIn.code;
        ZmVerifySmsCodeView codeView = mfa.findViewById(R.id.smsCodeView);
        EditText edit = (EditText) codeView.getChildAt(codeView.getChildCount() - 1);

        // Setting the whole text at once acts like a paste. Dropping the first digit and adding a
        // digit unlike it always gives a wrong code: "123456" becomes "234562", and "111111"
        // becomes "111112".
        edit.setText(code.substring(1) + (code.charAt(0) == '1' ? "2" : "1"));
        assertFalse(mfa.isFinishing());
        // A wrong code marks the first cell with the error background, and the screen stays open.
        assertEquals(R.drawable.zm_textview_verify_code_error,
                shadowOf(mfa.findViewById(R.id.first).getBackground()).getCreatedFromResId());
        // Six delete presses are enough to clear all six cells, so the last cell ends up empty.
        for (int i = 0; i < 6; i++) {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("", ((TextView) mfa.findViewById(R.id.sixth)).getText().toString());
        // Typing the right code one digit at a time finishes the screen and completes the SSO
        // sign-in for the domain.
        for (char digit : code.toCharArray()) {
            edit.append(String.valueOf(digit));
        }
        assertTrue(mfa.isFinishing());
        assertEquals("acme.example", PTEngine.domainId);
    }

    @Test
    public void sendCodeCountsDownSixtySecondsThenOffersResend() {
        ZmMultiFactorAuthActivity mfa = open(true);
        TextView sending = mfa.findViewById(R.id.txtSending);
        TextView send = mfa.findViewById(R.id.btnSendCode);
        send.performClick();
        // The countdown starts at 60 and hides the send button. It drops by one for each second
        // idled, and after 60 seconds in total the button returns labelled "Resend".
        assertEquals("Resend in 60 s", sending.getText().toString());
        assertEquals(View.GONE, send.getVisibility());
        idle(1);
        assertEquals("Resend in 59 s", sending.getText().toString());
        idle(59);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("Resend", send.getText().toString());
        send.performClick();
        idle(0);
        // Resending to a verified phone shows no dialog and restarts the countdown at 60.
        assertNull(mfa.getSupportFragmentManager().findFragmentByTag(E2eCannotSendDialog.class.getName()));
        assertEquals("Resend in 60 s", sending.getText().toString());
    }
}
