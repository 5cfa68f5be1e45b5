/*
 * Holds an in-memory list of BookmarkItems and renders each as a BookmarkListItemView carrying the
 * shared delete listener and the current edit mode. Changes through clear, add, addAll, remove and
 * setEditMode do not notify observers, so the caller must call notifyDataSetChanged afterwards, as
 * BookmarkListView does.
 */
package com.belrozo.videobox.view.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

final class BookmarkAdapter extends BaseAdapter {

	private boolean editMode = false;
	private ArrayList<BookmarkItem> items = new ArrayList<BookmarkItem>();
	private Context context;
	private BookmarkListItemView.ItemDeleteListener listener;

	public BookmarkAdapter(Context context,
			BookmarkListItemView.ItemDeleteListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void clear() {
		items.clear();
	}

	public final void add(BookmarkItem item) {
		items.add(item);
	}

	/**
	 * A null collection is ignored and reported as false.
	 */
	public final boolean addAll(Collection<? extends BookmarkItem> alls) {
		if (alls == null) {
			return false;
		}
		return items.addAll(alls);
	}

	public final boolean remove(BookmarkItem item) {
		if (item == null) {
			return false;
		}
		return items.remove(item);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Out-of-range positions give null, which getView turns into a null row.
	 */
	@Override
	public final Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return items.get(position);
		}
		return null;
	}

	/**
	 * The id is just the position, so ids shift when an earlier item is removed.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled BookmarkListItemView keeps the listener it got when created; new views get it
	 * here. Mode is reapplied on every bind because a recycled row may still show the previous
	 * mode.
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		Object obj = getItem(position);
		if (obj == null) {
			return null;
		}
		BookmarkItem item = (BookmarkItem) obj;

		BookmarkListItemView itemView = null;

		if (view instanceof BookmarkListItemView) {
			itemView = (BookmarkListItemView) view;
		} else {
			itemView = new BookmarkListItemView(context);
			itemView.setListener(listener);
		}
		itemView.setMode(editMode);
		itemView.setBookmarkListItem(item);

		return itemView;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Takes effect only on the next getView pass.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
