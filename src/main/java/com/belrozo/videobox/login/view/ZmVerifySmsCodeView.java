/*
 * Collects a six-digit SMS code in six TextView boxes, fed by one transparent, full-size EditText
 * that holds keyboard focus. Each typed character is moved out of the EditText into the next box
 * through setText, which advances inputIndex and repaints the focused box. The delete key steps
 * inputIndex back and clears that box. When inputIndex reaches six, the listener receives the
 * concatenated code. showErrorState marks every box as an error, while clearCode resets the boxes
 * and index and reopens the soft keyboard after a short delay; that pending call is removed when
 * the view is detached.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import us.zoom.androidlib.utils.UIUtil;
import us.zoom.videomeetings.R;

public class ZmVerifySmsCodeView extends ConstraintLayout {

    /**
     * Number of boxes; the codeViews array size and the bounds of inputIndex depend on it.
     */
    private static final int CODE_LENGTH = 6;
    TextView[] codeViews;
    /**
     * Index of the next empty box, from 0 to 6; 6 means every box is filled.
     */
    int inputIndex = 0;
    EditText inputEdit;
    private VerifyCodeListener verifyCodeListener;
    /**
     * Posted by clearCode to open the keyboard, and removed on detach so it does not run against a
     * detached view.
     */
    private Runnable focusRunnable;

    public ZmVerifySmsCodeView(Context context) {
        this(context, null);
    }


    public ZmVerifySmsCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmVerifySmsCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (focusRunnable != null) {
            removeCallbacks(focusRunnable);
        }
    }

    public void setmVerifyCodeListener(VerifyCodeListener verifyCodeListener) {
        this.verifyCodeListener = verifyCodeListener;
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.zm_verify_sms_code_view, this);
        codeViews = new TextView[CODE_LENGTH];
        codeViews[0] = rootView.findViewById(R.id.first);
        codeViews[1] = rootView.findViewById(R.id.second);
        codeViews[2] = rootView.findViewById(R.id.third);
        codeViews[3] = rootView.findViewById(R.id.fouth);
        codeViews[4] = rootView.findViewById(R.id.fifth);
        codeViews[5] = rootView.findViewById(R.id.sixth);
        // Only the first box starts with the focused background, matching inputIndex 0.
        codeViews[0].setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_focused));
        // An invisible edit text covering the whole view receives the keyboard input
        inputEdit = new EditText(getContext());
        inputEdit.setBackgroundColor(Color.TRANSPARENT);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setCursorVisible(false);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Both -1 values mean MATCH_PARENT, so the edit text covers the boxes and receives the
        // taps.
        addView(inputEdit, -1, -1);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int charCount = s.length();
                // The watcher is removed while clearing so setText("") does not re-enter
                // onTextChanged. The EditText therefore stays empty, and the boxes are the only
                // store of digits. Pasting "1234" makes four setText calls, one per character.
                inputEdit.removeTextChangedListener(this);
                inputEdit.setText("");
                inputEdit.addTextChangedListener(this);
                if (charCount >= 1) {
                    for (int i = 0; i < charCount; ++i) {
                        setText(String.valueOf(s.charAt(i)));
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The EditText is always empty, so deletion is handled here rather than by the
                // text; acting only on ACTION_DOWN makes one press remove one digit, and returning
                // true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastDigit();
                    return true;
                }
                return false;
            }
        });
        focusRunnable = new Runnable() {
            @Override
            public void run() {
                UIUtil.openSoftKeyboard(getContext(), codeViews[0]);
            }
        };

    }
    final void setText(String text) {
        // Characters beyond the sixth are dropped.
        if (inputIndex >= 6) {
            return;
        }
        codeViews[inputIndex].setText(text);
        inputIndex ++ ;
        updateFocusState();
    }

    final void updateFocusState() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView itemView = codeViews[i];
            if (i == inputIndex) {
                itemView.setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_focused));
            } else {
                itemView.setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_normal));
            }
        }
        // The listener fires each time setText fills the sixth box, so deleting and retyping the
        // last digit fires it again.
        if (inputIndex == CODE_LENGTH) {
            if (verifyCodeListener != null) {
                verifyCodeListener.onCodeEntered(getVerifyCode());
            }
        }
    }

    /**
     * Concatenates the box texts in order from first to sixth.
     */
    private String getVerifyCode() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i< CODE_LENGTH; i++) {
            TextView itemView = codeViews[i];
            text.append(itemView.getText());
        }
        return text.toString();
    }

    private void deleteLastDigit() {
        // Deleting with no digits entered does nothing.
        if (inputIndex == 0) {
            return;
        }
        inputIndex --;
        codeViews[inputIndex].setText("");
        updateFocusState();
    }

    /**
     * Only the backgrounds change; the digits and inputIndex stay, and the next updateFocusState
     * repaints the normal and focused states.
     */
    public final void showErrorState() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView itemView = codeViews[i];
            itemView.setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_error));
        }
    }

    /**
     * Ends with inputIndex 0, every box empty, and only the first box shown as focused.
     */
    public final void clearCode() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            inputIndex = 0;
            TextView itemView = codeViews[i];
            itemView.setText("");
            if (i == inputIndex) {
                itemView.setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_focused));
            } else {
                itemView.setBackgroundDrawable(getContext().getDrawable(R.drawable.zm_textview_verify_code_normal));
            }
        }
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // The keyboard is opened 200 ms later through focusRunnable, targeting the first box.
        postDelayed(focusRunnable, 200);
    }


    /**
     * Receives the six-character code once all boxes are filled.
     */
    public interface VerifyCodeListener {
        void onCodeEntered(String code);
    }
}
