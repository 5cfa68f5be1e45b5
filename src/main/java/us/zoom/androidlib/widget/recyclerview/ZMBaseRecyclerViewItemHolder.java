/*
 * Caches a row's child views by id and fills them through chained setters that each return the
 * holder. The adapter attaches itself with setAdapter when it creates the holder.
 * addOnClickListener sends child clicks back through that adapter, with the row's data position.
 */
package us.zoom.androidlib.widget.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder of {@link ZMBaseMultiItemRecyclerViewAdapter}: finds the row's views by id and fills them. */
public class ZMBaseRecyclerViewItemHolder extends RecyclerView.ViewHolder {

    /**
     * Views found by id, so each id searches the row's tree only once while it finds a view. A
     * null result is stored too, but get then returns null again, so the next call searches again.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private ZMBaseMultiItemRecyclerViewAdapter mAdapter;

    public ZMBaseRecyclerViewItemHolder(View itemView) {
        super(itemView);
    }

    void setAdapter(ZMBaseMultiItemRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // caller assigns it, such as in setText when the id is not a TextView.
        return (T) view;
    }

    public ZMBaseRecyclerViewItemHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ZMBaseRecyclerViewItemHolder setText(int viewId, int textId) {
        TextView view = getView(viewId);
        view.setText(textId);
        return this;
    }

    /** VISIBLE or INVISIBLE: the view keeps its space either way. */
    public ZMBaseRecyclerViewItemHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** VISIBLE, or GONE when visible is false. */
    public ZMBaseRecyclerViewItemHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ZMBaseRecyclerViewItemHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Makes clicks on the child view go to the adapter's item child click listener. */
    public ZMBaseRecyclerViewItemHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    // The position is read at click time, not when the listener is set, so a
                    // recycled row reports its current item; a holder never given an adapter
                    // ignores clicks.
                    mAdapter.onItemChildClick(v, getAdapterPosition() - mAdapter.getHeaderLayoutCount());
                }
            }
        });
        return this;
    }
}
