/*
 * Models a shared-line user row and binds it through UserViewHolder. The item keeps only the user
 * id, the JID and display flags. The live SipUser, its names and its line calls are fetched from
 * SIPLineManager on every access, so a bind shows the manager's current data. Binding picks one of
 * three presentations. The current user gets their own name, presence from the messenger or their
 * SIP line, and call or emergency status. A shared-group member gets the name only. Any other user
 * gets a buddy-based presence and screen name plus a fast-dial icon. Two items are equal when
 * their user ids match.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.PBXUtil;
import com.belrozo.videobox.sip.SIPLineInfo;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPLineManager;
import com.belrozo.videobox.sip.server.SipLine;
import com.belrozo.videobox.sip.server.SipLineCallItem;
import com.belrozo.videobox.sip.server.SipUser;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * 共享用户
 */
public final class SharedLineUserItem extends AbstractSharedLineItem {
    /**
     * Key for every SIPLineManager lookup and for equals.
     */
    private String userId;
    @NonNull
    private String userName;
    private boolean isMine;
    private boolean headerVisible;
    private boolean isSharedGroup;

    public SharedLineUserItem(@NonNull SipUser sipUser, boolean isMeUser, boolean headerVisible) {
        this.userId = sipUser.getId();
        // Holds the JID, which is later used for the buddy lookup.
        this.userName = sipUser.getJid();
        this.isMine = isMeUser;
        this.headerVisible = headerVisible;
        // Read once at construction; a later change in PBXUtil shows only in newly built items.
        this.isSharedGroup = PBXUtil.isSharedLineGroup();
    }

