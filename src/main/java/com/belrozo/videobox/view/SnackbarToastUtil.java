/*
 * Builds Toast objects whose view is a custom snackbar layout with chosen background and text
 * colors. makeToast and makeErrorToast each pick a fixed color pair and delegate to
 * makeToastWithColors, which returns the toast without showing it.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import us.zoom.videomeetings.R;

public final class SnackbarToastUtil {

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return makeToastWithColors(context, text, duration,
                context.getResources().getColor(R.color.zm_snackbar_info_bkg),
                context.getResources().getColor(R.color.zm_ui_kit_color_white_ffffff));
    }

    private static Toast makeErrorToast(Context context, CharSequence text, int duration) {
        return makeToastWithColors(context, text, duration,
                context.getResources().getColor(R.color.zm_snackbar_error_bkg),
                context.getResources().getColor(R.color.zm_ui_kit_color_black_232333));
    }

    public static Toast makeToastWithColors(Context context, CharSequence text, int duration, int bgColor, int textColor)
    {
        Toast result = new Toast(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root keeps only the layout params the layout file itself
        // supplies.
        View v = inflate.inflate(R.layout.zm_snackbar_toast, null);
        v.setBackgroundColor(bgColor);
        TextView tv = v.findViewById(android.R.id.message);
        tv.setTextColor(textColor);
        // The cast requires the message view's parent in the layout to be a LinearLayout; its
        // width is then set to the full display width in pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        tv.setText(text);

        result.setView(v);
        result.setDuration(duration);

        return result;
    }
}
