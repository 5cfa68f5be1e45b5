package us.zoom.androidlib.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the SDK's bottom sheets: shows the content view that a subclass gives as a bottom sheet.
 */
public abstract class ZMBaseBottomSheetFragment extends BottomSheetDialogFragment {

    /** Whether a sheet may be shown under this tag: there is a manager and nothing is shown under the tag yet. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Parcelable args) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) == null;
    }

    /** Dismisses the sheet shown under this tag; false when there is none. */
    public static boolean dismiss(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof BottomSheetDialogFragment) {
            ((BottomSheetDialogFragment) fragment).dismiss();
            return true;
        }
        return false;
    }

    protected abstract View onGetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onGetContentView(inflater, container, savedInstanceState);
    }

    public int checkSelfPermission(String permission) {
        return getContext() == null ? PackageManager.PERMISSION_DENIED
                : ContextCompat.checkSelfPermission(getContext(), permission);
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