    @NonNull
    private static BaseRecyclerViewAdapter.BaseViewHolder createViewHolder(@NonNull ViewGroup parent, @Nullable OnItemClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.zm_shared_line_user_item, parent, false);
        return new UserViewHolder(itemView, clickListener);
    }

    @Override
    public final int getItemViewType() {
        return SharedLineItemType.ITEM_SHARED_LINE_USER.ordinal();
    }

    @Override
    public final void bindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder) {
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder)holder).bindUser(this);
        }
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Only userId is compared, so items with the same id but different header or ownership
        // flags are equal.
        return obj instanceof SharedLineUserItem && ZmStringUtils.isSameStringForNotAllowNull(this.userId, ((SharedLineUserItem)obj).userId);
    }

    @Nullable
    public final SipUser getSipUser() {
        return SIPLineManager.getInstance().getSipUserById(userId);
    }

    @Nullable
    public final SipLine findCallInfo() {
        if (getSipUser() == null) {
        }

        return null;
    }

    @Nullable
    private String getSipUserDisplayName() {
        SipUser sipUser = getSipUser();
        if (sipUser == null) {
            return null;
        }
        // Returns the SipUser's extension, or null when the manager no longer knows this id.
        return sipUser.getExtension();
    }

    private boolean isMineInternal() {
        return isMine;
    }

    public final boolean isHeaderVisible() {
        return headerVisible;
    }

    public final void showHeader() {
        this.headerVisible = true;
    }

    public final String getUserId() {
        return this.userId;
    }

    @NonNull
    public final String getUserName() {
        return this.userName;
    }

    @Nullable
    public final String getSipDisplayName() {
        SipUser sipUser = getSipUser();
        if (sipUser == null) {
            return null;
        }
        // Returns SipUser.getUserName, not the stored JID; null when the user is not found.
        return sipUser.getUserName();
    }

    @NonNull
    public final List<SipLineCallItem> getSipMembers() {
        // Queried from the manager on every call, so getMemberCount and containsCall each do a
        // fresh lookup.
        return SIPLineManager.getInstance().getLineCallItemsByUserId(userId);
    }

    public final int getMemberCount() {
        return getSipMembers().size();
    }

    private boolean hasSipMember(String lineId) {
        SipUser sipUser = getSipUser();
        // False for an unknown user or an empty or null line id; otherwise true when the user's
        // lines map has that key.
        return sipUser == null ? false : (!ZmStringUtils.isEmptyOrNull(lineId) ? sipUser.getLines().containsKey(lineId) : false);
    }

    public final boolean isOwnedBy(String lineId) {
        // Ownership is checked through the manager's line-to-user lookup rather than this user's
        // lines map. It is false for an empty or null line id.
        return !ZmStringUtils.isEmptyOrNull(lineId) ? userId.equals(SIPLineManager.getInstance().getUserIdByLineId(lineId)) : false;
    }

    /** Whether a call on one of this user's lines has this line-call id. */
    public final boolean containsCall(String lineCallId) {
        // Linear scan over the user's line calls; a null lineCallId never matches.
        for (SipLineCallItem call : getSipMembers()) {
            if (call.getLineCallId().equals(lineCallId)) {
                return true;
            }
        }
        return false;
    }

    public static final class UserViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @NonNull
        private TextView groupNameView;
        @NonNull
        private TextView userNameView;
        @NonNull
        private TextView userStatusView;
        @NonNull
        private PresenceStateView presenceView;
        @NonNull
        private ImageView fastDialIcon;
        @NonNull
        private View bottomDivider;
        public UserViewHolder(@NonNull View itemView, @Nullable final OnItemClickListener clickListener) {
            super(itemView);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OnItemClickListener item = clickListener;
                    if (item != null) {
                        item.onItemClick(v, UserViewHolder.this.getAdapterPosition());
                    }
                }
            };
            itemView.setOnClickListener(onClickListener);
            this.presenceView = itemView.findViewById(R.id.presenceStateView);
            // The presence view is initialized once here, before any bind sets its state.
            this.presenceView.initView();

            this.groupNameView = itemView.findViewById(R.id.tv_group_name);
            this.userNameView = itemView.findViewById(R.id.tv_user_name);
            this.userStatusView = itemView.findViewById(R.id.tv_user_status);
            this.fastDialIcon = itemView.findViewById(R.id.iv_fast_dial);
            this.fastDialIcon.setOnClickListener(onClickListener);
            this.bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }

        public final void bindUser(@NonNull SharedLineUserItem user) {
            Context context = this.itemView.getContext();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userNameView.getLayoutParams();

            // The row at adapter position 0 gets a 31 dp top margin on the name and every other
            // row 13 dp, converted to pixels with dip2px. The params are reassigned on each bind
            // because holders are recycled across positions.
            if(this.getAdapterPosition() == 0){
                layoutParams.topMargin = ZmUIUtils.dip2px(context, 31);
            }else{
                layoutParams.topMargin = ZmUIUtils.dip2px(context, 13);
            }
            userNameView.setLayoutParams(layoutParams);

            groupNameView.setVisibility(user.isHeaderVisible() ? View.VISIBLE : View.GONE);
            groupNameView.setText(user.isSharedGroup ? R.string.zm_sip_sla_shared_group_99631 : R.string.zm_sip_sla_shared_82852);

            // For your own row, presence and status show and fast dial is hidden. For a
            // shared-group member who is not you, all three are hidden. For any other user, all
            // three show.
            presenceView.setVisibility(user.isSharedGroup && !user.isMine ? View.GONE : View.VISIBLE);
            userStatusView.setVisibility(user.isSharedGroup && !user.isMine ? View.GONE : View.VISIBLE);
            fastDialIcon.setVisibility(!user.isSharedGroup && !user.isMine ? View.VISIBLE : View.GONE);
            // The divider shows only when the user has no line calls, that is when the count is 0
            // or less.
            bottomDivider.setVisibility(user.getMemberCount() <= 0 ? View.VISIBLE : View.GONE);

            String displayName = user.getSipDisplayName();
            if (user.isMine) {
                // The messenger's name is preferred, and the SIP user name is used when it is
                // empty or null. Either way the name is wrapped in the my-notes string.
                String myName = PTApp.getInstance().getMyName();

                userNameView.setPadding(0, 0, 0, 0);
                userNameView.setText(this.itemView.getContext().getString(R.string.zm_mm_msg_my_notes_65147,
                        !ZmStringUtils.isEmptyOrNull(myName) ? myName : displayName));

                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                // Without a messenger, presence comes from your own SIP line status through
                // setPresenceFromSip.
                if (zoomMessenger == null) {
                    setPresenceFromSip(SIPLineManager.getInstance().getMySipLineInfo());
                } else {
                    presenceView.setPresence(zoomMessenger.getMyPresence(), zoomMessenger.getMyPresenceStatus());
                }

                CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCurrentCallItem();
                if (callItem != null) {
                    PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo = callItem.getEmergencyInfo();

                    // Emergency call types 1 and 2 show the emergency text: with the call label if
                    // the peer name is shown, otherwise with the emergency number. Any other
                    // current call shows the on-call text with its label. With no current call,
                    // the device-type text is shown.
                    if(emergencyInfo != null && (emergencyInfo.getEmSafetyTeamCallType() == 1 || emergencyInfo.getEmSafetyTeamCallType() == 2)){
                        if (callItem.isPeerNameShown()) {
                            userStatusView.setText(this.itemView.getContext().getString(R.string.zm_sip_emergency_info_in_line_131441, callItem.getLabel()));
                        } else {
                            userStatusView.setText(this.itemView.getContext().getString(R.string.zm_sip_emergency_info_in_line_131441, emergencyInfo.getEmNumber()));
                        }
                    }else{
                        userStatusView.setText(this.itemView.getContext().getString(R.string.zm_sip_sla_on_call_82852, callItem.getLabel()));
                    }
                } else {
                    userStatusView.setText(presenceView.getTxtDeviceTypeText());
                }
            } else if(user.isSharedGroup){
                // Shared-group members get 5 dp top and 18 dp bottom padding, and their status
                // line is hidden.
                userNameView.setPadding(0, ZmUIUtils.dip2px(context, 5), 0, ZmUIUtils.dip2px(context, 18));
                userNameView.setText(displayName);
            }else{
                IMAddrBookItem buddy = null;
                String userName = user.getUserName();
                if (userName != null) {
                    // Buddy lookup by JID; buddy stays null if the lookup finds nothing.
                    buddy = ZMBuddySyncInstance.getInsatance().getBuddyByJid(userName);
                }

                if (buddy == null) {
                    user.findCallInfo();
                    this.setPresenceFromSip((SIPLineInfo)null);
                } else {
                    presenceView.setState(buddy);
                    if (!ZmStringUtils.isEmptyOrNull(buddy.getScreenName())) {
                        // A non-empty screen name replaces the SIP display name.
                        displayName = buddy.getScreenName();
                    }
                }

                userNameView.setPadding(0, 0, 0, 0);
                userNameView.setText(displayName);

                // Read after presence is set, so the text matches the state just applied.
                userStatusView.setText(presenceView.getTxtDeviceTypeText());
            }
        }

        private void setPresenceFromSip(SIPLineInfo lineInfo) {
            int presence = 0;
            // Only SIP status 6 maps to presence 3. Any other status, or a null line info, gives
            // 0, and the second argument is always 0.
            if (lineInfo != null && lineInfo.getStatus() == 6) {
                presence = 3;
            }
            presenceView.setPresence(presence, 0);
        }
    }
}
