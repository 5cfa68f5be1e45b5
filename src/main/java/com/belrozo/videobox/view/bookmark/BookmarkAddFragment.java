/*
 * Dialog for saving a new bookmark: title and URL come from the arguments, the title can be
 * edited, and saving appends a BookmarkItem to a BookmarkStore before closing. The save button is
 * enabled only while the trimmed URL is non-empty, and a watcher on each field keeps the title and
 * url fields trimmed and in step with the text.
 */
package com.belrozo.videobox.view.bookmark;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class BookmarkAddFragment extends ZMDialogFragment implements View.OnClickListener {

	private View cancelButton;
	private View saveButton;
	private EditText titleEdit;
	private TextView urlView;

	/**
	 * Trimmed current text of the two fields; neither is null once onCreateView has run.
	 */
	private String title;
	private String url;
	private BookmarkStore store = new BookmarkStore();

	/**
	 * Opens this fragment through SimpleActivity with request code 0.
	 */
	public static void show(Fragment parent, Bundle args) {
		SimpleActivity.show(parent, BookmarkAddFragment.class.getName(), args, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zm_bookmark_add_view, container, false);

		cancelButton = view.findViewById(R.id.btnBack);
		saveButton = view.findViewById(R.id.btnStore);

		titleEdit = view.findViewById(R.id.edtTitle);
		urlView = view.findViewById(R.id.txtURL);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);


		// Missing arguments or keys leave the fields at their empty defaults below.
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString("bookmark_title");
			url = args.getString("bookmark_url");
		}

		if (title == null) {
			title = "";
		}

		if (url == null) {
			url = "";
		}

		titleEdit.setText(title);
		urlView.setText(url);

		// Run once here because the setText calls above happen before the watchers are attached,
		// so they do not trigger an update.
		updateSaveButton();
		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Title changes do not touch the save button, which depends only on the URL; an
			// all-space title becomes an empty string.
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

		urlView.addTextChangedListener(new TextWatcher() {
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
	 * The URL is checked again before storing, and the dialog closes on either button.
	 */
	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			if (!ZmStringUtils.isEmptyOrNull(url)) {
				BookmarkItem item = new BookmarkItem(title, url);
				store.addItem(item);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	private void cancel() {
		dismiss();
	}

	private void saveAndDismiss() {
		if (!ZmStringUtils.isEmptyOrNull(url)) {
			BookmarkItem item = new BookmarkItem(title, url);
			store.addItem(item);
		}
		dismiss();
	}


	/**
	 * Hides the soft keyboard before finishing, so it does not stay open over the previous screen.
	 */
	@Override
	public void dismiss() {
		ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
		finishFragment(true);
	}
}
