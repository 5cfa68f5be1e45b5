package us.zoom.androidlib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/** A menu shown in a popup window: a panel whose list shows the adapter's rows. */
public class ZMPopupMenu {

    public interface OnDismissListener {
        void onDismiss(ZMPopupMenu menu);
    }

    private final Activity mActivity;
    private final View mAnchor;
    private final PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    /**
     * @param contentView the panel; the adapter goes to the first list inside it (or to the panel itself)
     * @param anchor      the view whose window shows the menu
     * @param focusable   whether the menu window takes the focus
     */
    public ZMPopupMenu(Activity activity, Context context, View contentView, ListAdapter adapter, View anchor,
                       int width, int height, boolean focusable) {
        mActivity = activity;
        mAnchor = anchor;
        AbsListView list = findList(contentView);
        if (list != null) {
            list.setAdapter(adapter);
        }
        mPopupWindow = new PopupWindow(contentView, width, height, focusable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(ZMPopupMenu.this);
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** Shows the menu at the gravity and offsets of the anchor's window. */
    public void show(int gravity, int x, int y) {
        if (mActivity.isFinishing()) {
            return;
        }
        mPopupWindow.showAtLocation(mAnchor, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
