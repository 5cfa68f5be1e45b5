/*
 * Builds an alert dialog entirely in code. The Builder collects the title, message, custom view,
 * list adapter, up to three button texts with listeners, and some flags. create() constructs the
 * dialog, applies cancelability and sets as content a vertical LinearLayout made by buildContent,
 * which adds the title, message, view, list and button bar in that order and skips each part left
 * unset. The dialog's button fields are filled during that build. Each button or list tap calls
 * its listener with the dialog and, depending on the flags, dismisses it.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/** Alert dialog of the SDK: a title, a message, a custom view or a list, and up to three buttons. */
public class ZMAlertDialog extends Dialog {

    /**
     * Assigned by the Builder while it builds the content; a field stays null when that button's
     * text was null.
     */
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mNeutralButton;

    public ZMAlertDialog(Context context, int theme) {
        super(context, theme);
        // Drops the window's own title area, since the content draws its own title; this must
        // happen before any content is set, which create() does only after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The button for {@link DialogInterface#BUTTON_POSITIVE}, NEGATIVE or NEUTRAL, or null if it was not set. */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                return mPositiveButton;
            case BUTTON_NEGATIVE:
                return mNegativeButton;
            case BUTTON_NEUTRAL:
                return mNeutralButton;
            default:
                return null;
        }
    }

    public static class Builder {

        /**
         * Read again when clicks happen, because the click handlers refer back to this Builder.
         */
        private final Context mContext;
        /**
         * 0 means create() looks up alertDialogTheme in the context's theme.
         */
        private int mTheme;
        private CharSequence mTitle;
        /**
         * 0 or less keeps the default size: 14sp for the small multiline title, 18sp otherwise.
         */
        private float mTitleFontSize;
        /**
         * 0 keeps the TextView's default colour, so a colour whose int value is 0 cannot be
         * chosen.
         */
        private int mTitleTxtColor;
        private boolean mSmallTitleMultiline;
        private CharSequence mMessage;
        private View mView;
        /** Whether the custom view fills the dialog without the side padding. */
        private boolean mViewFillsDialog;
        private ListAdapter mAdapter;
        private DialogInterface.OnClickListener mAdapterListener;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private CharSequence mNeutralText;
        private DialogInterface.OnClickListener mNeutralListener;
        private boolean mCancelable = true;
        /** Buttons stacked one above the other, across the whole width. */
        private boolean mVerticalOptionStyle;
        /**
         * Affects only the three buttons; a tap on a list row dismisses the dialog whatever this
         * is set to.
         */
        private boolean mAutoClickBtnDismiss = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        /** Title size in sp. */
        public Builder setTitleFontSize(float size) {
            mTitleFontSize = size;
            return this;
        }

        public Builder setTitleTxtColor(int color) {
            mTitleTxtColor = color;
            return this;
        }

        /** A smaller, normal-weight title that may take any number of lines. */
        public Builder setSmallTitleMutlilineStyle(boolean smallMultiline) {
            mSmallTitleMultiline = smallMultiline;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setView(View view) {
            return setView(view, false);
        }

        /** With fillDialog the view is shown edge to edge, without the padding that message and title have. */
        public Builder setView(View view, boolean fillDialog) {
            mView = view;
            mViewFillsDialog = fillDialog;
            return this;
        }

        /** Shows the adapter's rows as a list; a tap calls the listener with the row's position and dismisses. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mAdapterListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(mContext.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setVerticalOptionStyle(boolean vertical) {
            mVerticalOptionStyle = vertical;
            return this;
        }

        /** Whether a button click dismisses the dialog after calling the button's listener (the default). */
        public Builder setEnableAutoClickBtnDismiss(boolean enable) {
            mAutoClickBtnDismiss = enable;
            return this;
        }

        /**
         * Each call makes a new dialog, and each one gets its own freshly built content views.
         */
        public ZMAlertDialog create() {
            int theme = mTheme;
            if (theme == 0) {
                TypedValue value = new TypedValue();
                // If the attribute does not resolve, theme stays 0 and is passed on unchanged.
                if (mContext.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true)) {
                    theme = value.resourceId;
                }
            }
            ZMAlertDialog dialog = new ZMAlertDialog(mContext, theme);
            dialog.setCancelable(mCancelable);
            // buildContent takes the dialog so that the click handlers it installs can pass it to
            // listeners and dismiss it.
            dialog.setContentView(buildContent(dialog));
            return dialog;
        }

        public ZMAlertDialog show() {
            ZMAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private View buildContent(final ZMAlertDialog dialog) {
            Context context = dialog.getContext();
            // Side padding shared by title, message and padded view, rounded through dp(); at
            // density 2 it is 48px.
            int padding = dp(context, 24);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);

            // A null or empty title adds no view, and the message's top padding below depends on
            // this same test.
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(context);
                title.setText(mTitle);
                if (mSmallTitleMultiline) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleFontSize > 0 ? mTitleFontSize : 14);
                } else {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleFontSize > 0 ? mTitleFontSize : 18);
                    title.setTypeface(Typeface.DEFAULT_BOLD);
                    // Only the normal style limits the title, to two lines ending in an ellipsis;
                    // the small style leaves the line count unlimited.
                    title.setMaxLines(2);
                    title.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (mTitleTxtColor != 0) {
                    title.setTextColor(mTitleTxtColor);
                }
                title.setPadding(padding, dp(context, 20), padding, dp(context, 8));
                root.addView(title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Message, view and list take what is left when the dialog is taller than the screen.
            if (!TextUtils.isEmpty(mMessage)) {
                ScrollView scroll = new ScrollView(context);
                TextView message = new TextView(context);
                message.setText(mMessage);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Without a title the message gets the full 24dp on top; with one, the title's 8dp
                // bottom padding provides the gap instead.
                message.setPadding(padding, TextUtils.isEmpty(mTitle) ? padding : 0, padding, dp(context, 8));
                scroll.addView(message);
                root.addView(scroll, contentParams());
            }
            if (mView != null) {
                LinearLayout frame = new LinearLayout(context);
                // With fillDialog set the frame has no padding, so the view reaches both edges of
                // the dialog.
                if (!mViewFillsDialog) {
                    frame.setPadding(padding, 0, padding, 0);
                }
                frame.addView(mView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                root.addView(frame, contentParams());
            }
            if (mAdapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(mAdapter);
                list.setDivider(null);
                // The position handed to the listener is the adapter position and arrives as the
                // which argument; the listener is read at tap time from the Builder.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mAdapterListener != null) {
                            mAdapterListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                root.addView(list, contentParams());
            }

            // Tests for null, not emptiness, so an empty string still yields an empty, clickable
            // button.
            if (mPositiveText != null || mNegativeText != null || mNeutralText != null) {
                LinearLayout bar = new LinearLayout(context);
                bar.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 8));
                // Stacked top to bottom as positive, negative, neutral, each matching the bar's
                // width.
                if (mVerticalOptionStyle) {
                    bar.setOrientation(LinearLayout.VERTICAL);
                    dialog.mPositiveButton = addButton(dialog, bar, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
                    dialog.mNegativeButton = addButton(dialog, bar, mNegativeText, mNegativeListener, BUTTON_NEGATIVE);
                    dialog.mNeutralButton = addButton(dialog, bar, mNeutralText, mNeutralListener, BUTTON_NEUTRAL);
                } else {
                    bar.setOrientation(LinearLayout.HORIZONTAL);
                    bar.setGravity(Gravity.END);
                    // Across a row the order is neutral, then the spacer, then negative and
                    // positive; gravity END pushes the buttons right when there is no neutral
                    // button and no spacer.
                    dialog.mNeutralButton = addButton(dialog, bar, mNeutralText, mNeutralListener, BUTTON_NEUTRAL);
                    if (dialog.mNeutralButton != null) {
                        // the neutral button sits on the left, the other two on the right
                        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
                    }
                    dialog.mNegativeButton = addButton(dialog, bar, mNegativeText, mNegativeListener, BUTTON_NEGATIVE);
                    dialog.mPositiveButton = addButton(dialog, bar, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
                }
                root.addView(bar, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        /**
         * Returns null for a null text, which keeps the dialog's field for that button null and
         * getButton returning null.
         */
        private Button addButton(final ZMAlertDialog dialog, LinearLayout bar, CharSequence text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                return null;
            }
            // buttonBarButtonStyle gives the button the flat look of the theme's dialog buttons
            // instead of a raised button.
            Button button = new Button(dialog.getContext(), null, android.R.attr.buttonBarButtonStyle);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the DialogInterface button constant, so a listener shared between
                    // buttons can tell which one was pressed.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Read from the Builder at click time, so calling setEnableAutoClickBtnDismiss
                    // later on the same Builder changes dialogs it already created.
                    if (mAutoClickBtnDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            // Depends on the orientation having been set before this call, as buildContent does
            // for both styles.
            boolean vertical = bar.getOrientation() == LinearLayout.VERTICAL;
            bar.addView(button, new LinearLayout.LayoutParams(
                    vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return button;
        }

        /**
         * Weight 1 with wrapped height: each of message, view and list takes its natural height,
         * but they share and shrink into whatever height is left once the dialog reaches its
         * height limit.
         */
        private static LinearLayout.LayoutParams contentParams() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        }

        private static int dp(Context context, int value) {
            // Adding 0.5 before truncation rounds to the nearest pixel; 8dp at density 1.33 is
            // 10.64, which gives 11 rather than 10.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
