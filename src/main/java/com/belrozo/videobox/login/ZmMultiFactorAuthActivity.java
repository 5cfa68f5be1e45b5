/*
 * Runs the SMS step of a sign-in that needs a second factor. show passes the pending request as
 * bytes in the intent. onCreate parses it back and wires the send view and the code boxes to this
 * activity. A code the engine accepts ends the screen with RESULT_OK; a refused code leaves it
 * open with an error shown, so the user can try again.
 */
package com.belrozo.videobox.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.login.view.ZmBaseMultiFactorAuthView;
import com.belrozo.videobox.login.view.ZmVerifySmsCodeView;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.view.ZMVerifyCodeView;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** Second sign-in step: sends a code by SMS to the account's phone and signs in with the code entered. */
public class ZmMultiFactorAuthActivity extends ZMActivity
        implements ZMVerifyCodeView.VerifyCodeCallBack, ZmVerifySmsCodeView.VerifyCodeListener {

    public static final int AUTH_TYPE_SMS = 1;
    private static final String ARG_MFA = "ARG_MFA";

    private PTAppProtos.MultiFactorAuth mfa;
    private ZmBaseMultiFactorAuthView mfaView;
    private ZmVerifySmsCodeView smsCodeView;

    public static void show(ZMActivity activity, PTAppProtos.MultiFactorAuth mfa) {
        Intent intent = new Intent(activity, ZmMultiFactorAuthActivity.class);
        // Intent extras cannot hold the protobuf object itself, so it travels as its serialized
        // bytes.
        intent.putExtra(ARG_MFA, mfa.toByteArray());
        ActivityLauncher.launch(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mfa = PTAppProtos.MultiFactorAuth.parseFrom(getIntent().getByteArrayExtra(ARG_MFA));
        } catch (InvalidProtocolBufferException e) {
            // If the bytes do not parse, the screen closes before any layout is set.
            finish();
            return;
        }
        setContentView(R.layout.zm_multi_factor_auth);
        mfaView = findViewById(R.id.mfaView);
        mfaView.setmMultiFactorAuth(mfa);
        ((TextView) findViewById(R.id.txtMfaPhone)).setText(getString(R.string.zm_mfa_code_to_phone, mfa.getMfaPhoneNumber()));
        ZMVerifyCodeView sendView = findViewById(R.id.verifyCodeView);
        sendView.setmVerifyCodeCallBack(this);
        // The send button is enabled from the start, so the user can request the first code.
        sendView.setSendEnabled(true);
        smsCodeView = findViewById(R.id.smsCodeView);
        smsCodeView.setmVerifyCodeListener(this);
    }

    @Override
    public void onResendCode() {
        // AUTH_TYPE_SMS, which is 1, asks for the code by SMS.
        mfaView.sendVerificationCode(AUTH_TYPE_SMS);
    }

    /** The code is on its way: the boxes for it show. */
    public void onMfaCodeSent(int authType) {
        // clearCode empties the boxes, so a code typed before a resend does not stay.
        mfaView.setAuthStep(ZmBaseMultiFactorAuthView.STEP_2);
        smsCodeView.setVisibility(View.VISIBLE);
        smsCodeView.clearCode();
    }

    @Override
    public void onCodeEntered(String code) {
        // The engine returns 0 for an accepted code, and any other value leaves the user on this
        // screen.
        if (PTApp.getInstance().verifyMFACode(mfa.getUserMFAToken(), code) == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            smsCodeView.showErrorState();
        }
    }
}
