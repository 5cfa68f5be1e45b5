package us.zoom.androidlib.widget.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over items of several row types ({@link IZMMultiItem}), one layout per type. Subclasses fill a
 * row in {@link #convert(ZMBaseRecyclerViewItemHolder, Object)}.
 */
public abstract class ZMBaseMultiItemRecyclerViewAdapter extends RecyclerView.Adapter<ZMBaseRecyclerViewItemHolder> {

    /** Called for clicks on the child views that a row registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(ZMBaseMultiItemRecyclerViewAdapter adapter, View view, int position);
    }

    /** The context of the list, known once the first row is created. */
    protected Context mContext;
    protected List mData;
    private final SparseIntArray mLayouts = new SparseIntArray();
    private OnItemChildClickListener mOnItemChildClickListener;

    public ZMBaseMultiItemRecyclerViewAdapter(List data) {
        mData = data != null ? data : new ArrayList();
    }

    /** Shows the items of the type with the layout. */
    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    public void setNewData(List data) {
        mData = data != null ? data : new ArrayList();
        notifyDataSetChanged();
    }

    public List getData() {
        return mData;
    }

    /** The item at a position of the data (not counting the header), or null outside the data. */
    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The rows before the items: none, as this adapter shows no header. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    void onItemChildClick(View view, int position) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((IZMMultiItem) mData.get(position - getHeaderLayoutCount())).getItemType();
    }

    @Override
    public ZMBaseRecyclerViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayouts.get(viewType), parent, false);
        ZMBaseRecyclerViewItemHolder holder = new ZMBaseRecyclerViewItemHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ZMBaseRecyclerViewItemHolder holder, int position) {
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /** Fills the row of the item. */
    protected abstract void convert(ZMBaseRecyclerViewItemHolder holder, Object item);
}
