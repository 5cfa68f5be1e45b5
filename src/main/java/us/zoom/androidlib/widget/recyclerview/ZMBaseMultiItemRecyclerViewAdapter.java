package us.zoom.androidlib.widget.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over items of several row types ({@link IZMMultiItem}), one layout per type, with an optional
 * header row before them. Subclasses fill a row in {@link #convert(ZMBaseRecyclerViewItemHolder, Object)}.
 */
public abstract class ZMBaseMultiItemRecyclerViewAdapter extends RecyclerView.Adapter<ZMBaseRecyclerViewItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(ZMBaseMultiItemRecyclerViewAdapter adapter, View view, int position);
    }

    /** Called for clicks on the child views that a row registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(ZMBaseMultiItemRecyclerViewAdapter adapter, View view, int position);
    }

    /** Row type of the header; item types are the ones that subclasses register. */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    /** The context of the list, known once the first row is created. */
    protected Context mContext;
    protected List mData;
    private final SparseIntArray mLayouts = new SparseIntArray();
    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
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

    /** Adds a view to the header row, which comes before the items. */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /** 1 when there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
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
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        return ((IZMMultiItem) mData.get(position - headers)).getItemType();
    }

    @Override
    public ZMBaseRecyclerViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return new ZMBaseRecyclerViewItemHolder(mHeaderLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayouts.get(viewType), parent, false);
        final ZMBaseRecyclerViewItemHolder holder = new ZMBaseRecyclerViewItemHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ZMBaseMultiItemRecyclerViewAdapter.this, v,
                            holder.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ZMBaseRecyclerViewItemHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /** Fills the row of the item. */
    protected abstract void convert(ZMBaseRecyclerViewItemHolder holder, Object item);
}
