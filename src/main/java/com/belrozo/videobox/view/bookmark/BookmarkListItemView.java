/*
 * Row view for one bookmark that shows its title, or its URL when the title is blank. Edit mode
 * reveals the delete and edit icons, and a tap on the delete icon reports the bound item to the
 * ItemDeleteListener. Only the delete icon gets a click listener here.
 */
package com.belrozo.videobox.view.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class BookmarkListItemView extends LinearLayout implements View.OnClickListener {

	private TextView titleView;
	private ImageView deleteIcon;
	private ImageView editIcon;

	private BookmarkItem bookmarkItem;
	private ItemDeleteListener listener;
	private boolean editMode = false;

	/**
	 * Receives the bookmark whose delete icon was tapped.
	 */
	public interface ItemDeleteListener {
		void onItemDelete(BookmarkItem item);
	}

	public BookmarkListItemView(Context context) {
		super(context);
		initView(context);
	}

	public BookmarkListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates into this layout and hides both icons to match the initial non-edit mode; with no
	 * inflater the child views stay null.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.zm_bookmark_item_view, this, true);
		titleView = view.findViewById(R.id.txtName);
		deleteIcon = view.findViewById(R.id.ImageDelIcon);
		editIcon = view.findViewById(R.id.ImageEditIcon);
		deleteIcon.setVisibility(View.GONE);
		editIcon.setVisibility(View.GONE);
		deleteIcon.setOnClickListener(this);
		listener = null;
	}

	/**
	 * The item is stored before any check so the getters and delete callback report it.
	 * isInEditMode is the View check for the layout preview, not the bookmark edit mode, and in
	 * the preview the text is left unset.
	 */
	public void setBookmarkListItem(BookmarkItem item) {
		bookmarkItem = item;
		if (isInEditMode()) {
			return;
		}

		if (bookmarkItem == null) {
			return;
		}
		String title = bookmarkItem.getItemName();
		String url = bookmarkItem.getItemUrl();
		if (ZmStringUtils.isEmptyOrNull(url)) {
			return;
		}
		// Example: title "" and a non-empty URL show the URL as the row text.
		String viewTitle = title;
		if (ZmStringUtils.isEmptyOrNull(title)) {
			viewTitle = url;
		}
		titleView.setText(viewTitle);
	}

	/**
	 * Returns early when the mode is unchanged; the icon visibility follows the mode only when it
	 * flips.
	 */
	public void setMode(boolean editMode) {
		if (this.editMode == editMode) {
			return;
		}
		this.editMode = editMode;
		if (editMode) {
			deleteIcon.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.VISIBLE);
		} else {
			deleteIcon.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing until a listener is set, and reacts only to the delete icon.
	 */
	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == deleteIcon) {
			listener.onItemDelete(bookmarkItem);
		}
	}

	public final void setListener(ItemDeleteListener listener) {
		this.listener = listener;
	}

	private void clearListener() {
		listener = null;
	}

	/**
	 * Both getters return null until an item has been bound.
	 */
	public String getItemTitle() {
		if (bookmarkItem == null) {
			return null;
		}
		return bookmarkItem.getItemName();
	}

	public String getItemUrl() {
		if (bookmarkItem == null) {
			return null;
		}
		return bookmarkItem.getItemUrl();
	}

}
