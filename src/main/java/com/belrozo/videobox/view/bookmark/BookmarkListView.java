/*
 * ListView that lists bookmarks from a BookmarkStore through a BookmarkAdapter and reports taps to
 * a BookmarkListCallback: in edit mode as an edit request with the item's store position,
 * otherwise as a selection. Deletes coming from rows remove the item from both the store and the
 * adapter. After each change the callback is told first and then the adapter redraws. Nothing is
 * shown until reload is called.
 */
package com.belrozo.videobox.view.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class BookmarkListView extends ListView implements	BookmarkListItemView.ItemDeleteListener{

	private BookmarkAdapter adapter;
	private BookmarkStore store;
	private boolean editMode = false;

	private BookmarkListCallback listener;

	/**
	 * onDataChanged follows mode changes, reloads and deletes; the other two report taps.
	 */
	public interface BookmarkListCallback {
		void onDataChanged();
		void onItemEdit(int pos);
		void onItemSelected(BookmarkItem item);
	}

	public BookmarkListView(Context context) {
		super(context);
		init(context);
	}

	public BookmarkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BookmarkListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * In the layout preview the method returns at once, leaving store and adapter null.
	 */
	private void init(Context context) {
		if (isInEditMode()) {
			return;
		}

		store = new BookmarkStore();


		adapter = new BookmarkAdapter(context, this);
		if (isInEditMode()) {
			for (int i = 0; i < 5; i++) {
				adapter.add(new BookmarkItem());
			}
		}

		this.setAdapter(adapter);
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= adapter.getCount()
						|| position < 0) {
					return;
				}

				Object obj = getItemAtPosition(position);
				if (obj == null) {
					return;
				}
				if (obj instanceof BookmarkItem) {
					int pos = store.getItemPosition(obj);
					if (editMode) {
						if (listener != null) {
							listener.onItemEdit(pos);
						}
					} else {
						if (listener != null) {
							listener.onItemSelected((BookmarkItem) obj);
						}
					}
				}

			}
		});
	}

	private void notifyListener() {
		if (listener == null) {
			return;
		}

		listener.onDataChanged();
	}

	public final void setListener(BookmarkListCallback listener) {
		this.listener = listener;
	}

	/**
	 * The mode is stored even when unchanged, but the adapter, callback and redraw run only when
	 * it actually flips.
	 */
	public void setMode(boolean editMode) {
		boolean sameMode = this.editMode == editMode;
		this.editMode = editMode;
		if (sameMode) {
			return;
		}

		adapter.setEditMode(editMode);
		notifyListener();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The adapter is cleared before re-adding the freshly loaded store items, so the list holds no
	 * duplicates.
	 */
	public final void reload() {
		adapter.clear();
		store.loadItems();
		adapter.addAll(store.getItems());
		notifyListener();
		adapter.notifyDataSetChanged();
	}

	private void syncAdapter() {
		store.loadItems();
		adapter.addAll(store.getItems());
	}

	/**
	 * Returns 0 when the adapter was never created, as in the layout preview.
	 */
	public int getItemCount() {
		if (adapter == null) {
			return 0;
		}
		return adapter.getCount();
	}

	@Override
	public final void onItemDelete(BookmarkItem item) {
		if (item == null) {
			return;
		}

		store.removeItem(item);
		adapter.remove(item);
		notifyListener();
		adapter.notifyDataSetChanged();
	}

}
