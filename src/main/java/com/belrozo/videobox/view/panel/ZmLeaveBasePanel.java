/*
 * Base ScrollView for the leave-menu panels. Subclasses inflate their content in initViews, which
 * runs from the base constructor, and refresh their state through refreshView.
 * LeaveBasePanelCallback declares a single confirmation hook.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public abstract class ZmLeaveBasePanel extends ScrollView {

    public interface LeaveBasePanelCallback {

        void onConfirm();
    }

    public ZmLeaveBasePanel(Context context) {
        this(context, null);
    }

    public ZmLeaveBasePanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initViews runs inside this constructor, before any subclass field initializers. Subclass
     * fields assigned in initViews must therefore have no initializer, or they would be reset
     * afterwards.
     */
    public ZmLeaveBasePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected abstract void initViews(Context context);

    public abstract void refreshView();
}
