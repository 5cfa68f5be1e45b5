/*
 * Shows the details screen for one SMS conversation, from a contact list and session id passed as
 * fragment arguments through show. onCreateView reads those arguments. With exactly two contacts
 * it fills a one-to-one layout, taking index 0 as the user and index 1 as the peer. With more than
 * two it shows only a member count that opens the member list. Clicks on the peer row, member
 * count, share options and block row all come to onClick. Between onStart and onStop a SIP call
 * listener closes the screen when an SMS feature change arrives and SMS is disabled.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.PBXUtil;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;
import com.belrozo.videobox.view.sip.BlockNumberDialogHelper;
import com.belrozo.videobox.view.sip.PBXBlockNumberBean;
import com.belrozo.videobox.view.sip.SipMenuItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.videomeetings.R;

public class SmsConversationInfoFragment extends ZMDialogFragment implements View.OnClickListener {
    /**
     * Both keys are written by show and read back in onCreateView, so they must stay paired.
     */
    private static final String ARG_LIST_KEY = "ARG_LIST";
    private static final String ARG_SESSION_ID_KEY = "ARG_SESSION_ID";

    @Nullable
    private Button backButton;

    @Nullable
    private View infoPanel;

    @Nullable
    private TextView selfScreenNameText;

    @Nullable
    private TextView selfNumberText;

    @Nullable
    private AvatarView selfAvatarView;

    @Nullable
    private View peerInfoLayout;

    @Nullable
    private AvatarView peerAvatarView;

    @Nullable
    private PresenceStateView peerPresenceView;

    @Nullable
    private TextView peerScreenNameText;

    @Nullable
    private TextView peerNumberText;

    @Nullable
    private View membersPanel;

    @Nullable
    private View membersCountLayout;

    @Nullable
    private TextView membersCountText;

    @Nullable
    private View shareImagesOption;

    @Nullable
    private View shareFilesOption;

    @Nullable
    private View blockPanel;

    @Nullable
    private View blockLayout;

    /**
     * Read from the arguments in onCreateView and left null when there are no arguments. In the
     * two-contact case index 0 is the user and index 1 is the peer.
     */
    @Nullable
    private ArrayList<PBXMessageContact> contacts;

    /**
     * Read from the arguments and passed unchanged to SessionFilesLauncher by the share options.
     */
    @Nullable
    private String sessionId;

    /**
     * Opens the conversation info screen for the given contacts and session.
     * Does nothing if the contact list or the session id is empty.
     */
    public static void show(Fragment fragment, ArrayList<PBXMessageContact> mLastContacts, String sessionId) {
        if (mLastContacts.size() == 0 || ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        Bundle args = new Bundle();
        // The list is stored as a Serializable, and onCreateView casts it back to ArrayList under
        // the same key.
        args.putSerializable(ARG_LIST_KEY, mLastContacts);
        args.putString(ARG_SESSION_ID_KEY, sessionId);
        // Opens the fragment inside SimpleActivity by class name, with request code 0.
        SimpleActivity.show(fragment, SmsConversationInfoFragment.class.getName(), args, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_pbx_sms_conversation_info, container, false);

        backButton = root.findViewById(R.id.btnBack);
        infoPanel = root.findViewById(R.id.one_chat_info_panel);
        selfScreenNameText = root.findViewById(R.id.txtSelfScreenName);
        selfNumberText = root.findViewById(R.id.txtSelfNumber);
        selfAvatarView = root.findViewById(R.id.selfAvatarView);
        peerInfoLayout = root.findViewById(R.id.peer_info_layout);
        peerAvatarView = root.findViewById(R.id.peerAvatarView);
        peerPresenceView = root.findViewById(R.id.peerPresenceStateView);
        peerScreenNameText = root.findViewById(R.id.txtPeerScreenName);
        peerNumberText = root.findViewById(R.id.txtPeerNumber);
        membersPanel = root.findViewById(R.id.panelMembers);
        membersCountLayout = root.findViewById(R.id.members_count_layout);
        membersCountText = root.findViewById(R.id.members_count_tv);
        shareImagesOption = root.findViewById(R.id.optionShareImages);
        shareFilesOption = root.findViewById(R.id.optionShareFiles);
        blockPanel = root.findViewById(R.id.panelBlock);
        blockLayout = root.findViewById(R.id.block_layout);
        // Every clickable view uses this fragment as its listener; onClick tells them apart by
        // comparing the view with these fields.
        backButton.setOnClickListener(this);
        peerInfoLayout.setOnClickListener(this);
        membersCountLayout.setOnClickListener(this);
        shareImagesOption.setOnClickListener(this);
        shareFilesOption.setOnClickListener(this);
        blockLayout.setOnClickListener(this);

        Bundle args = getArguments();
        // Without arguments, contacts and sessionId stay null and the inflated layout is shown as
        // it is.
        if (args != null) {
            sessionId = args.getString(ARG_SESSION_ID_KEY);
            contacts = (ArrayList<PBXMessageContact>) args.getSerializable(ARG_LIST_KEY);
            // With zero or one contact nothing is filled in, and the layout keeps its inflated
            // defaults.
            if (contacts != null && contacts.size() > 1) {
                // Exactly two contacts means a one-to-one conversation. If either entry is null,
                // all views stay unfilled.
                if (contacts.size() == 2) {
                    PBXMessageContact self = contacts.get(0);
                    PBXMessageContact peer = contacts.get(1);
                    if (self != null && peer != null) {
                        IMAddrBookItem selfItem = self.getItem();
                        // With no address book entry for the user, the number becomes the title
                        // and the separate number line is hidden.
                        if (selfItem == null) {
                            selfAvatarView.setAvatar(null);
                            selfScreenNameText.setText(self.getDisplayPhoneNumber());
                            selfNumberText.setVisibility(View.GONE);
                        } else {
                            selfAvatarView.setAvatar(selfItem.getAvatarParamsBuilder());
                            // Same "you" label format as the first row of the member list: the
                            // screen name plus a trailing space.
                            selfScreenNameText.setText(getString(R.string.zm_pbx_you_100064,
                                selfItem.getScreenName() + " "));
                            selfNumberText.setText(self.getDisplayPhoneNumber());
                        }

                        IMAddrBookItem peerItem = peer.getItem();
                        if (peerItem == null) {
                            peerAvatarView.setAvatar(null);
                            peerPresenceView.setVisibility(View.GONE);
                            peerScreenNameText.setText(peer.getDisplayPhoneNumber());
                            peerNumberText.setVisibility(View.GONE);
                        } else {
                            peerAvatarView.setAvatar(peerItem.getAvatarParamsBuilder());
                            peerPresenceView.resetState();
                            peerPresenceView.setState(peerItem);
                            peerScreenNameText.setText(peerItem.getScreenName());
                            peerNumberText.setText(peer.getDisplayPhoneNumber());
                        }
                        // The member panel is hidden in a one-to-one conversation because the peer
                        // row is shown instead.
                        membersPanel.setVisibility(View.GONE);
                    }
                } else {
                    // For more than two contacts, for example 4, the count text receives 4. The
                    // one-to-one panel and the block panel are hidden because there is no single
                    // peer to show or block.
                    membersCountText.setText(getString(R.string.zm_mm_lbl_group_members_count_108993,
                        contacts.size()));
                    infoPanel.setVisibility(View.GONE);
                    membersPanel.setVisibility(View.VISIBLE);
                    blockPanel.setVisibility(View.GONE);
                }
            }
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so feature changes only close the screen while it
        // is started.
        CmmSIPCallManager.getInstance().addListener(callEventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CmmSIPCallManager.getInstance().removeListener(callEventListener);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finishFragment(true);
        } else if (view == peerInfoLayout) {
            // getPeerContact returns null unless there are exactly two contacts, so this click
            // does nothing in a group. A known contact opens its details; an unknown number opens
            // the action menu.
            PBXMessageContact contact = getPeerContact();
            if (contact != null) {
                if (contact.getItem() != null) {
                    AddrBookItemDetailsActivity.show(this, contact.getItem());
                } else {
                    showPeerContactMenu();
                }
            }
        } else if (view == membersCountLayout) {
            // Passes the same list that was read from the arguments; it may be null if the
            // fragment had none.
            MembersScreenLauncher.show(this, contacts);
        } else if (view == shareImagesOption) {
            shareImages();
        } else if (view == shareFilesOption) {
            shareFiles();
        } else if (view == blockLayout) {
            PBXMessageContact contact = getPeerContact();
            if (contact != null) {
                showBlockDialog(contact);
            }
        }
    }

    @Nullable
    private PBXMessageContact getPeerContact() {
        // A peer exists only when there are exactly two contacts, and it is the entry at index 1.
        if (contacts == null || contacts.size() != 2) {
            return null;
        }

        return contacts.get(1);
    }

    private SIPCallEventListenerUI.CallEventListener callEventListener =
        new SIPCallEventListenerUI.CallEventListener() {
            @Override
            public void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> arrayFeatureOptions) {
                super.OnPBXFeatureOptionsChanged(arrayFeatureOptions);

                // An empty or null list of changed options is ignored.
                if (arrayFeatureOptions == null || arrayFeatureOptions.size() == 0) {
                    return;
                }

                // The screen closes only when the changed options include this feature bit and
                // PBXUtil reports SMS as disabled.
                if (NumberFormatUtil.containsFeatureBit(arrayFeatureOptions, 1024L) && !PBXUtil.isSmsEnabled()) {
                    finishFragment(true);
                }
            }
        };

    private void showPeerContactMenu() {
        PBXMessageContact contact = getPeerContact();
        if (contact == null) {
            return;
        }

        if (contact.getItem() != null) {
            AddrBookItemDetailsActivity.show(this, contact.getItem());
        } else {
            // Any open menu is dismissed first, so contactDialog refers to at most one dialog at a
            // time.
            dismissContactDialog();

            // In restricted mode no menu is shown, but an earlier menu has still been dismissed.
            if (CmmSIPCallManager.getInstance().isRestrictedMode()) {
                return;
            }

            boolean isNetworkConnected = ZmNetworkUtils.hasDataNetwork(getContext());
            ZMMenuAdapter<SipMenuItem> adapter = new ZMMenuAdapter<>(getContext(), false);
            ArrayList<SipMenuItem> items = new ArrayList<>();
            items.add(new SipMenuItem(getContext().getString(R.string.zm_mi_create_new_contact), 8));
            items.add(new SipMenuItem(getContext().getString(R.string.zm_mi_add_to_existing_contact), 9));
            items.add(new SipMenuItem(getContext().getString(R.string.zm_sip_copy_number_85339), 5));
            // The block option is offered only while a data network is available, so the menu has
            // three or four entries.
            if (isNetworkConnected) {
                items.add(new SipMenuItem(getContext().getString(R.string.zm_sip_block_caller_70435), 3));
            }
            adapter.addAll(items);

            contactDialog = new ZMAlertDialog.Builder(getContext())
                .setTitle(contact.getDisplayPhoneNumber())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = getContext();
                        if(context == null){
                            return;
                        }

                        // which indexes the adapter, and the action id given to that item when the
                        // menu was built picks the branch. addContact gets false for the
                        // create-new item and true for the add-to-existing item.
                        SipMenuItem action = adapter.getItem(which);
                        switch (action.getAction()) {
                            case 8:
                                NumberFormatUtil.addContact(context, contact.getPhoneNumber(), false);
                                break;
                            case 9:
                                NumberFormatUtil.addContact(context, contact.getPhoneNumber(), true);
                                break;
                            case 5:
                                Toast.makeText(context,
                                        context.getString(R.string.zm_sip_copy_number_toast_85339), Toast.LENGTH_SHORT).show();
                                ZmMimeTypeUtils.copyText(context, contact.getPhoneNumber());
                                break;
                            case 3:
                                showBlockDialog(contact);
                                break;
                        }
                    }
                }).create();
            // Tapping outside the dialog cancels it without running any action.
            contactDialog.setCanceledOnTouchOutside(true);
            contactDialog.show();
        }
    }

    private void dismissContactDialog() {
        // The reference is cleared only when the dialog was still showing; a dialog already closed
        // stays referenced until replaced.
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
            contactDialog = null;
        }
    }

    @Nullable
    private ZMAlertDialog contactDialog;

    /**
     * Builds the same action menu as showPeerContactMenu for any given contact, without first
     * checking for an address book entry.
     */
    private void showContactMenu(PBXMessageContact mContact) {
        dismissContactDialog();

        if (CmmSIPCallManager.getInstance().isRestrictedMode()) {
            return;
        }

        final PBXMessageContact contact = mContact;
        boolean isNetworkConnected = ZmNetworkUtils.hasDataNetwork(getContext());
        ZMMenuAdapter<SipMenuItem> adapter = new ZMMenuAdapter<>(getContext(), false);
        ArrayList<SipMenuItem> items = new ArrayList<>();
        items.add(new SipMenuItem(getContext().getString(R.string.zm_mi_create_new_contact), 8));
        items.add(new SipMenuItem(getContext().getString(R.string.zm_mi_add_to_existing_contact), 9));
        items.add(new SipMenuItem(getContext().getString(R.string.zm_sip_copy_number_85339), 5));
        if (isNetworkConnected) {
            items.add(new SipMenuItem(getContext().getString(R.string.zm_sip_block_caller_70435), 3));
        }
        adapter.addAll(items);

        contactDialog = new ZMAlertDialog.Builder(getContext())
            .setTitle(contact.getDisplayPhoneNumber())
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Context context = getContext();
                    if(context == null){
                        return;
                    }
                    SipMenuItem action = adapter.getItem(which);
                    switch (action.getAction()) {
                        case 8:
                            NumberFormatUtil.addContact(context, contact.getPhoneNumber(), false);
                            break;
                        case 9:
                            NumberFormatUtil.addContact(context, contact.getPhoneNumber(), true);
                            break;
                        case 5:
                            Toast.makeText(context,
                                    context.getString(R.string.zm_sip_copy_number_toast_85339), Toast.LENGTH_SHORT).show();
                            ZmMimeTypeUtils.copyText(context, contact.getPhoneNumber());
                            break;
                        case 3:
                            showBlockDialog(contact);
                            break;

                    }
                }
            }).create();
        contactDialog.setCanceledOnTouchOutside(true);
        contactDialog.show();
    }

    /**
     * Returns quietly for a null contact or when the fragment has no host activity. A non-null
     * host is cast to ZMActivity.
     */
    void showBlockDialog(PBXMessageContact contact) {
        if (contact == null) {
            return;
        }

        ZMActivity zmActivity = (ZMActivity) getActivity();
        if (zmActivity ==  null) {
            return;
        }

         IMAddrBookItem item = contact.getItem();
        // The screen name is passed only when the contact has an address book entry; otherwise
        // only the phone number identifies it.
        BlockNumberDialogHelper.show(zmActivity, new PBXBlockNumberBean(
            contact.getPhoneNumber(),
            item == null ? null : item.getScreenName(),
            2
        ));
    }

    private void shareImages() {
        // shareImages and shareFiles differ only in the int passed with the session id: 1 here, 0
        // in shareFiles.
        SessionFilesLauncher.show(this, sessionId, 1);
    }

    private void shareFiles() {
        SessionFilesLauncher.show(this, sessionId, 0);
    }
}
