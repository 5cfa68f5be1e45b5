/*
 * A contact row that shows a name, avatar, presence, bell alert, call button and a secondary line
 * for an IMAddrBookItem. bind stores the item and display mode and sets the name at once. It then
 * refreshes everything right away, or, when the item's properties are not initialised and no
 * refresh is forced, clears presence and posts a delayed refresh through the handler. refreshView
 * looks up the messenger buddy for the item's jid and takes one of two paths: without a buddy it
 * uses phone-contact and pending-email data, and with a buddy it applies pending, presence and
 * display-mode rules. Call-button clicks go to the ActionClickListener with the bound item, and
 * getDescription joins the visible texts.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.messenger.contacts.BuddyContactChecker;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ZoomBuddyHelper;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public class IMAddrBookItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Display modes. MODE_CLOUD shows the call button; MODE_CLOUD and MODE_NORMAL
     * show the cloud default phone number instead of the signature.
     */
    public static final int MODE_GENERAL = 0;
    public static final int MODE_CLOUD = 1;
    public static final int MODE_NORMAL = 2;

    public static interface ActionClickListener {
        public void onActionClick(IMAddrBookItem dataItem);
    }

    protected IMAddrBookItem dataItem;
    protected TextView customMessageView;
    protected TextView emailView;
    protected PresenceStateView presenceView;

    protected ImageView callButton;
    private int displayMode;

    private ZMEllipsisTextView screenNameView;
    private AvatarView avatarView;
    private TextView externalUserView;
    private TextView waitApprovalView;
    private ImageView bellView;

    private ActionClickListener actionListener;

    private static final int MSG_REFRESH = 1;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * view; MSG_REFRESH carries out the deferred refresh that bind schedules.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    boolean onlineModeChanged = msg.arg1 == 1;
                    boolean awayStatusChanged = msg.arg2 == 1;
                    refreshView();
                    break;
            }
        }
    };

    public IMAddrBookItemView(Context context) {
        super(context);
        initViews();
    }

    public IMAddrBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflateLayout();

        screenNameView = findViewById(R.id.txtScreenName);
        avatarView = findViewById(R.id.avatarView);
        externalUserView = findViewById(R.id.txtExternalUser);
        customMessageView = findViewById(R.id.txtCustomMessage);
        waitApprovalView = findViewById(R.id.waitApproval);
        emailView = findViewById(R.id.email);
        presenceView = findViewById(R.id.presenceStateView);
        bellView = findViewById(R.id.imgBell);
        callButton = findViewById(R.id.imageCall);

        // The presence view gets its initial state applied before any item is bound.
        presenceView.applyState();

        callButton.setOnClickListener(this);
    }

    private void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_addrbook_item, this);
    }

    public void setOnActionClickListner(ActionClickListener listner) {
        actionListener = listner;
    }

    public void setScreenName(CharSequence s) {
        if (s == null) {
            return;
        }
        // nameType selects a string resource that is passed along with the name; 0 passes none. A
        // my-notes item takes precedence over account status, and otherwise status 2 selects the
        // terminated label.
        int nameType = 0;
        if (dataItem != null && dataItem.isMyNote()) {
            nameType = R.string.zm_mm_msg_my_notes_65147;
        } else if (dataItem != null) {
            // 1: deactivated account, 2: terminated account
            if (dataItem.getAccountStatus() == 1) {
                nameType = R.string.zm_lbl_deactivated_62074;
            } else if (dataItem.getAccountStatus() == 2) {
                nameType = R.string.zm_lbl_terminated_62074;
            }
        }

        // Callers must pass a String, because any other CharSequence type fails this cast.
        screenNameView.setEllipsisText((String) s, nameType);
    }

    public IMAddrBookItem getDataItem() {
        return dataItem;
    }

    private void refreshView() {
        if (dataItem == null) {
            return;
        }

        CharSequence s = BuddyNameUtil.getPedingDisplayName(dataItem);
        setScreenName(s);

        // In the layout editor only the name is shown, and all messenger lookups are skipped.
        if (isInEditMode()) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (dataItem == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(dataItem.getJid());
        if (avatarView != null) {
            avatarView.show(dataItem.getAvatarParamsBuilder());
        }

        // The call button appears only in MODE_CLOUD and is GONE in both other modes.
        if (displayMode == MODE_CLOUD) {
            callButton.setVisibility(VISIBLE);
        } else {
            callButton.setVisibility(GONE);
        }
        // With no buddy, the secondary line shows the phone contact's display number only when the
        // item comes from phone contacts and that number is non-empty. Presence stays INVISIBLE,
        // which keeps its space.
        if (buddy == null) {
            waitApprovalView.setVisibility(GONE);
            boolean isFromPhoneContacts = false;
            String displayPhone = null;
            if (dataItem.isFromPhoneContacts() && dataItem.getContact() != null) {
                displayPhone = dataItem.getContact().getDisplayPhoneNumber();
                isFromPhoneContacts = !ZmStringUtils.isEmptyOrNull(displayPhone);
            }
            if (isFromPhoneContacts) {
                customMessageView.setVisibility(VISIBLE);
                customMessageView.setText(displayPhone);
            } else {
                customMessageView.setVisibility(GONE);
            }
            presenceView.setVisibility(INVISIBLE);
            externalUserView.setVisibility(GONE);
            // This check runs after the defaults above so that a pending email buddy overrides
            // them: the message and presence are hidden and the wait-approval label is shown.
            if (dataItem.isPendingEmailBuddy()) {
                customMessageView.setVisibility(GONE);
                presenceView.setVisibility(GONE);
                externalUserView.setVisibility(dataItem.isExternalUser() ? VISIBLE : GONE);
                waitApprovalView.setVisibility(VISIBLE);
            }
            return;
        }

        ZoomBuddyHelper.getInstance();
        // The bell alert is a static lookup keyed by the item's jid.
        boolean isBell = ZoomBuddyHelper.isBellAlertEnabled(dataItem.getJid());

        bellView.setVisibility(isBell ? View.VISIBLE : View.GONE);

        // The state is set before visibility is decided, so the presence view holds current data
        // even when it is hidden.
        presenceView.setState(dataItem);
        if (dataItem.isPending()) {
            customMessageView.setVisibility(GONE);
            presenceView.setVisibility(GONE);
            waitApprovalView.setVisibility(VISIBLE);
        } else {
            waitApprovalView.setVisibility(GONE);
            // Presence is shown only for a non-pending item that is not my-notes, not a room
            // device and not from the shared global directory, and only when the checker allows
            // presence for its jid.
            if (!dataItem.isMyNote() && !dataItem.getIsRoomDevice() && !dataItem.isSharedGlobalDirectory()
                    && BuddyContactChecker.canShowPresence(dataItem.getJid())) {
                presenceView.setVisibility(VISIBLE);
            } else {
                presenceView.setVisibility(GONE);
            }
        }
        externalUserView.setVisibility(dataItem.isExternalUser() ? VISIBLE : GONE);

        // The secondary line is the signature in MODE_GENERAL, getCloudDefaultPhoneNo(false) in
        // MODE_CLOUD and getCloudDefaultPhoneNo(true) in MODE_NORMAL; an empty result hides the
        // line.
        String tip = dataItem.getSignature();
        if (displayMode == MODE_CLOUD) {
            tip = dataItem.getCloudDefaultPhoneNo(false);
        } else if (displayMode == MODE_NORMAL) {
            tip = dataItem.getCloudDefaultPhoneNo(true);
        }
        if (TextUtils.isEmpty(tip)) {
            customMessageView.setVisibility(GONE);
        } else {
            customMessageView.setVisibility(VISIBLE);
            customMessageView.setText(tip);
        }
    }

    public final void bind(IMAddrBookItem item, boolean onlineModeChanged, boolean awayStatusChanged) {
        // This overload never forces a refresh and uses MODE_GENERAL, so it shows no call button
        // and uses the signature as the secondary line.
        bind(item, onlineModeChanged, awayStatusChanged, false, MODE_GENERAL);
    }

    /**
     * Bind {@link IMAddrBookItem item} data and {@link #displayMode} to this view.
     *
     * @see #bind(IMAddrBookItem, boolean, boolean)
     *
     * @param dataItem AddressBook item of View
     * @param displayMode call item mode
     */
    public void bind(IMAddrBookItem dataItem, boolean onlineModeChanged, boolean awayStatusChanged,
                     boolean needRefresh, int displayMode) {
        // A null item is ignored and the previous binding stays in place.
        if (dataItem == null) {
            return;
        }
        this.dataItem = dataItem;
        this.displayMode = displayMode;

        String displayName = BuddyNameUtil.getPedingDisplayName(dataItem);

        setScreenName(displayName);

        // Any refresh posted by an earlier bind is cancelled first, so at most one delayed refresh
        // is pending for each view.
        handler.removeMessages(MSG_REFRESH);
        // For example, an item whose properties are not yet initialised, bound with needRefresh
        // false, has its presence reset and refreshes 150 ms later. With needRefresh true it
        // refreshes at once.
        if (!dataItem.isPropertyInit() && !needRefresh) {
            resetPresence();
            Message msg = handler.obtainMessage(MSG_REFRESH, onlineModeChanged ? 1 : 0, awayStatusChanged ? 1 : 0);
            handler.sendMessageDelayed(msg, 150);
            return;
        }

        refreshView();
    }

    public final void showPresence() {
        if (presenceView != null) {
            presenceView.setVisibility(VISIBLE);
        }
    }

    public final void showCustomMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The message is filled in only when the line is hidden, so a phone number or signature
        // that is already shown is never replaced; empty messages are ignored.
        if (customMessageView.getVisibility() == View.GONE) {
            customMessageView.setText(message);
            customMessageView.setVisibility(View.VISIBLE);
        }
    }

    private void resetPresence() {
        presenceView.resetState();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Only the call button's id triggers the action callback.
        if (v.getId() == R.id.imageCall) {
            fireActionClick();
        }
    }

    private void fireActionClick() {
        // The listener receives null if no item has been bound yet.
        if (actionListener != null) {
            actionListener.onActionClick(dataItem);
        }
    }

    /**
     * The parts are appended in the order presence, name, external tag, message, with no
     * separators. For example, a visible presence of "Available" and the name "Ann" give
     * "AvailableAnn". Presence is included only when it is visible and non-empty.
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        if (presenceView != null && presenceView.getVisibility() == VISIBLE && !ZmStringUtils
                .isEmptyOrNull(presenceView.getPresenceDescription())) {
            sb.append(presenceView.getPresenceDescription());
        }
        String displayName = BuddyNameUtil.getPedingDisplayName(dataItem);
        if (!ZmStringUtils.isEmptyOrNull(displayName)) {
            sb.append(displayName);
        }
        if (externalUserView != null && externalUserView.getVisibility() == VISIBLE) {
            sb.append(externalUserView.getContentDescription());
        }
        if (customMessageView != null && customMessageView.getVisibility() == VISIBLE) {
            sb.append(customMessageView.getText().toString());
        }
        return sb.toString();
    }
}
