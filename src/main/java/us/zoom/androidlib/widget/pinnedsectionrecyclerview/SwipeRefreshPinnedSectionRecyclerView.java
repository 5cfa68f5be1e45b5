/*
 * init, called from both constructors, builds one RecyclerView inside the swipe layout and
 * attaches three hooks to it. The scroll listener and the swipe callback both forward to the
 * single OnLoadListener field. That field is checked for null at call time, so it may be set or
 * cleared at any point. A PinnedSectionDecoration redraws the current section row over the list on
 * every frame.
 */
package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Recycler view in a swipe-to-refresh frame. A swipe asks the listener to refresh, scrolling to the end asks it to
 * load more, and with an {@link IPinnedSectionAdapter} the current section's row stays at the top of the list.
 */
public class SwipeRefreshPinnedSectionRecyclerView extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void refresh();

        void loadMore();
    }

    private RecyclerView mRecyclerView;
    private OnLoadListener mOnLoadListener;

    public SwipeRefreshPinnedSectionRecyclerView(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshPinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so getRecyclerView never returns null; the recycler view fills
     * the layout as its content child.
     */
    private void init() {
        mRecyclerView = new RecyclerView(getContext());
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addItemDecoration(new PinnedSectionDecoration());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads only while scrolling down (dy > 0) once the list can move no further down;
                // a call with dy 0 never loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mOnLoadListener != null) {
                    mOnLoadListener.loadMore();
                }
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnLoadListener != null) {
                    mOnLoadListener.refresh();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** Draws the row of the section that the first visible row belongs to over the top of the list. */
    private static class PinnedSectionDecoration extends RecyclerView.ItemDecoration {

        /**
         * The holder is reused across draws and created anew only when the section row's view type
         * differs from mPinnedType.
         */
        private RecyclerView.ViewHolder mPinnedHolder;
        private int mPinnedType;

        @Override
        @SuppressWarnings("unchecked")
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof IPinnedSectionAdapter) || parent.getChildCount() == 0) {
                return;
            }
            IPinnedSectionAdapter sections = (IPinnedSectionAdapter) adapter;
            // Walks back from the first visible row to the nearest section row: with sections at 0
            // and 5 and row 3 on top, it checks 3, 2 and 1, then stops at 0. A position of -1
            // skips the walk.
            int section = parent.getChildAdapterPosition(parent.getChildAt(0));
            while (section >= 0 && !sections.isPinnedSection(section)) {
                section--;
            }
            if (section < 0) {
                return;
            }

            int type = adapter.getItemViewType(section);
            if (mPinnedHolder == null || mPinnedType != type) {
                mPinnedHolder = adapter.createViewHolder(parent, type);
                mPinnedType = type;
            }
            // Bound on every draw, so the cached holder always shows the current section's
            // content.
            adapter.bindViewHolder(mPinnedHolder, section);
            View pinned = mPinnedHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // Uses the exact width inside the padding and an unspecified height, so the row takes
            // its natural height. It is laid out at the origin because it is only drawn, never
            // attached.
            pinned.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());

            // the next section's row pushes the pinned one up as it arrives
            int offset = 0;
            // Starts at the second child and stops at the first later section row. With a 40 px
            // pinned row and that row's top 25 px below the padding, offset becomes -15, so the
            // pinned row slides up to meet it; at 40 px or more, offset stays 0.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > section && sections.isPinnedSection(position)) {
                    int top = child.getTop() - parent.getPaddingTop();
                    if (top < pinned.getHeight()) {
                        offset = top - pinned.getHeight();
                    }
                    break;
                }
            }
            // save and restore keep the translation away from later drawing on the canvas.
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
            pinned.draw(canvas);
            canvas.restore();
        }
    }
}
