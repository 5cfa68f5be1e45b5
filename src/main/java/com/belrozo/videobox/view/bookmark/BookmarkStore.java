/*
 * Keeps bookmarks in an in-memory ArrayList and rewrites the whole list to the file bookmarks in
 * the app's files directory after each change that alters it. The constructor loads that file; a
 * missing or unreadable file leaves the list empty.
 */
package com.belrozo.videobox.view.bookmark;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.safeio.SafeObjectInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

/**
 * The bookmarks, kept in the app's files as a serialized list, read back through SafeObjectInputStream.
 */
public class BookmarkStore {

	private static final String TAG = "BookmarkStore";

	/**
	 * loadItems replaces this list rather than clearing it, so a list returned earlier by getItems
	 * stays the old one after a reload.
	 */
	private ArrayList<BookmarkItem> items = new ArrayList<>();

	public BookmarkStore() {
		loadItems();
	}

	@SuppressWarnings("unchecked")
	public void loadItems() {
		items = new ArrayList<>();
		File file = file();
		if (!file.exists()) {
			return;
		}
		try (SafeObjectInputStream in = new SafeObjectInputStream(new FileInputStream(file))) {
			// The file holds one serialized object; if it is not a List, a ClassCastException is
			// raised and caught below, leaving the list empty.
			items.addAll((List<BookmarkItem>) in.readObject());
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			ZMLog.w(TAG, "loadItems: %s", e);
		}
	}

	public List<BookmarkItem> getItems() {
		return items;
	}

	public BookmarkItem getItem(int pos) {
		// Positions that are negative or past the end return null instead of throwing.
		return pos >= 0 && pos < items.size() ? items.get(pos) : null;
	}

	public int getItemPosition(Object item) {
		// indexOf uses equals, which BookmarkItem does not override, so only the very same
		// instance is found.
		return items.indexOf(item);
	}

	public void addItem(BookmarkItem item) {
		items.add(item);
		save();
	}

	public void updateItem(int pos, BookmarkItem item) {
		// An invalid position is ignored and nothing is written.
		if (getItem(pos) != null) {
			items.set(pos, item);
			save();
		}
	}

	public void removeItem(BookmarkItem item) {
		if (items.remove(item)) {
			save();
		}
	}

	private void save() {
		// Overwrites the file with the full list each time; a write error is only logged, so the
		// list in memory and the file can then differ.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(items);
		} catch (IOException e) {
			ZMLog.w(TAG, "save: %s", e);
		}
	}

	private static File file() {
		return new File(VideoBoxApplication.getNonNullInstance().getFilesDir(), "bookmarks");
	}
}
