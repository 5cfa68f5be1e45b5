package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.widget.ZMTip;

/**
 * Shows the {@link ZMTip} that a subclass builds, over the screen, in a window that lets touches outside the tip
 * through to the screen below.
 */
public abstract class ZMTipFragment extends ZMDialogFragment {

    /** Whether the tip's window takes the focus. */
    protected boolean mAutoFocus = true;

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    /** Shows the tip after the delay, in milliseconds. */
    public void show(final FragmentManager fragmentManager, final String tag, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                    show(fragmentManager, tag);
                }
            }
        }, delay);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        ZMTip tip = onCreateTip(context, LayoutInflater.from(context), savedInstanceState);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            if (!mAutoFocus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        return dialog;
    }

    /** The event task manager of the host screen, or null when the host is not a {@link ZMActivity}. */
    public EventTaskManager getEventTaskManager() {
        FragmentActivity activity = getActivity();
        return activity instanceof ZMActivity ? ((ZMActivity) activity).getEventTaskManager() : null;
    }
}
