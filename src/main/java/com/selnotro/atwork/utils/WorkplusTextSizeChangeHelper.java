package com.selnotro.atwork.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps views usable when the text is shown larger than normal.
 */
public class WorkplusTextSizeChangeHelper {

    /**
     * With enlarged text (font scale above 1) a fixed-height row may cut its text off, so the row's fixed
     * height becomes its minimum height and it grows with its content.
     */
    public static void handleHeightEnlargedTextSizeStatus(View view) {
        if (view.getResources().getConfiguration().fontScale <= 1f) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (null != params && params.height > 0) {
            view.setMinimumHeight(params.height);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }
}
