package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * A chat bubble: rounded, grey for received and blue for sent messages; a message that continues the one above
 * has a square top corner on its sender's side.
 */
public class BubbleDrawable extends GradientDrawable {

    /** style: the corner radius in dp beyond the 8 dp of every bubble. */
    public BubbleDrawable(Context context, int style, boolean continuous, boolean incoming) {
        float r = ZmUIUtils.dip2px(context, 8 + style);
        float top = continuous ? 0 : r;
        setColor(incoming ? 0xffe8e8ec : 0xff0e72ed);
        setCornerRadii(incoming ? new float[] {top, top, r, r, r, r, r, r} : new float[] {r, r, top, top, r, r, r, r});
    }
}
