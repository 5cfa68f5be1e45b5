/*
 * A LinearLayout that works like the stock one, except that it logs each size change at error
 * level under the "adjust" tag. Its three constructors mirror the framework's, so it can be
 * created in code or inflated from XML.
 */
package com.selnotro.atwork.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnotro.atwork.infrastructure.utils.Logger;

public class AdjustLinearLayout extends LinearLayout {
    public AdjustLinearLayout(Context context) {
        super(context);
    }

    public AdjustLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs its normal size handling first, and only then is the log line
        // written.
        super.onSizeChanged(w,h,oldw,oldh);
        Logger.e("adjust", "onsizechange");
    }
}
