/*
 * Inflates the dialpad layout into this linear layout and routes key presses to one listener as
 * strings. A click on any of the twelve keys goes through dispatchDialKey, which reads the key
 * text from the DialPadNumView, while a long press on zero sends a plus sign instead. setEnabled
 * toggles the same twelve keys, and a recursive walk can switch every nested DialPadNumView to its
 * dark look.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import us.zoom.videomeetings.R;

/**
 * Customized dialpad keyboard
 *
 */
public class DialKeyboardView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface OnKeyDialListener {
        void onKeyDial(String key);
    }

    /**
     * May stay null; every dispatch checks it and then drops the key.
     */
    private OnKeyDialListener listener;

    public DialKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeys();
    }

    public DialKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeys();
    }

    public DialKeyboardView(Context context) {
        super(context);
        initKeys();
    }

    public void setOnKeyDialListener(OnKeyDialListener listener) {
        this.listener = listener;
    }

    private void applyDarkMode(){
        setOnDarkMode(this);
    }

    /**
     * Walks the tree depth first, calling applyDarkMode on each DialPadNumView and descending into
     * any other view group, so keys nested in rows of any depth are reached.
     */
    private void setOnDarkMode(ViewGroup v){
        for(int i = 0; i < v.getChildCount(); i++){
            View child = v.getChildAt(i);
            if(child instanceof DialPadNumView){
                DialPadNumView dialPadNumView = (DialPadNumView) child;
                dialPadNumView.applyDarkMode();
            } else if (child instanceof ViewGroup){
                setOnDarkMode((ViewGroup)child);
            }
        }
    }

    private void initKeys() {
        inflate(getContext(), R.layout.zm_dialpad, this);

        // Listeners are attached only outside the layout editor preview.
        if (!isInEditMode()) {
            findViewById(R.id.btnKey1).setOnClickListener(this);
            findViewById(R.id.btnKey2).setOnClickListener(this);
            findViewById(R.id.btnKey3).setOnClickListener(this);
            findViewById(R.id.btnKey4).setOnClickListener(this);
            findViewById(R.id.btnKey5).setOnClickListener(this);
            findViewById(R.id.btnKey6).setOnClickListener(this);
            findViewById(R.id.btnKey7).setOnClickListener(this);
            findViewById(R.id.btnKey8).setOnClickListener(this);
            findViewById(R.id.btnKey9).setOnClickListener(this);
            findViewById(R.id.btnKey0).setOnClickListener(this);
            findViewById(R.id.btnKeyStar).setOnClickListener(this);
            findViewById(R.id.btnKeyNO).setOnClickListener(this);

            // Only zero gets a long press handler, which onLongClick relies on.
            findViewById(R.id.btnKey0).setOnLongClickListener(this);
        }
    }

    /**
     * Applies the flag to each of the twelve keys.
     */
    @Override
    public void setEnabled(boolean enabled) {
        findViewById(R.id.btnKey1).setEnabled(enabled);
        findViewById(R.id.btnKey2).setEnabled(enabled);
        findViewById(R.id.btnKey3).setEnabled(enabled);
        findViewById(R.id.btnKey4).setEnabled(enabled);
        findViewById(R.id.btnKey5).setEnabled(enabled);
        findViewById(R.id.btnKey6).setEnabled(enabled);
        findViewById(R.id.btnKey7).setEnabled(enabled);
        findViewById(R.id.btnKey8).setEnabled(enabled);
        findViewById(R.id.btnKey9).setEnabled(enabled);
        findViewById(R.id.btnKey0).setEnabled(enabled);
        findViewById(R.id.btnKeyStar).setEnabled(enabled);
        findViewById(R.id.btnKeyNO).setEnabled(enabled);
    }

    private void dispatchDialKey(View v) {
        // Views that are not dial keys, and keys with no dial string, are ignored silently.
        if (!(v instanceof DialPadNumView)) return;
        DialPadNumView dialPadNumView = (DialPadNumView) v;

        if (listener != null && dialPadNumView.getDialKey() != null) {
            listener.onKeyDial(dialPadNumView.getDialKey());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // long press on "0" dials "+"
        if (v.getId() == R.id.btnKey0) {
            // Returning true consumes the press so the normal click does not also dial 0; with no
            // listener the method returns false and the click still follows.
            if (listener != null) {
                listener.onKeyDial("+");
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        dispatchDialKey(v);
    }
}
