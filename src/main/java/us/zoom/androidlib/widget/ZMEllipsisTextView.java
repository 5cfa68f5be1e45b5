package us.zoom.androidlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Text view that shows a text and a suffix after it, shortening the text so that the suffix always fits on the line. */
public class ZMEllipsisTextView extends TextView {

    private String mEllipsisText = "";
    /** Shown after the text, or null. */
    private String mSuffix;

    public ZMEllipsisTextView(Context context) {
        super(context);
    }

    public ZMEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text followed by the string suffixResId, or the text alone when suffixResId is 0. A suffix string
     * that takes the name ("%1$s (My Notes)") gives its part after the name.
     */
    public void setEllipsisText(String text, int suffixResId) {
        mEllipsisText = text == null ? "" : text;
        mSuffix = suffixResId != 0 ? getContext().getString(suffixResId, "").trim() : null;
        setText(mSuffix == null ? mEllipsisText : mEllipsisText + " " + mSuffix);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSuffix != null && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            int available = View.MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            String suffix = " " + mSuffix;
            float textWidth = available - getPaint().measureText(suffix);
            CharSequence shown = TextUtils.ellipsize(mEllipsisText, getPaint(), Math.max(textWidth, 0),
                    TextUtils.TruncateAt.END) + suffix;
            if (!TextUtils.equals(shown, getText())) {
                setText(shown);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
