/*
 * Dialog for changing an existing bookmark: the bookmark_pos argument selects an item in a
 * BookmarkStore, its title and URL fill both fields, and saving replaces the item at that position
 * with a new BookmarkItem. As in the add screen, the save button is enabled only while the trimmed
 * URL is non-empty, and watchers keep the title and url fields in step with the text.
 */
package com.belrozo.videobox.view.bookmark;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class BookmarkEditFragment extends ZMDialogFragment implements View.OnClickListener {

	private View cancelButton;
	private View saveButton;
	private EditText titleEdit;
	private EditText urlEdit;
	/**
	 * Store index of the bookmark being edited; -1 when the arguments give none.
	 */
	private int position = -1;
	private String title;
	private String url;

	private BookmarkStore store = new BookmarkStore();

	public static void show(Fragment parent, Bundle args) {
		// Opens this fragment through SimpleActivity with request code 1200.
		SimpleActivity.show(parent, BookmarkEditFragment.class.getName(), args, 1200);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zm_bookmark_edit_view, container, false);

		cancelButton = view.findViewById(R.id.btnBack);
		saveButton = view.findViewById(R.id.btnSave);
		titleEdit = view.findViewById(R.id.edtTitle);
		urlEdit = view.findViewById(R.id.txtURL);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		Bundle args = getArguments();
		if (args != null) {
			// The stored item is used only when the position is non-negative and the lookup finds
			// one; otherwise both fields start empty.
			position = args.getInt("bookmark_pos", -1);
			BookmarkItem item = store.getItem(position);
			if (position >= 0 && item != null) {
				title = item.getItemName();
				url = item.getItemUrl();
			}
		}

		if (ZmStringUtils.isEmptyOrNull(url)) {
			url = "";
		}
		urlEdit.setText(url);

		if (ZmStringUtils.isEmptyOrNull(title)) {
			title = "";
		}
		titleEdit.setText(title);

		// Set once here because the watchers are attached only after the initial setText calls.
		updateSaveButton();
		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Title edits do not affect the save button; a blank title is kept as an empty string.
			@Override
			public void afterTextChanged(Editable s) {
				if (s == null) {
					return;
				}

				String newTitle = s.toString().trim();
				if (ZmStringUtils.isEmptyOrNull(newTitle)) {
					title = "";
					return;
				}
				title = newTitle;
			}
		});

		urlEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Trims the URL, stores an empty string for blank input and re-evaluates whether
			// saving is allowed.
			@Override
			public void afterTextChanged(Editable s) {
				if (s == null) {
					return;
				}

				String newUrl = s.toString().trim();
				if (ZmStringUtils.isEmptyOrNull(newUrl)) {
					url = "";
				} else {
					url = newUrl;
				}
				updateSaveButton();
			}
		});

		return view;
	}

	private void updateSaveButton() {
		saveButton.setEnabled(!ZmStringUtils.isEmptyOrNull(url));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replaces the item at the position read in onCreateView; the dialog closes on either button.
	 */
	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			if (!ZmStringUtils.isEmptyOrNull(url)) {
				BookmarkItem item = new BookmarkItem(title, url);
				store.updateItem(position, item);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	private void save() {
		if (!ZmStringUtils.isEmptyOrNull(url)) {
			BookmarkItem item = new BookmarkItem(title, url);
			store.updateItem(position, item);
		}
		dismiss();
	}

	private void cancel() {
		dismiss();
	}

	/**
	 * Hides the soft keyboard before finishing the fragment.
	 */
	@Override
	public void dismiss() {
		ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
		finishFragment(true);
	}
}
