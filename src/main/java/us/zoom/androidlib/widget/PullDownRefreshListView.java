package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List view that asks its listener for a refresh when pulled down from its top far enough. While refreshing it
 * shows a progress header until {@link #notifyRefreshDone()}.
 */
public class PullDownRefreshListView extends ListView {

    public interface PullDownRefreshListener {
        void onPullDownRefresh();
    }

    private PullDownRefreshListener mPullDownRefreshListener;
    private FrameLayout mHeader;
    /** Header height that a release must reach to refresh, and the height while refreshing. */
    private int mRefreshHeight;
    private boolean mRefreshing;
    /** Where the current pull started, or -1 when the touch did not start at the top of the list. */
    private float mPullStartY = -1;

    public PullDownRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRefreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mHeader = new FrameLayout(getContext());
        mHeader.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ProgressBar progress = new ProgressBar(getContext());
        progress.setVisibility(View.GONE);
        int size = mRefreshHeight * 2 / 3;
        mHeader.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        addHeaderView(mHeader, null, false);
    }

    public void setPullDownRefreshListener(PullDownRefreshListener listener) {
        mPullDownRefreshListener = listener;
    }

    public void showRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        setHeaderHeight(refreshing ? mRefreshHeight : 0);
    }

    public void notifyRefreshDone() {
        showRefreshing(false);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStartY = !mRefreshing && isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullStartY < 0 && !mRefreshing && isAtTop()) {
                    mPullStartY = event.getY();
                }
                if (mPullStartY >= 0) {
                    // the header follows half the finger's way, up to twice the refresh height
                    int height = (int) Math.min((event.getY() - mPullStartY) / 2, mRefreshHeight * 2);
                    setHeaderHeight(Math.max(height, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullStartY >= 0) {
                    mPullStartY = -1;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeader.getLayoutParams().height >= mRefreshHeight) {
                        showRefreshing(true);
                        if (mPullDownRefreshListener != null) {
                            mPullDownRefreshListener.onPullDownRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mHeader.getChildAt(0).setVisibility(height > 0 ? View.VISIBLE : View.GONE);
            mHeader.setLayoutParams(params);
        }
    }
}
