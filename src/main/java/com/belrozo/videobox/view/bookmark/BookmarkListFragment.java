/*
 * Hosts a BookmarkListView and acts as its callback. Selecting a bookmark ends the activity with
 * its URL, editing a row opens BookmarkEditFragment with that row's position, and the add button
 * opens BookmarkAddFragment. The edit button toggles editMode, and both the list and the button
 * label follow that flag. onResume reloads the list, so changes made on those forms appear.
 */
package com.belrozo.videobox.view.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import us.zoom.videomeetings.R;

/**
 * The bookmarks screen: a tapped bookmark's address is the screen's result; in edit mode a tapped row opens its
 * edit form. The list reloads as the screen shows again after a form.
 */
public class BookmarkListFragment extends Fragment implements BookmarkListView.BookmarkListCallback {

	/**
	 * Intent extra key under which the selected bookmark's URL goes back to the caller.
	 */
	public static final String RESULT_URL = "bookmark_url";

	private BookmarkListView listView;
	private boolean editMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zm_bookmark_list, container, false);
		listView = view.findViewById(R.id.bookmarkListView);
		listView.setListener(this);
		final Button editButton = view.findViewById(R.id.btnEdit);
		editButton.setOnClickListener(v -> {
			// The flag, the list's mode and the button text change together, so the label names
			// the next action: Done while editing, Edit otherwise.
			editMode = !editMode;
			listView.setMode(editMode);
			editButton.setText(editMode ? R.string.zm_btn_done : R.string.zm_btn_edit);
		});
		view.findViewById(R.id.btnAdd).setOnClickListener(v -> BookmarkAddFragment.show(this, null));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume, not only on creation, makes bookmarks added or edited on the
		// forms show when the user comes back.
		listView.reload();
	}

	@Override
	public void onDataChanged() {
	}

	@Override
	public void onItemEdit(int pos) {
		Bundle args = new Bundle();
		// The edit form gets the row's position under the key bookmark_pos, not the item itself.
		args.putInt("bookmark_pos", pos);
		BookmarkEditFragment.show(this, args);
	}

	@Override
	public void onItemSelected(BookmarkItem item) {
		Activity activity = requireActivity();
		// RESULT_OK with the URL under RESULT_URL; finish then hands it to the activity that
		// started this one.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_URL, item.getItemUrl()));
		activity.finish();
	}
}
