package us.zoom.androidlib.app;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A clickable entry of a screen, bound to one of its views, that shows only while {@link #checkVisibility()} holds.
 */
public abstract class ZMBaseClickableItem implements View.OnClickListener {

    private final String mName;
    private FragmentActivity mActivity;
    private View mView;

    public ZMBaseClickableItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract boolean checkVisibility();

    /** Binds the item to the view with this id under the root, and shows or hides it. */
    public void init(FragmentActivity activity, View root, int viewId) {
        mActivity = activity;
        mView = root.findViewById(viewId);
        if (mView != null) {
            mView.setOnClickListener(this);
        }
        refreshVisibility();
    }

    /** Shows or hides the bound view; returns whether the item is visible. */
    public boolean refreshVisibility() {
        boolean visible = checkVisibility();
        if (mView != null) {
            mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return visible;
    }

    public View getView() {
        return mView;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity == null ? null : mActivity.getSupportFragmentManager();
    }
}
