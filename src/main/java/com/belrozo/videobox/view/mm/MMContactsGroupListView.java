/*
 * Shows the user's group chats that are rooms as a list backed by MMContactsGroupAdapter, and
 * handles tapping and long-pressing them. refreshGroups rebuilds the list from ZoomMessenger. The
 * update, mute and remove methods change single adapter items, then either notify the adapter at
 * once or, when the parent fragment is not resumed, set pendingRefresh for refreshIfPending to
 * consume later. Until setParentFragment is called, every one of those deferring paths takes the
 * pending branch. A tap opens the group chat, or, when imChatGetOption() returns 2, offers a video
 * or audio call that goes through a confirmation dialog to ConfActivity.startGroupCall. A long
 * press offers clearing the history or toggling mute.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.event.GroupEvent;
import com.belrozo.videobox.fragment.E2eCannotSendDialog;
import com.belrozo.videobox.fragment.MMFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.IMView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

/**
 * The view registers itself as its own click and long-click listener in initView, so all user
 * interaction on rows lands in onItemClick and onItemLongClick.
 */
public class MMContactsGroupListView extends ListView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Log tag used by startGroupCall when it records the call result and failures.
     */
    private static final String TAG = "MMContactsGroupListView";

    /**
     * Created once in initView and never replaced; every list change, filter and notify in this
     * class goes through it, so no method works before initView has run.
     */
    private MMContactsGroupAdapter groupAdapter;

    /**
     * Null until setParentFragment; its resumed state decides between an immediate notify and a
     * deferred one, and handleChatsListMenuAction reads the host activity from it after clearing
     * history.
     */
    private MMFragment parentFragment;

    /**
     * Opens the chat screen for groupId through MMChatActivity, the same call the tap handler
     * makes when the call menu is not used.
     */
    private static void openChat(ZMActivity activity, String groupId) {
        MMChatActivity.showGroupChat(activity, groupId);
    }

    public MMContactsGroupListView(Context context) {
        super(context);
        // Every constructor ends in initView, so the adapter and listeners exist whichever
        // inflation path built the view.
        initView();
    }

    public MMContactsGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MMContactsGroupListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Binds the adapter before the listeners, so a click handler can always resolve a position
     * through groupAdapter.
     */
    private void initView() {
        groupAdapter = new MMContactsGroupAdapter(getContext());

        setAdapter(groupAdapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * filter groups
     * 
     * @param filter
     */
    public final void filterGroups(String filter) {
        // Filtering is left entirely to the adapter; no notify happens here, so the adapter must
        // refresh itself if the visible rows change.
        groupAdapter.filter(filter);
    }

    /**
     * If either the messenger or the notification manager is missing, it returns before clearing,
     * so the previous rows stay on screen.
     */
    public final void refreshGroups() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) {
            return;
        }

        // Clearing first means groups that no longer exist in the messenger drop out; only groups
        // returned by this pass remain.
        groupAdapter.clearAll();
        int count = zoomMessenger.getGroupCount();
        for (int i = 0; i < count; ++i) {
            ZoomGroup zoomGroup = zoomMessenger.getGroupAt(i);
            if (zoomGroup != null) {
                MMZoomGroup group = MMZoomGroup.initWithZoomGroup(zoomGroup);
                // The mute flag is set before the item is added, so each row is inserted already
                // carrying its current mute state.
                boolean isMuted = settingMgr.isMutedSession(group.getGroupId());
                group.setMuted(isMuted);
                // Non-room groups are skipped; with three groups of which one is not a room, the
                // list ends with two rows.
                if (group.isRoom()) {
                    groupAdapter.addOrUpdateItem(group);
                }
            }
        }
        // Unlike the single-item update paths, the full rebuild notifies unconditionally, without
        // checking whether the parent fragment is resumed.
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 设置父 fragment 的引用
     * 
     * @param fragment
     */
    public void setParentFragment(MMFragment fragment) {
        parentFragment = fragment;
    }

    /**
     * 获取 {@link #parentFragment} 的可见性，判断其宿主 activity是否可见
     * 
     * @return true 父activity可见，false 父activity不可见或为null
     */
    private boolean isParentFragmentResumed() {
        // A fragment that was never set counts as not resumed, which sends changes to the pending
        // branch.
        return parentFragment != null && parentFragment.isResumed();
    }

    /**
     * Null or empty input returns at once. The messenger is only checked for presence here.
     * Session ids not present in the adapter are skipped, but the notify or pending flag still
     * happens even if nothing matched.
     */
    public final void updateMutedSessions(List<String> sessionIds) {
        if (ZmCollectionsUtils.isCollectionEmpty(sessionIds)) {
            return;
        }
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        for (String sessionId : sessionIds) {
            MMZoomGroup group = groupAdapter.findGroup(sessionId);
            if (group != null) {
                boolean isMuted = settingMgr.isMutedSession(sessionId);
                group.setMuted(isMuted);
            }
        }
        if (isParentFragmentResumed()) {
            groupAdapter.notifyDataSetChanged();
        } else {
            // 若父fragment不可见则等其可见时尝试刷新list
            pendingRefresh = true;
        }
    }

    /**
     * Re-reads the mute state for every row currently in the adapter rather than for a given id
     * list; items that are not MMZoomGroup are left alone.
     */
    public final void refreshAllMuteStates() {
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) {
            return;
        }
        for (int i = 0; i < groupAdapter.getCount(); ++i) {
            Object item = groupAdapter.getItem(i);
            if (item instanceof MMZoomGroup) {
                MMZoomGroup group = (MMZoomGroup) item;
                boolean isMuted = settingMgr.isMutedSession(group.getGroupId());
                group.setMuted(isMuted);
            }
        }
        if (isParentFragmentResumed()) {
            groupAdapter.notifyDataSetChanged();
        } else {
            // 若父fragment不可见则等其可见时尝试刷新list
            pendingRefresh = true;
        }
    }

    /**
     * Same id-by-id update as updateMutedSessions, but without requiring ZoomMessenger to be
     * available.
     */
    public final void refreshMutedSessions(List<String> sessionIds) {
        if (ZmCollectionsUtils.isCollectionEmpty(sessionIds)) {
            return;
        }
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) {
            return;
        }
        for (String sessionId : sessionIds) {
            MMZoomGroup group = groupAdapter.findGroup(sessionId);
            if (group != null) {
                boolean isMuted = settingMgr.isMutedSession(sessionId);
                group.setMuted(isMuted);
            }
        }
        if (isParentFragmentResumed()) {
            groupAdapter.notifyDataSetChanged();
        } else {
            // 若父fragment不可见则等其可见时尝试刷新list
            pendingRefresh = true;
        }
    }

    /**
     * Notifies immediately regardless of fragment state and leaves pendingRefresh untouched, so a
     * later refreshIfPending may notify again.
     */
    public final void refreshList() {
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * @param event
     */
    private void updateMuteForGroup(GroupEvent event) {
        // Missing event or empty id is ignored.
        if (event == null || ZmStringUtils.isEmptyOrNull(event.getGroupId())) {
            return;
        }
        String groupId = event.getGroupId();
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) {
            return;
        }
        MMZoomGroup group = groupAdapter.findGroup(groupId);
        if (group != null) {
            boolean isMuted = settingMgr.isMutedSession(groupId);
            group.setMuted(isMuted);
            // Unlike the list-based mute methods, this notifies or marks pending only when the
            // group was actually found in the adapter.
            if (isParentFragmentResumed()) {
                groupAdapter.notifyDataSetChanged();
            } else {
                // 若父fragment不可见则等其可见时尝试刷新list
                pendingRefresh = true;
            }
        }
    }

    private void refreshGroupById(String groupId) {
        // Always asks updateGroup for a UI refresh.
        updateGroup(groupId, true);
    }

    /**
     * update group
     * 
     * @param groupId the group id
     * @param needRefresh if need refresh the UI
     */
    public final void updateGroup(String groupId, boolean needRefresh) {
        // Without a messenger nothing changes, not even a removal.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        MMZoomGroup group = null;

        // Starts as invalid so that an id the messenger no longer knows is treated as removed.
        boolean isGroupInvalid = true;
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup != null) {
            group = MMZoomGroup.initWithZoomGroup(zoomGroup);
            // A group with zero or fewer members, or one that is not a room, counts as invalid;
            // for example a room reporting 0 members is removed instead of updated.
            isGroupInvalid = group.getMemberCount() <= 0 || !group.isRoom();
        }

        if (isGroupInvalid) {
            removeGroupById(groupId);
        } else {
            groupAdapter.addOrUpdateItem(group);
            // When the fragment is not resumed or needRefresh is false, the item is updated
            // silently and pendingRefresh is not set, so the change shows only on the next notify
            // from elsewhere.
            if (isParentFragmentResumed() && needRefresh) {
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every action type other than 2 and 5 re-reads the group through updateGroup, which can still
     * remove it if it is no longer a valid room.
     */
    private void handleGroupAction(GroupAction groupAction) {
        // action types 2 and 5 remove the group from the list
        if (groupAction.getActionType() == 2 || groupAction
                .getActionType() == 5) {
            removeGroupById(groupAction.getGroupId());
        } else {
            updateGroup(groupAction.getGroupId(), true);
        }
    }

    /**
     * 从{@link #groupAdapter}中删除group。<br/>
     * 同步方法
     * 
     * @param groupId 被删除的group id
     */
    public final void removeGroup(String groupId) {
        // Thin alias that keeps the public name removeGroup pointing at removeGroupById.
        removeGroupById(groupId);
    }

    /**
     * 从{@link #groupAdapter}中删除GroupId对应的group。<br/>
     * 同步方法
     * 
     * @param groupId 被删除的group的id
     */
    public final void removeGroupById(String groupId) {
        // An id that is not in the adapter is a no-op: no removal, no notify and no pending flag.
        if (groupAdapter == null || groupAdapter.findGroup(groupId) == null) {
            return;
        }
        groupAdapter.removeItem(groupId);
        if (isParentFragmentResumed()) {
            groupAdapter.notifyDataSetChanged();
        } else {
            // 若父fragment不可见则等其可见时尝试刷新list
            pendingRefresh = true;
        }
    }

    private void showChatOrCallMenu(final MMZoomGroup group) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // Option 2 replaces opening the chat with the call-type menu; any other value opens the
        // group chat directly.
        if (zoomMessenger.imChatGetOption() == 2) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            // Call status 2 suppresses the menu silently, without the in-progress toast.
            if (PTApp.getInstance().getCallStatus() == 2) {
                return;
            }

            final ZMMenuAdapter<CallMenuItem> adapter = new ZMMenuAdapter<>(context, false);
            final List<CallMenuItem> listItems = new ArrayList<>();
            String groupName = group.getGroupName();
            listItems.add(new CallMenuItem(context.getString(R.string.zm_btn_video_call),
                    CallMenuItem.VIDEO_CALL));
            listItems.add(new CallMenuItem(context.getString(R.string.zm_btn_audio_call),
                    CallMenuItem.AUDIO_CALL));
            // Video is added before audio, so dialog index 0 selects the video call and index 1
            // the audio call.
            adapter.addAll(listItems);

            final ZMAlertDialog alert = new ZMAlertDialog.Builder(context).setTitle(groupName)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog passes only the row index; the item is looked up in the
                            // same adapter so the action code comes with it.
                            CallMenuItem item = adapter.getItem(which);
                            handleCallMenuAction(group, item);
                        }
                    }).create();

            alert.setCanceledOnTouchOutside(true);
            alert.show();
        } else {
            String groupId = group.getGroupId();
            // The context is cast to ZMActivity here, so the view must be hosted in one.
            MMChatActivity.showGroupChat((ZMActivity) getContext(), groupId);
        }

    }

    private void joinGroupChat(String groupId) {
        // An empty or null id does nothing.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // Only when the call menu option is not active does this record the id and open the chat.
        if (zoomMessenger.imChatGetOption() != 2) {
            // The stored set of ids is extended with this group and written back; a missing set
            // starts a new one, and being a set, adding an id twice leaves one entry.
            Set<String> groupIds = PreferenceUtil.readStringSet("ZM_MM_Group_Desc_Join_First_Set");
            if (groupIds != null) {
                groupIds.add(groupId);
            } else {
                groupIds = new HashSet<>();
                groupIds.add(groupId);
            }
            PreferenceUtil.saveStringSet("ZM_MM_Group_Desc_Join_First_Set", groupIds);

            MMChatActivity.showGroupChat((ZMActivity) getContext(), groupId);
        }
    }

    /**
     * show a call type select menu
     *
     * @param group
     */
    private void showCallMenu(final MMZoomGroup group) {
        // Builds the same two-item call menu as the tap handler, independent of imChatGetOption.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // As elsewhere, call status 2 suppresses the menu without feedback.
        if (PTApp.getInstance().getCallStatus() == 2) {
            return;
        }

        final ZMMenuAdapter<CallMenuItem> adapter = new ZMMenuAdapter<>(context, false);
        final List<CallMenuItem> listItems = new ArrayList<>();
        String groupName = group.getGroupName();
        listItems.add(new CallMenuItem(context.getString(R.string.zm_btn_video_call),
                CallMenuItem.VIDEO_CALL));
        listItems.add(
                new CallMenuItem(context.getString(R.string.zm_btn_audio_call), CallMenuItem.AUDIO_CALL));
        adapter.addAll(listItems);

        final ZMAlertDialog alert = new ZMAlertDialog.Builder(context)
                .setTitle(groupName).setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CallMenuItem item = adapter.getItem(which);
                                handleCallMenuAction(group, item);
                            }
                        })
                .create();

        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    private void handleCallMenuAction(MMZoomGroup group, CallMenuItem menuItem) {
        // A choice is acted on only while call status is 0; otherwise the selection is dropped
        // here without a toast.
        if (menuItem.getAction() == CallMenuItem.AUDIO_CALL) {
            // start an audio group call
            if (PTApp.getInstance().getCallStatus() == 0) {
                startAudioCall(group);
            }
        } else if (menuItem.getAction() == CallMenuItem.VIDEO_CALL
                && PTApp.getInstance().getCallStatus() == 0) {
            // start a video group call
            startVideoCall(group);
        }
    }

    private void startAudioCall(MMZoomGroup group) {
        // Rechecks the status, so the in-progress toast can appear only if the status changed
        // between the menu choice and this call.
        if (PTApp.getInstance().getCallStatus() != 0) {
            // cannot start call, because current has a call
            showCallInProgressToast();
        } else {
            // Call type 6 is passed unchanged through confirmGroupCall to
            // ConfActivity.startGroupCall.
            confirmGroupCall(group, 6);
        }
    }

    private void startVideoCall(MMZoomGroup group) {
        if (PTApp.getInstance().getCallStatus() != 0) {
            // cannot start call, because current has a call
            showCallInProgressToast();
        } else {
            // Call type 3 is passed unchanged through confirmGroupCall to
            // ConfActivity.startGroupCall.
            confirmGroupCall(group, 3);
        }
    }

    /**
     * Package-private so other classes in this package can show the same message.
     */
    final void showCallInProgressToast() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Uses the long toast duration.
        Toast.makeText(context, R.string.zm_msg_cannot_start_call_while_in_another_meeting,
                Toast.LENGTH_LONG).show();
    }

    private void confirmGroupCall(final MMZoomGroup group, final int callType) {
        // Only the positive button starts the call; the negative button has no listener and just
        // dismisses the dialog.
        new ZMAlertDialog.Builder(getContext()).setTitle(R.string.zm_title_start_group_call)
                .setMessage(R.string.zm_msg_confirm_group_call)
                .setPositiveButton(R.string.zm_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startGroupCall(group, callType);
                    }

                }).setNegativeButton(R.string.zm_btn_no, null).show();

    }

    private void startGroupCall(MMZoomGroup group, int abCallType) {
        // A null group does nothing.
        if (group == null) {
            return;
        }

        // A return value of 0 means success; any other value is logged and shown to the user.
        int ret = ConfActivity.startGroupCall(getContext(), group.getGroupId(), abCallType);
        ZMLog.i(TAG, "callABContact: abCallType=%d, ret=%d", abCallType, ret);
        if (ret != 0) {
            ZMLog.e(TAG, "callABContact: call contact failed!");
            // The failure code goes to CallErrorDialog, which relies on the context being a
            // ZMActivity with a fragment manager.
            IMView.CallErrorDialog.showDialog(((ZMActivity) getContext()).getSupportFragmentManager(),
                    IMView.CallErrorDialog.class.getName(), ret);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not MMZoomGroup ignore taps.
        Object item = groupAdapter.getItem(position);
        if (item instanceof MMZoomGroup) {
            final MMZoomGroup group = (MMZoomGroup) item;
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            String groupId = group.getGroupId();
            // This branch repeats the logic of showChatOrCallMenu inline, so a change to one
            // should be mirrored in the other.
            if (zoomMessenger.imChatGetOption() == 2) {
                Context context = getContext();
                if (context == null) {
                    return;
                }

                if (PTApp.getInstance().getCallStatus() == 2) {
                    return;
                }

                final ZMMenuAdapter<CallMenuItem> adapter = new ZMMenuAdapter<>(context, false);
                final List<CallMenuItem> listItems = new ArrayList<>();
                String groupName = group.getGroupName();
                listItems.add(new CallMenuItem(context.getString(R.string.zm_btn_video_call),
                        CallMenuItem.VIDEO_CALL));
                listItems.add(new CallMenuItem(context.getString(R.string.zm_btn_audio_call),
                        CallMenuItem.AUDIO_CALL));
                adapter.addAll(listItems);

                final ZMAlertDialog alert = new ZMAlertDialog.Builder(context).setTitle(groupName)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CallMenuItem item = adapter.getItem(which);
                                handleCallMenuAction(group, item);
                            }
                        }).create();

                alert.setCanceledOnTouchOutside(true);
                alert.show();
            } else {
                MMChatActivity.showGroupChat((ZMActivity) getContext(), groupId);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true only when the menu is shown, which consumes the long press so no tap
        // follows; any other row returns false.
        Object item = groupAdapter.getItem(position);
        if (item instanceof MMZoomGroup) {
            final MMZoomGroup group = (MMZoomGroup) item;
            // The cast assumes a ZMActivity host; the null check covers only a missing context.
            final ZMActivity context = (ZMActivity) getContext();
            if (context == null) {
                ZMLog.e(TAG, "onItemClick, activity is null");
                return false;
            }

            final ZMMenuAdapter<MMChatsListView.ChatsListMenuItem> menuAdapter = new ZMMenuAdapter<>(context, false);
            List<MMChatsListView.ChatsListMenuItem> menuItems = new ArrayList<>();
            String title = context.getString(
                    R.string.zm_mm_title_chatslist_context_menu_channel_chat_59554);
            String strRemove = context.getString(R.string.zm_mm_lbl_delete_channel_chat_59554);
            // For a non-room group only the delete label changes; the title is set to the same
            // channel string it already had.
            if (!group.isRoom()) {
                strRemove = context.getString(R.string.zm_mm_lbl_delete_muc_chat_59554);
                title = context.getString(R.string.zm_mm_title_chatslist_context_menu_channel_chat_59554);
            }
            // action 0: clear the chat history
            menuItems.add(new MMChatsListView.ChatsListMenuItem(strRemove, 0));
            // The mute label depends on both the current mute state and room versus non-room,
            // giving four possible strings.
            String strMute;
            if (group.isMuted()) {
                if (group.isRoom()) {
                    strMute = context.getString(R.string.zm_msg_unmute_channel_140278);
                } else {
                    strMute = context.getString(R.string.zm_msg_unmute_muc_140278);
                }
            } else {
                if (group.isRoom()) {
                    strMute = context.getString(R.string.zm_msg_mute_channel_140278);
                } else {
                    strMute = context.getString(R.string.zm_msg_mute_muc_140278);
                }
            }
            // action 7: toggle mute
            menuItems.add(new MMChatsListView.ChatsListMenuItem(strMute, 7));
            menuAdapter.addAll(menuItems);

            // The chosen index is resolved back to the menu item so its action code decides the
            // handler branch.
            final ZMAlertDialog alert = new ZMAlertDialog.Builder(context).setTitle(title)
                    .setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MMChatsListView.ChatsListMenuItem item = menuAdapter.getItem(which);
                            handleChatsListMenuAction(group, item);
                        }
                    }).create();

            alert.setCanceledOnTouchOutside(true);
            alert.show();
            return true;
        }
        return false;
    }

    private void handleChatsListMenuAction(MMZoomGroup group, MMChatsListView.ChatsListMenuItem menuItem) {
        // Clearing works on the chat session with the group's id; a missing messenger or session
        // does nothing.
        if (menuItem.getAction() == 0) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomChatSession sessionById = zoomMessenger.findSessionById(group.getGroupId());
            if (sessionById == null) {
                return;
            }
            boolean ret = sessionById.clearAllMessages();
            if (ret) {
                // Reads the activity through parentFragment, so setParentFragment must have been
                // called before a successful clear.
                MMFragment sessionsList = parentFragment;
                String sessionId = group.getGroupId();
                FragmentActivity activity = sessionsList.getActivity();
                // Only an IMActivity host is told that the session's messages were cleared.
                if (activity instanceof IMActivity) {
                    ((IMActivity) activity).onSessionMessagesCleared(sessionId);
                }
            }
        } else if (menuItem.getAction() == 7) {
            // Without the notification manager the mute toggle does nothing.
            NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (settingMgr == null) {
                return;
            }
            // The flipped current state is the value requested from the manager, and it also
            // decides whether the first-mute hint may show.
            boolean isMuted = !group.isMuted();
            settingMgr.setMuteSession(group.getGroupId(), isMuted);
            // The row takes the state read back from the manager rather than the requested one, so
            // it shows what was actually stored.
            group.setMuted(settingMgr.isMutedSession(group.getGroupId()));
            // Notifies immediately even if the fragment is not resumed, since the user just acted
            // on this view.
            groupAdapter.notifyDataSetChanged();
            // The hint appears only when muting and only while the stored first-mute flag is still
            // true, defaulting to true when unset.
            if (isMuted && PreferenceUtil.readBooleanValue("ZM_MM_FIRST_MUTE_GROUP", true)) {
                Context context = getContext();
                if (context instanceof ZMActivity) {
                    ZMActivity zmActivity = (ZMActivity) context;
                    E2eCannotSendDialog.newInstance(group.isRoom() ? R.string.zm_msg_mute_channel_hint_140278
                            : R.string.zm_msg_mute_muc_hint_140278).setButtonText(R.string.zm_btn_got_it).show(
                                    zmActivity.getSupportFragmentManager(), E2eCannotSendDialog.class.getName());
                    // The flag is cleared only after the hint was shown, so a non-ZMActivity host
                    // leaves it pending for a later mute.
                    PreferenceUtil.saveBooleanValue("ZM_MM_FIRST_MUTE_GROUP", false);
                }
            }
        }
    }

    /**
     * Menu item for the call-type dialog; its action code tells handleCallMenuAction which call to
     * start.
     */
    public static final class CallMenuItem extends ZMSimpleMenuItem {

        public CallMenuItem(String label, int action) {
            // The super constructor takes the action first, so arguments are swapped relative to
            // this constructor.
            super(action, label);
        }

        /**
         * Action codes read back through getAction in handleCallMenuAction.
         */
        public static final int VIDEO_CALL = 0;
        public static final int AUDIO_CALL = 1;
    }

    /**
     * <p>
     * 如果 {@link #parentFragment} 的Lifecycle状态从 onPause 到 onResume 间有 group 更新的操作，则进行 notifyDatasetChanged,
     * 实现延迟刷新
     * </p>
     */
    public final void refreshIfPending() {
        // The flag is cleared only after a notify actually happens, so with no adapter it stays
        // set for the next attempt.
        if (pendingRefresh) {
            if (groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
                pendingRefresh = false;
            }
        }
    }

    /**
     * 刷新期间有需要刷新的group的标记
     */
    private boolean pendingRefresh = false;

    /**
     * Same as refreshGroupById: re-reads the group and asks for a UI refresh.
     */
    private void reloadGroup(String groupId) {
        updateGroup(groupId, true);
    }

}
