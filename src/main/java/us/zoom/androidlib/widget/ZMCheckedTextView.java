/*
 * A CheckedTextView subclass that only passes each of its three constructor forms on to the
 * platform class, so it adds no behaviour of its own.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** The checked text view of the SDK's layouts. */
public class ZMCheckedTextView extends CheckedTextView {

    public ZMCheckedTextView(Context context) {
        super(context);
    }

    public ZMCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
