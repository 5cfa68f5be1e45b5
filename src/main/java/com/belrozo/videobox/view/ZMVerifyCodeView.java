/*
 * A send/resend control for a verification code. It inflates a layout holding a send button and a
 * status text. A click hides the button, shows a 60-second countdown in the text that updates
 * every second, and asks the callback to send a code. Once no timer runs, sendEnabled and
 * firstSend decide what updateButtonState shows. setSendEnabled waits for a running timer, while
 * finishCountDown and detaching from the window cancel it.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import us.zoom.videomeetings.R;

public class ZMVerifyCodeView extends FrameLayout implements View.OnClickListener {
    /**
     * Status text shown in place of the button, either while sending is disabled or while a
     * countdown runs.
     */
    TextView sendingText;
    Button sendButton;
    /**
     * Non-null only while a countdown runs; setSendEnabled and onDetachedFromWindow check it to
     * decide whether to redraw.
     */
    CountDownTimer countDownTimer;
    /**
     * 60000 ms over 1000 ms ticks gives a 60-second wait between sends.
     */
    private static final long COUNTDOWN_MILLIS = 60000;
    private static final long TICK_MILLIS = 1000;
    private VerifyCodeCallBack callback;
    private boolean sendEnabled = false;
    /**
     * Picks the send label over the resend label; cleared on the first click.
     */
    private boolean firstSend = true;

    public ZMVerifyCodeView(Context context) {
        this(context, null);
    }

    public ZMVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZMVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling keeps the timer from ticking against a detached view, then the idle state is
        // drawn.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            updateButtonState();
        }
        super.onDetachedFromWindow();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.zm_verify_code_view, this);
        sendButton = findViewById(R.id.btnSendCode);
        sendButton.setOnClickListener(this);
        sendingText = findViewById(R.id.txtSending);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSendCode) {
            startCountDown();
        }
    }

    public void setmVerifyCodeCallBack(VerifyCodeCallBack b) {
        this.callback = b;
    }

    public final void setSendEnabled(boolean sendEnabled) {
        // While a countdown runs the value is only stored; it shows once the timer finishes or
        // finishCountDown is called.
        this.sendEnabled = sendEnabled;
        if (countDownTimer == null) {
            updateButtonState();
        }
    }

    public final void finishCountDown() {
        sendEnabled = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        updateButtonState();
    }

    final void updateButtonState() {
        // With sendEnabled true and firstSend false the button reads resend; with it false the
        // button is hidden and the text is drawn in the disabled colour.
        if (sendEnabled) {
            sendButton.setVisibility(VISIBLE);
            sendButton.setText(firstSend ? R.string.zm_btn_send_code_109213 : R.string.zm_msg_resend_70707);
            sendingText.setVisibility(GONE);
        } else {
            sendButton.setVisibility(GONE);
            sendingText.setVisibility(VISIBLE);
            sendingText.setText(R.string.zm_btn_send_code_109213);
            sendingText.setTextColor(getResources().getColor(R.color.zm_v2_border_disabled));
        }
    }

    private void startCountDown() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // A second click while counting restarts the full 60 seconds rather than running two
        // timers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendButton.setVisibility(GONE);
        sendingText.setVisibility(VISIBLE);
        // 60000 / 1000 = 60, so the text reads 60 seconds before the first tick.
        long seconds = COUNTDOWN_MILLIS / 1000;
        sendingText.setText(ctx.getString(R.string.zm_description_resend_code_seconds_109213, seconds));
        sendingText.setTextColor(getResources().getColor(R.color.zm_v2_txt_secondary));
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_MILLIS) {
            @Override
            public final void onTick(long millisUntilFinished) {
                Context ctx = getContext();
                if (ctx == null) {
                    return;
                }
                // Integer division truncates, so 59400 ms shows 59.
                long seconds = millisUntilFinished / 1000;
                sendingText.setText(ctx.getString(R.string.zm_description_resend_code_seconds_109213, seconds));
            }

            @Override
            public final void onFinish() {
                if (sendButton != null && sendingText != null) {
                    sendButton.setVisibility(VISIBLE);
                    sendButton.setText(R.string.zm_msg_resend_70707);
                    sendingText.setVisibility(GONE);
                    // updateButtonState runs last, so its sendEnabled check decides what stays
                    // visible; firstSend is already false, so an enabled button reads resend.
                    updateButtonState();
                }

                // Cleared so that setSendEnabled redraws directly again.
                countDownTimer = null;
            }
        };

        firstSend = false;

        countDownTimer.start();

        // The callback fires after the timer starts, on every click including the first.
        if (callback != null) {
            callback.onResendCode();
        }
    }


    public interface VerifyCodeCallBack {
        void onResendCode();
    }
}
