package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages as toasts. */
public class ZMToast {

    /** Shows the text for {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}. */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
