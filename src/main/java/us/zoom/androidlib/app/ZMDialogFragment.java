package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the SDK's dialogs. Shown either as a dialog or as the content of a host screen.
 */
public class ZMDialogFragment extends DialogFragment {

    /** Whether a dialog may be shown under this tag: there is a manager and nothing is shown under the tag yet. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Parcelable args) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) == null;
    }

    /** A dialog for a fragment that has nothing to show: it closes as soon as it is shown. */
    protected Dialog createEmptyDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    /** Closes the dialog, or finishes the host screen when the fragment is its content. */
    public void finishFragment(boolean animated) {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
            if (!animated) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
