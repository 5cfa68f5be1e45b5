/*
 * Adapts a list of menu items to a RecyclerView context menu for one message, using two row
 * layouts: a plain text row and a multi-label row with sub-label, icon and divider. setData
 * records where the first multi-label item sits before handing the list to the base adapter;
 * getItemViewType picks each row's layout, and binding then fills it. hasHeader and
 * isFeatureAvailable both gate on the message passed to the public constructor. Clicks on either
 * row kind go to the base adapter's listener with the row's adapter position.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrozo.videobox.messenger.contacts.BuddyContactChecker;
import com.belrozo.videobox.view.mm.MessageItem;

import java.util.List;

import us.zoom.androidlib.R;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.IZMMenuItem;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;

public final class MenuItemAdapter<T extends IZMMenuItem> extends BaseRecyclerViewAdapter {
  private static final int ITEM_TYPE_NORMAL = 1;
  private static final int ITEM_TYPE_MULTI_LABEL = 2;

  /**
   * Set only by the public constructor; when null, hasHeader and isFeatureAvailable both return
   * false.
   */
  private MessageItem messageItem;
  private boolean hidden = false;

  /**
   * Index of the first multi-label item in the latest data; it is only assigned when setData finds
   * such an item.
   */
  private int multiLabelPosition = 0;

  public MenuItemAdapter(Context context, MessageItem messageItem) {
    this(context);
    this.messageItem = messageItem;
  }

  private MenuItemAdapter(Context context) {
    super(context);
  }

  @Override
  public final void setData(List data) {
    // The scan stops at the first multi-label item, e.g. for [normal, normal, multi, multi] it
    // stores 2, so only the row at position 2 gets a divider.
    if (data != null) {
      for (int i = 0; i < data.size(); i++) {
        IZMMenuItem item = (IZMMenuItem) data.get(i);
        if (item.isMultiLabelStyle()) {
          multiLabelPosition = i;
          break;
        }
      }
    }
    // The position is computed before the base adapter takes the data, so it is already set when
    // the rows are next bound.
    super.setData(data);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMenuViewHolder(parent, viewType);
  }

  private static BaseViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
    // Multi-label rows inflate the new-style layout; every other view type uses the plain layout.
    View itemView = viewType == ITEM_TYPE_MULTI_LABEL
        ? LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_context_menu_item_new_style, parent, false)
        : LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_context_menu_item, parent, false);
    return new BaseViewHolder(itemView);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemView((BaseViewHolder) holder, position);
  }

  @SuppressWarnings("unchecked")
  private void bindItemView(final BaseViewHolder holder, final int position) {
    if (holder.getItemViewType() == ITEM_TYPE_MULTI_LABEL) {
      T data = (T) getItem(position);
      // The divider is shown above the first multi-label item, unless it is the first item.
      boolean hasDivider = position == multiLabelPosition && multiLabelPosition != 0;
      bindMultiLabelItem(holder, data, hasDivider);
    } else {
      bindNormalItem(holder, (T) getItem(position));
    }
  }

  @Override
  public final int getItemViewType(int position) {
    IZMMenuItem data = (IZMMenuItem) getItem(position);
    // A null item falls back to the plain row type.
    return data != null && data.isMultiLabelStyle() ? ITEM_TYPE_MULTI_LABEL : ITEM_TYPE_NORMAL;
  }

  @Override
  public final boolean hasHeader() {
    return messageItem != null && isHeaderSupported(messageItem);
  }

  public final boolean isFeatureAvailable() {
    // The null check comes first so the session id is never read from a null message, and the
    // clauses are evaluated only until one of them is false.
    return messageItem != null
        && isHeaderSupported(messageItem)
        && BuddyContactChecker.isEnabled()
        && !BuddyContactChecker.isSessionExcluded(messageItem.sessionId)
        && BuddyContactChecker.isSessionSupported(messageItem.sessionId)
        && messageItem.isActionable();
  }

  private static boolean isHeaderSupported(MessageItem messageItem) {
    // Type 41 is allowed only when headerAllowed is set; the other listed types and states are
    // rejected outright.
    return messageItem != null
        && messageItem.messageType != 48
        && messageItem.messageType != 50
        && messageItem.messageState != 4
        && messageItem.messageState != 1
        && messageItem.messageState != 6
        && !(messageItem.messageType == 41 && !messageItem.headerAllowed)
        && !(messageItem.messageType == 22 || messageItem.messageType == 23 || messageItem.messageType == 21)
        && messageItem.messageType != 43 && messageItem.messageType != 44
        && messageItem.messageType != 40;
  }

  public final void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  private boolean isHidden() {
    return this.hidden;
  }

  private void bindNormalItem(final BaseViewHolder holder, T data) {
    TextView textView = holder.itemView.findViewById(R.id.menu_text);
    if (textView != null) {
      textView.setText(data.getLabel());
      // A text color of 0 means the layout's own color is kept.
      if (data.getTextColor() != 0) {
        textView.setTextColor(data.getTextColor());
      }
    }
    // The position is read when the click happens, not when binding, so it stays correct after
    // rows move.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mListener != null) {
          mListener.onItemClick(view, holder.getAdapterPosition());
        }
      }
    });
  }

  private void bindMultiLabelItem(final BaseViewHolder holder, T data, boolean isDividerVisible) {
    if (data == null) {
      return;
    }
    TextView textView = holder.itemView.findViewById(R.id.menu_text);
    if (textView != null) {
      textView.setText(data.getLabel());
    }
    TextView subLabelTv = holder.itemView.findViewById(R.id.menu_text_right);
    if (subLabelTv != null) {
      subLabelTv.setText(data.getSubLabel());
    }
    ImageView imageView = holder.itemView.findViewById(R.id.menu_icon);
    if (imageView != null) {
      // The icon path wins over the icon; with neither, the image view is cleared.
      if (!ZmStringUtils.isEmptyOrNull(data.getIconPath())) {
        Glide.with(mContext).load(data.getIconPath()).into(imageView);
      } else if (data.getIcon() != null) {
        Glide.with(mContext).load(data.getIcon()).into(imageView);
      } else {
        // Clearing through Glide cancels any pending load for this recycled view, so an image from
        // an earlier binding cannot land on it after the drawable is reset.
        Glide.with(mContext).clear(imageView);
        imageView.setImageDrawable(null);
      }
    }
    View divider = holder.itemView.findViewById(R.id.divider);
    if (divider != null) {
      // GONE rather than INVISIBLE, so rows without a divider take no space for it.
      divider.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mListener != null) {
          mListener.onItemClick(view, holder.getAdapterPosition());
        }
      }
    });
  }
}
