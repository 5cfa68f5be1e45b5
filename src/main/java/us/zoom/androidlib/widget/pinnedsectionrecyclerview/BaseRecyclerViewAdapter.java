package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Recycler adapter over a list of items, with a listener that the rows report their clicks to. */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected Context mContext;
    protected List mData = new ArrayList();
    protected OnRecyclerViewListener mListener;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the items with a copy of the list. */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        onChanged();
        notifyDataSetChanged();
    }

    public List getData() {
        return mData;
    }

    /** The item at the position, or null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Whether the list shows a header above the items; none by default. */
    public boolean hasHeader() {
        return false;
    }

    /** Called when {@link #setData(List)} has replaced the items. */
    public void onChanged() {
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
