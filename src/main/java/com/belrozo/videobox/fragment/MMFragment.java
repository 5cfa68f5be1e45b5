/*
 * Builds the messenger home screen. A title shows the signed-in user's screen name, and a row of
 * tab buttons sits over a content area. Each tab owns one view: channels, rooms, requests or
 * scheduled meetings. Clicking a tab shows its view alone and runs that view's load action. From
 * onStart to onStop the fragment listens for messenger group actions and for contact-request
 * events on EventBus, and the meetings view runs only while its tab is visible. A contact picked
 * for a new chat opens its group chat.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.event.SubscribeRequestEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ScheduledMeetingsView;
import com.belrozo.videobox.view.mm.MMContactsGroupListView;
import com.belrozo.videobox.view.mm.MMContactsRoomsListView;
import com.belrozo.videobox.view.mm.MMSystemNotificationRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The chat home of IMActivity: the signed-in user's name over the tabs (R.id.imTabs) and the shown tab's content
 * (R.id.imTabContent): channels, room systems, contact requests and scheduled meetings, each loaded when its tab is
 * chosen, the first at once; the chat of a contact picked for a new chat.
 */
public class MMFragment extends ZMDialogFragment {

    /**
     * The channels view. It is set in onCreateView and used by the group-action listener and by
     * onResume.
     */
    private MMContactsGroupListView groupsView;
    private MMSystemNotificationRecyclerView requestsView;
    private ScheduledMeetingsView meetingsView;

    /**
     * Passes each group action to the channels view so only that group's row is updated. It is
     * registered only in onStart, after onCreateView has built groupsView.
     */
    private final ZoomMessengerUI.SimpleZoomMessengerUIListener messengerListener =
            new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(GroupAction action) {
            groupsView.updateGroup(action.getGroupId(), true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_home, container, false);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // With no messenger or no user, the title keeps its layout text.
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        if (myself != null) {
            ((TextView) view.findViewById(R.id.txtTitle)).setText(myself.getScreenName());
        }
        ViewGroup tabs = view.findViewById(R.id.imTabs);
        ViewGroup content = view.findViewById(R.id.imTabContent);
        groupsView = new MMContactsGroupListView(getContext());
        groupsView.setParentFragment(this);
        MMContactsRoomsListView roomsView = new MMContactsRoomsListView(getContext(), null);
        roomsView.setParentFragment(this);
        requestsView = new MMSystemNotificationRecyclerView(getContext());
        requestsView.setParentFragment(this);
        // The tabs are added in order, so index 0 is channels. Each one's load action is passed as
        // a method reference.
        addTab(tabs, content, R.string.zm_mm_tab_channels, groupsView, groupsView::refreshGroups);
        addTab(tabs, content, R.string.zm_mm_tab_rooms, roomsView, roomsView::loadRooms);
        addTab(tabs, content, R.string.zm_mm_tab_requests, requestsView, requestsView::refreshAndNotify);
        meetingsView = new ScheduledMeetingsView(getContext());
        addTab(tabs, content, R.string.zm_mm_tab_meetings, meetingsView, meetingsView::start);
        // Clicking the first tab at once shows the channels view and refreshes it. Every other
        // list stays hidden until its tab is clicked.
        tabs.getChildAt(0).performClick();
        return view;
    }

    /** A tab's button shows its list alone and loads it. */
    private void addTab(ViewGroup tabs, final ViewGroup content, int title, final View list, final Runnable load) {
        Button tab = new Button(getContext());
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks over every child of the content area, so exactly one list is visible after
                // the click.
                for (int i = 0; i < content.getChildCount(); i++) {
                    content.getChildAt(i).setVisibility(content.getChildAt(i) == list ? View.VISIBLE : View.GONE);
                }
                load.run();
            }
        });
        // Width 0 with weight 1 gives each tab button an equal share of the row.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(list);
        // Every list starts hidden. Only a click makes one visible.
        list.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        EventBus.getDefault().register(this);
        // onStop always stops the meetings view. Here it restarts only if the meetings tab is the
        // one on screen, so hidden tabs do no work.
        if (meetingsView.getVisibility() == View.VISIBLE) {
            meetingsView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the channels view apply a refresh that is still pending when the screen comes back.
        groupsView.refreshIfPending();
    }

    @Override
    public void onStop() {
        // Teardown runs in reverse order of onStart, before super.onStop.
        meetingsView.stop();
        EventBus.getDefault().unregister(this);
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onStop();
    }

    /** The contact picked for a new chat: its chat opens. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or a missing extra gives null, which the check below rejects.
        List<String> picked = data == null ? null : data.getStringArrayListExtra(MMSelectContactsActivity.RESULT_SELECTED_ITEMS);
        // Only the first picked id is used, even if the picker returned several.
        if (requestCode == IMActivity.REQUEST_NEW_CHAT && resultCode == Activity.RESULT_OK && picked != null && !picked.isEmpty()) {
            MMChatActivity.showGroupChat((ZMActivity) requireActivity(), picked.get(0));
        }
    }

    /** A contact request answered here changes its row. */
    @Subscribe
    public void onSubscribeRequestEvent(SubscribeRequestEvent event) {
        // EventBus delivers this only while the fragment is registered, between onStart and
        // onStop.
        requestsView.updateSubscribeRequest(event);
    }
}
