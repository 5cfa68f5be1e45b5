/*
 * Lists a session's files as RecyclerView rows backed by the base adapter's mData. addItems
 * filters each file through accepts() and wraps it through newItem(), and subclasses override
 * those hooks to narrow and retype the rows. The first and last rows supply the anchor message ids
 * for paging.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;

/**
 * The files of a session, one row each, in the order of their messages.
 */
public class PBXFileAdapter extends BaseRecyclerViewAdapter {

    /**
     * Wraps one file per row; subclasses extend it so getItemAt can cast to their own type.
     */
    public static class FileItem {
        public final PBXFileItem file;

        FileItem(PBXFileItem file) {
            this.file = file;
        }
    }

    public PBXFileAdapter(Context context) {
        super(context);
    }

    /**
     * Empties the rows without any other step; later bindings use whatever is added next.
     */
    public void clearData() {
        mData.clear();
    }

    @SuppressWarnings("unchecked")
    public void addItems(List<PBXFileItem> files) {
        // Rows keep the input order; files that accepts() rejects are skipped with no placeholder
        // row.
        for (PBXFileItem file : files) {
            if (accepts(file)) {
                mData.add(newItem(file));
            }
        }
    }

    protected boolean accepts(PBXFileItem file) {
        return true;
    }

    protected FileItem newItem(PBXFileItem file) {
        return new FileItem(file);
    }

    public FileItem getItemAt(int position) {
        return (FileItem) getItem(position);
    }

    /** The message id of the first file: newer pages start before it. */
    public String getRefreshAnchorId() {
        // Null when the list is empty, so the first load has no anchor.
        return mData.isEmpty() ? null : getItemAt(0).file.getMessageId();
    }

    /** The message id of the last file: the next page starts after it. */
    public String getLoadMoreAnchorId() {
        return mData.isEmpty() ? null : getItemAt(mData.size() - 1).file.getMessageId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder(new PBXContentFileView(parent.getContext()));
    }

    /**
     * The position is read when the click happens, not when the holder is made, so a recycled
     * holder reports its current row.
     */
    protected RecyclerView.ViewHolder holder(View view) {
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PBXContentFileView) holder.itemView).setMMZoomFile(getItemAt(position).file);
    }
}
