/*
 * Binds each member of an SMS conversation to a row in a recycler list, built from a list of
 * PBXMessageContact supplied at construction. onCreateViewHolder inflates a MemberViewHolder for
 * every row. onBindViewHolder hands the holder's current item to MemberViewHolder.bind, along with
 * a flag marking the last row. Row position decides the layout: position 0 is labelled as the
 * current user and shows a top spacer, and the last row swaps its divider for a bottom spacer. Row
 * clicks go to the listener given to the constructor, with the clicked adapter position.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.List;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

public final class MemberListAdapter extends BaseRecyclerViewAdapter  {
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates MemberViewHolder, which extends
    // BaseViewHolder.
    BaseViewHolder h = (BaseViewHolder)holder;
    // The position argument is ignored; the holder's own adapter position picks both the item and
    // the last-row flag.
    onBindViewHolderInternal(h);
  }

  public MemberListAdapter(Context mContext, List<PBXMessageContact> mMembersList,
                           BaseRecyclerViewAdapter.OnRecyclerViewListener listener) {
    super(mContext);
    setData(mMembersList);
    setOnRecyclerViewListener(listener);
  }

  private BaseRecyclerViewAdapter.BaseViewHolder createMemberViewHolder(ViewGroup parent) {
    return new MemberViewHolder(LayoutInflater.from(parent.getContext())
      .inflate(R.layout.zm_pbx_sms_conversation_member_item, parent, false), mListener);
  }

  private void onBindViewHolderInternal(BaseViewHolder holder) {
    // isLast compares the position with the item count; for example, with 5 members only position
    // 4 gets isLast true.
    if (holder instanceof MemberViewHolder) {
      ((MemberViewHolder) holder).bind((PBXMessageContact) getItem(holder.getAdapterPosition()), holder.getAdapterPosition() == getItemCount() - 1);
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMemberViewHolder(parent);
  }

  static final class MemberViewHolder extends BaseViewHolder {

    @NonNull
    private final View firstItemPlaceholder;
    @NonNull
    private final AvatarView avatarView;
    @NonNull
    private final PresenceStateView presenceView;
    @NonNull
    private final TextView screenNameText;
    @NonNull
    private final TextView customMessageText;
    @NonNull
    private final View bottomDivider;
    @NonNull
    private final View lastItemPlaceholder;

    public MemberViewHolder(View itemView, BaseRecyclerViewAdapter.OnRecyclerViewListener mListener) {
      super(itemView);
      firstItemPlaceholder = itemView.findViewById(R.id.first_item_placeholder);
      avatarView = itemView.findViewById(R.id.avatarView);
      presenceView = itemView.findViewById(R.id.presenceStateView);
      screenNameText = itemView.findViewById(R.id.txtScreenName);
      customMessageText = itemView.findViewById(R.id.txtCustomMessage);
      bottomDivider = itemView.findViewById(R.id.bottom_divider);
      lastItemPlaceholder = itemView.findViewById(R.id.last_item_placeholder);
      // The position is read when the click happens, not when the row is bound, so the listener
      // gets the row's current index. Clicks do nothing when no listener was given.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
          }
        }
      });
    }

    public final void bind(PBXMessageContact mContact, boolean isLast) {
      Context context = itemView.getContext();
      // An early return leaves whatever an earlier bind put into these reused views.
      if (context == null) {
        return;
      }
      if (mContact == null) {
        return;
      }

      // Only the first row shows the top spacer; every other row hides it.
      firstItemPlaceholder.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);

      String customMessage;
      // A number type is prefixed when present; for example, type "Mobile" with number "123" gives
      // "Mobile: 123", and with no type the text is just "123".
      if (!TextUtils.isEmpty(mContact.getNumberType())) {
        customMessage = mContact.getNumberType() + ": " + mContact.getDisplayPhoneNumber();
      } else {
        customMessage = mContact.getDisplayPhoneNumber();
      }

      IMAddrBookItem item = mContact.getItem();
      // With no address book entry there is no name to show, so the number text becomes the title
      // and the second line is hidden.
      if (item == null) {
        avatarView.setAvatar(null);
        presenceView.setVisibility(View.GONE);
        screenNameText.setText(customMessage);
        customMessageText.setVisibility(View.GONE);
      } else {
        avatarView.setAvatar(item.getAvatarParamsBuilder());

        // Position 0 is treated as the current user: its presence is hidden and the name goes into
        // the "you" string, with a space appended.
        if (getAdapterPosition() == 0) {
          presenceView.setVisibility(View.GONE);
          screenNameText.setText(context.getString(R.string.zm_pbx_you_100064,
            mContact.getScreenName() + " "));
        } else {
          presenceView.setVisibility(View.VISIBLE);
          // Holders are reused across rows, so the presence view is reset before this contact's
          // state is applied.
          presenceView.resetState();
          presenceView.setState(item);
          screenNameText.setText(mContact.getScreenName());
        }

        customMessageText.setVisibility(View.VISIBLE);
        customMessageText.setText(customMessage);
      }

      // The last row hides its divider and shows the bottom spacer instead.
      bottomDivider.setVisibility(isLast? View.GONE : View.VISIBLE);
      lastItemPlaceholder.setVisibility(isLast? View.VISIBLE : View.GONE);
    }
  }
}
