package com.selnotro.atwork.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import com.selnotro.atwork.infrastructure.utils.DensityUtil;

/**
 * Colours and backgrounds that follow the current theme.
 */
public class ThemeResourceHelper {

    private static final int DEFAULT_THEME_COLOR = 0xFF2A85F4;

    /**
     * The theme's primary colour, or the app's blue when the theme sets none.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return DEFAULT_THEME_COLOR;
    }

    /**
     * Background of my own chat bubble in the theme colour.
     */
    public static void setChatRightViewColorBg9Drawable(View view) {
        GradientDrawable drawable = newBubble(view.getContext());
        drawable.setColor(getThemeColor(view.getContext()));
        view.setBackground(drawable);
    }

    /**
     * White background of my own chat bubble, with a thin grey border.
     */
    public static void setChatRightViewWhiteBgDrawable(View view) {
        GradientDrawable drawable = newBubble(view.getContext());
        drawable.setColor(Color.WHITE);
        drawable.setStroke(DensityUtil.dip2px(view.getContext(), 1), 0xFFE0E0E0);
        view.setBackground(drawable);
    }

    private static GradientDrawable newBubble(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(context, 6));
        return drawable;
    }
}
