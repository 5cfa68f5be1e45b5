/*
 * Shows a message in a black tip after a delay, replacing any tip already under its tag. show maps
 * showAtTop to overlying type 1 or 2. showWithPosition removes the existing tip and stores the
 * message and type in the fragment arguments. onCreateTip reads those arguments back to build the
 * ZMTip. Every lookup uses the class name as the fragment tag.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class ToastTipFragment extends ZMTipFragment {
    private static final String TAG = "ToastTip";

    /**
     * Argument keys written by showWithPosition and read back in onCreateTip.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITION = "position";

    /**
     * show a toast with specified message in specified position
     *
     * @param fragmentManager the fragment manager
     * @param message the message show in the toast
     * @param delay the delay time to show
     * @param showAtTop true for overlying type 1, false for overlying type 2
     */
    public static void show(FragmentManager fragmentManager, String message, long delay, boolean showAtTop) {
        if (showAtTop) {
            showWithPosition(fragmentManager, message, 1, delay);
        } else {
            showWithPosition(fragmentManager, message, 2, delay);
        }
    }

    private static void showWithPosition(FragmentManager fragmentManager, String message, int overlyingType,
                                         long delay) {
        // A missing manager or empty message returns before the dismiss below, so an existing tip
        // stays up.
        if (fragmentManager == null || ZmStringUtils.isEmptyOrNull(message)) {
            return;
        }

        // Removing the old tip first means a new message replaces it rather than adding a second
        // one.
        dismiss(fragmentManager);

        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_POSITION, overlyingType);
        ToastTipFragment toastTipFragment = new ToastTipFragment();
        toastTipFragment.setArguments(args);
        toastTipFragment.show(fragmentManager, ToastTipFragment.class.getName(), delay);
    }

    /**
     * Reports any fragment under the tag, without flushing pending transactions as dismiss does.
     */
    private static boolean isShowing(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        ToastTipFragment toastTipFragment = (ToastTipFragment) fragmentManager.findFragmentByTag(ToastTipFragment.class.getName());
        return toastTipFragment != null;
    }

    public static boolean dismiss(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }

        try {
            // Runs queued transactions first so a tip whose show was only just committed can be
            // found; a failure is logged and the lookup goes on.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            ZMLog.e(TAG, e, null);
        }

        ToastTipFragment toastTipFragment = (ToastTipFragment) fragmentManager.findFragmentByTag(ToastTipFragment.class.getName());
        if (toastTipFragment != null) {
            toastTipFragment.dismiss();
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_join_leave_wait_tip, null);

        TextView txtMessage = root.findViewById(R.id.txtMessage);
        Bundle bundle = getArguments();
        // Type 2 is used when the arguments or the message view are missing; when both are present
        // the stored type replaces it.
        int overlyingType = 2;
        if (txtMessage != null && bundle != null) {
            overlyingType = bundle.getInt(KEY_POSITION);
            txtMessage.setText(ZmStringUtils.safeString(bundle.getString(KEY_MESSAGE)));
        }
        ZMTip tip = new ZMTip(context);
        // No shadow, arrow or rounded corners; 0xff000000 is opaque black and 0x00000000 makes the
        // border fully transparent.
        tip.setShadow(0, 0,0,0);
        tip.setBackgroundColor(0xff000000);
        tip.setBorderColor(0x00000000);
        tip.setArrowSize(0, 0);
        tip.setCornerArcSize(0);
        tip.setOverlyingType(overlyingType);
        // The tip spans the display width and is as tall as the zm_padding_largest dimension in
        // pixels.
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ZmUIUtils.getDisplayWidth(context), context.getResources().getDimensionPixelSize(R.dimen.zm_padding_largest));
        tip.addView(root, params);
        return tip;
    }
}
