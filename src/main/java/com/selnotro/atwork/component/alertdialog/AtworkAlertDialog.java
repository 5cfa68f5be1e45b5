/*
 * Builds a white, rounded alert entirely in code, configured through chained setters. The
 * constructor lays out a vertical column: a hidden title, the message, and a right-aligned button
 * row. The row holds a hidden dead button and a bright button preset to the platform OK text.
 * Setting a title or a dead-button text makes that view visible. Both buttons send clicks through
 * onButtonClick, which calls the listener set for that button or, when none is set, dismisses the
 * dialog.
 */
package com.selnotro.atwork.component.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.infrastructure.utils.DensityUtil;
import com.selnotro.atwork.utils.ThemeResourceHelper;

/**
 * The app's alert: optional title, a message, a "dead" (cancel) button shown once it has a text, and a
 * "bright" (confirm) button. A button without a listener just closes the dialog.
 */
public class AtworkAlertDialog extends Dialog {

    /** Click on one of the dialog's buttons. */
    public interface OnBrightOrDeadClickListener {
        void onClick(AtworkAlertDialog dialog);
    }

    private final TextView mTitleView;
    private final TextView mContentView;
    private final TextView mDeadBtn;
    private final TextView mBrightBtn;

    private OnBrightOrDeadClickListener mBrightListener;
    private OnBrightOrDeadClickListener mDeadListener;

    public AtworkAlertDialog(Context context) {
        super(context);
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DensityUtil.dip2px(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(background);
        // The 280dp minimum width keeps a short message from shrinking the card.
        root.setMinimumWidth(DensityUtil.dip2px(context, 280));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setPadding(padding, padding, padding, 0);
        // The title is hidden until setTitleText is called, so a dialog without a title shows no
        // empty space above the message.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentView.setTextColor(Color.DKGRAY);
        mContentView.setPadding(padding, padding, padding, padding);
        root.addView(mContentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDeadBtn = newButton(context, Color.GRAY);
        // The cancel button stays GONE, taking no room in the row, until setDeadBtnText gives it a
        // text.
        mDeadBtn.setVisibility(View.GONE);
        // The lambdas read the listener fields at click time, so a listener set or replaced after
        // construction is the one called.
        mDeadBtn.setOnClickListener(v -> onButtonClick(mDeadListener));
        buttons.addView(mDeadBtn);

        mBrightBtn = newButton(context, ThemeResourceHelper.getThemeColor(context));
        mBrightBtn.setText(android.R.string.ok);
        mBrightBtn.setOnClickListener(v -> onButtonClick(mBrightListener));
        buttons.addView(mBrightBtn);

        setContentView(root);
        // The window's own background is made transparent so that only the rounded
        // GradientDrawable shows, with its corners uncovered.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView newButton(Context context, int textColor) {
        TextView button = new TextView(context);
        int padding = DensityUtil.dip2px(context, 16);
        // Top padding is half the other sides. For example, 16dp at density 2 is 32px, giving 16px
        // on top and 32px elsewhere, which tightens the gap below the message.
        button.setPadding(padding, padding / 2, padding, padding);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        return button;
    }

    /**
     * A set listener takes over closing: the dialog stays open unless that listener dismisses it.
     */
    private void onButtonClick(OnBrightOrDeadClickListener listener) {
        if (null != listener) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * The resource overloads resolve the string through the dialog's context and delegate to the
     * String overloads.
     */
    public AtworkAlertDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    /**
     * Any call shows the title, even with null or empty text.
     */
    public AtworkAlertDialog setTitleText(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AtworkAlertDialog setContent(int resId) {
        return setContent(getContext().getString(resId));
    }

    public AtworkAlertDialog setContent(String content) {
        mContentView.setText(content);
        return this;
    }

    public AtworkAlertDialog setBrightBtnText(int resId) {
        return setBrightBtnText(getContext().getString(resId));
    }

    /**
     * This only changes the text; the bright button stays visible whatever it says.
     */
    public AtworkAlertDialog setBrightBtnText(String text) {
        mBrightBtn.setText(text);
        return this;
    }

    public AtworkAlertDialog setDeadBtnText(int resId) {
        return setDeadBtnText(getContext().getString(resId));
    }

    public AtworkAlertDialog setDeadBtnText(String text) {
        mDeadBtn.setText(text);
        mDeadBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passing null restores the default of dismissing on click.
     */
    public AtworkAlertDialog setClickBrightColorListener(OnBrightOrDeadClickListener listener) {
        mBrightListener = listener;
        return this;
    }

    public AtworkAlertDialog setClickDeadColorListener(OnBrightOrDeadClickListener listener) {
        mDeadListener = listener;
        return this;
    }
}
