/*
 * Lists the meeting participants who can be made host so the user can pick one before leaving.
 * Picks, cancel and assign all go through a LeaveAssignHostCallback and the shared selection held
 * by ZmAssignHostMgr. Conference listeners and the participant-list event policy run only while
 * the panel is visible and startListening has been called. User events from those sources are
 * coalesced through a Handler into reloads of the adapter. Each reload may cancel the flow when
 * nobody is left to pick.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.confapp.meeting.optimize.ZMConfPListUserEventPolicy;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.conference.helper.ConfUserHelper;
import com.belrozo.videobox.view.SelectParticipantsAdapter;
import com.belrozo.videobox.view.adapter.SelectNewHostAdapter;

import java.util.Collection;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.videomeetings.R;

public class ZmLeaveAssignHostPanel extends LinearLayout implements View.OnClickListener,
        ZMConfPListUserEventPolicy.CallBack {
    private static final String TAG = "ZmLeaveAssignHostPanel";
    private Button assignButton;
    private QuickSearchListView attendeesListView;
    private View backButton;
    private ConfUI.IConfUIListener confUIListener;
    /**
     * Typing in the search field posts this runnable, and it applies the current search text as
     * the adapter filter.
     */
    private Runnable filterRunnable;
    /**
     * A single Handler carries the debounced filter, the delayed refresh and all pending posts.
     * unregisterListener clears every one of them at once.
     */
    private Handler handler = new Handler();
    /**
     * This is set by startListening and cleared by stopListening. Listeners are registered only
     * while it is true and the panel is VISIBLE.
     */
    private boolean isActive = false;
    /**
     * This guard makes registerListener and unregisterListener idempotent, so ConfUI never gets
     * the listener twice and is never asked to remove a listener it does not have.
     */
    private boolean isListenerRegistered = false;
    private ZMConfPListUserEventPolicy mPListUserEventPolicy = new ZMConfPListUserEventPolicy();
    /**
     * A tapped row counts only if it is a SelectHostItem. The pick is stored in ZmAssignHostMgr,
     * not in this panel, and the adapter is then redrawn so the selected row can show its new
     * state.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Object obj = null;
            if (!(ZmLeaveAssignHostPanel.this.adapter == null || ZmLeaveAssignHostPanel.this.attendeesListView == null)) {
                obj = ZmLeaveAssignHostPanel.this.attendeesListView.getItemAtPosition(i);
            }
            if (obj instanceof SelectHostItem) {
                SelectHostItem selectHostItem = (SelectHostItem) obj;
                ZMLog.i("onItemClick", "onItemClick, name: " + selectHostItem.getScreenName(), new Object[0]);
                ZmAssignHostMgr.getInstance().onSelectUser(selectHostItem);
                if (ZmLeaveAssignHostPanel.this.adapter != null) {
                    ZmLeaveAssignHostPanel.this.adapter.notifyDataSetChanged();
                }
            }
        }
    };
    private View noParticipantsTip;
    private Runnable refreshRunnable;
    private EditText searchEdit;
    private TextWatcher searchTextWatcher;
    /**
     * This is set only in setupAdapter, and only when the list view exists. It stays null
     * otherwise, and updateData then cancels the flow.
     */
    private SelectParticipantsAdapter adapter;

    /**
     * The panel fetches this callback from ZmAssignHostMgr every time it needs it rather than
     * holding a reference. It also supplies the EventTaskManager used to queue refreshes.
     */
    public interface LeaveAssignHostCallback {

        void onCancel();

        void onAssign();

        EventTaskManager getEventTaskManager();
    }

    @Override
    public void onPerformExtraActionForUsers(int i, Collection<String> collection) {
    }

    public ZmLeaveAssignHostPanel(Context context) {
        this(context, null);
    }

    public ZmLeaveAssignHostPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The runnables and the ConfUI listener are built before initViews, because initViews attaches
     * searchTextWatcher and that watcher posts filterRunnable.
     */
    public ZmLeaveAssignHostPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.filterRunnable = new Runnable() {
            @Override
            public final void run() {
                String filter = ZmLeaveAssignHostPanel.this.searchEdit.getText().toString();
                ZmLeaveAssignHostPanel.this.adapter.setFilter(filter);
                ZmLeaveAssignHostPanel.this.updateButtonsVisibility();
            }
        };
        this.searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // debounce filtering while the user is typing
                ZmLeaveAssignHostPanel.this.handler.removeCallbacks(ZmLeaveAssignHostPanel.this.filterRunnable);
                // Each keystroke cancels the pending filter, so typing four letters within 300 ms
                // runs the filter once, 300 ms after the last letter.
                ZmLeaveAssignHostPanel.this.handler.postDelayed(ZmLeaveAssignHostPanel.this.filterRunnable, 300);
            }
        };
        this.refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                ZmLeaveAssignHostPanel.this.requestRefresh();
            }
        };
        // For user events, type 1 cancels the flow once no assignable users remain, type 0 is
        // consumed without action, and other types return false. For status changes, type 1
        // cancels when canAssignHost() turns false, types 44 and 45 are consumed without action,
        // and other types return false.
        this.confUIListener = new ConfUI.SimpleConfUIListener() {
            @Override
            public final boolean onUserEvent(int type, long nodeId, int data) {
                switch (type) {
                    case 0:
                        return true;
                    case 1:
                        LeaveAssignHostCallback callback = ZmAssignHostMgr.getInstance().getILeaveAssignHostCallBack();
                        if (!ConfUserHelper.hasAssignableUsers() && callback != null) {
                            callback.onCancel();
                        }
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public final boolean onUserStatusChanged(int type, long userId, int data) {
                switch (type) {
                    case 1:
                        LeaveAssignHostCallback callback = ZmAssignHostMgr.getInstance().getILeaveAssignHostCallBack();
                        if (!ConfLeaveHelper.canAssignHost() && callback != null) {
                            callback.onCancel();
                        }
                        return true;
                    case 44:
                    case 45:
                        return true;
                    default:
                        return false;
                }
            }
        };
        initViews(context);
    }

    /**
     * The values 0 and 8 are View.VISIBLE and View.GONE. Becoming visible tries to register
     * listeners, and becoming gone unregisters them and clears the search text and selection.
     * INVISIBLE changes neither.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            registerListener();
        } else if (visibility == 8) {
            unregisterListener();
            resetPanel();
        }
    }

    /**
     * If the panel is not yet attached, registration waits until a later setVisibility(VISIBLE)
     * call.
     */
    public final void startListening() {
        this.isActive = true;
        if (isAttachedToWindow()) {
            registerListener();
        }
    }

    public final void stopListening() {
        this.isActive = false;
        unregisterListener();
    }

    /**
     * All three conditions must hold. updateData runs immediately on registration, so the list is
     * current as soon as listening starts.
     */
    private void registerListener() {
        if (getVisibility() == 0 && this.isActive && !this.isListenerRegistered) {
            ZMLog.d(TAG, "registerListener", new Object[0]);
            this.isListenerRegistered = true;
            ConfUI.getInstance().addListener(this.confUIListener);
            this.mPListUserEventPolicy.setmCallBack(this);
            this.mPListUserEventPolicy.start();
            updateData();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops any pending filter and refresh posts, so neither can
     * run after the panel stops listening.
     */
    private void unregisterListener() {
        if (this.isListenerRegistered) {
            ZMLog.d(TAG, "unRegisterListener", new Object[0]);
            this.isListenerRegistered = false;
            this.handler.removeCallbacksAndMessages(null);
            ConfUI.getInstance().removeListener(this.confUIListener);
            this.mPListUserEventPolicy.end();
        }
    }

    /**
     * Back clears a non-empty search before cancelling, so the next time the panel opens it starts
     * unfiltered. Assign only forwards to the callback, and the selected host is read from
     * ZmAssignHostMgr elsewhere.
     */
    @Override
    public void onClick(View v) {
        LeaveAssignHostCallback callback = ZmAssignHostMgr.getInstance().getILeaveAssignHostCallBack();
        if (v == this.backButton) {
            if (!(this.searchEdit == null || ZmStringUtils.isEmptyOrNull(this.searchEdit.getText().toString()))) {
                this.searchEdit.setText("");
            }
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == this.assignButton && callback != null) {
            callback.onAssign();
        }
    }

    /**
     * immediate=true queues the reload right away; otherwise the 600 ms coalescing refresh is
     * used.
     */
    @Override
    public void onRefreshAll(boolean immediate) {
        if (immediate) {
            requestRefresh();
        } else {
            scheduleRefresh();
        }
    }

    /**
     * Only batches with usersAction 2 cause a refresh, and other batch actions are ignored here.
     */
    @Override
    public void onSmallBatchUsers(int usersAction, Collection<String> nodeIDList) {
        if (usersAction == 2) {
            scheduleRefresh();
        }
    }

    /**
     * This runs from the constructor. The listeners passed in here must already exist at this
     * point.
     */
    private void initViews(Context context) {
        View v = View.inflate(context, R.layout.zm_fragment_select_new_host, this);
        this.backButton = v.findViewById(R.id.btnBack);
        this.assignButton = v.findViewById(R.id.btnAssign);
        this.searchEdit = v.findViewById(R.id.edtSearch);
        this.attendeesListView = v.findViewById(R.id.attendeesListView);
        this.attendeesListView.hideDiver();
        this.attendeesListView.setTransparentBg();
        this.noParticipantsTip = v.findViewById(R.id.tipNoParticipants);
        if (this.searchEdit != null) {
            this.searchEdit.addTextChangedListener(this.searchTextWatcher);
        }
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.assignButton != null) {
            this.assignButton.setOnClickListener(this);
        }
        setupAdapter();
    }

    /**
     * Quick search is switched off so that filtering goes only through the search field. The '*'
     * category title is set before the adapter is attached.
     */
    private void setupAdapter() {
        final SelectNewHostAdapter adapter = new SelectNewHostAdapter(getContext());
        if (this.attendeesListView != null) {
            this.attendeesListView.onResume();
            this.adapter = adapter;
            this.attendeesListView.setCategoryTitle('*', null);
            this.attendeesListView.setAdapter(adapter);
            ListView listView = this.attendeesListView.getListView();
            if (listView != null) {
                listView.setOnItemClickListener(this.onItemClickListener);
            }
            if (this.attendeesListView != null && this.attendeesListView.isQuickSearchEnabled()) {
                this.attendeesListView.setQuickSearchEnabled(false);
            }
        }
    }

    /**
     * Refresh requests are coalesced. For example, three batches arriving 200 ms apart lead to one
     * updateData, 600 ms after the last batch.
     */
    private void scheduleRefresh() {
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 600);
    }

    /**
     * When the callback provides an EventTaskManager, the reload is queued there under the key
     * "refreshAll". Without one, it runs immediately on the calling thread.
     */
    private void requestRefresh() {
        EventTaskManager eventTaskMgr = getEventTaskManager();
        ZMLog.d(TAG, "eventTaskMgr=".concat(String.valueOf(eventTaskMgr)), new Object[0]);
        if (eventTaskMgr != null) {
            eventTaskMgr.pushLater("refreshAll", new EventAction("refreshAll") {
                @Override
                public void run(IUIElement iUIElement) {
                    ZmLeaveAssignHostPanel.this.updateData();
                }
            });
        } else {
            updateData();
        }
    }

    /**
     * This clears the search text, the shared selection in ZmAssignHostMgr and the adapter state,
     * so that a reopened panel shows no earlier choice.
     */
    private void resetPanel() {
        ZMLog.d(TAG, "reset", new Object[0]);
        if (this.searchEdit != null) {
            this.searchEdit.setText(null);
        }
        ZmAssignHostMgr.getInstance().setSelectItem(null);
        if (this.adapter != null) {
            this.adapter.reset();
        }
    }

    /**
     * The flow is cancelled when there is no adapter, or when the reload leaves getAllCount() at
     * zero and a callback exists. Otherwise, the search field and button visibility follow the
     * adapter's current count.
     */
    private void updateData() {
        ZMLog.d(TAG, "updateData", new Object[0]);
        LeaveAssignHostCallback callback = ZmAssignHostMgr.getInstance().getILeaveAssignHostCallBack();
        if (this.adapter == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        this.adapter.reloadAll();
        this.adapter.notifyDataSetChanged();
        if (this.adapter.getAllCount() == 0 && callback != null) {
            callback.onCancel();
        } else {
            updateSearchVisibility();
            updateButtonsVisibility();
        }
    }

    /**
     * The variable i starts as GONE and becomes VISIBLE only when the filtered count is zero. The
     * assign button and the empty tip therefore always show opposite states.
     */
    private void updateButtonsVisibility() {
        int i = 8;
        if (!(this.adapter == null || this.assignButton == null)) {
            this.assignButton.setVisibility(this.adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
        if (this.noParticipantsTip != null && this.adapter != null) {
            if (this.adapter.getCount() == 0) {
                i = 0;
            }
            this.noParticipantsTip.setVisibility(i);
        }
    }

    /**
     * The search field is shown when there are more than 8 rows, or while text is typed. For
     * example, 12 rows show it, and 5 rows with empty text hide it. A filter that narrows the list
     * to 2 rows keeps it visible because text is present.
     */
    private void updateSearchVisibility() {
        if (this.adapter != null) {
            if (this.adapter.getCount() > 8 || isSearchTextNotEmpty()) {
                if (this.searchEdit != null) {
                    this.searchEdit.setVisibility(View.VISIBLE);
                }
            } else if (this.searchEdit != null) {
                this.searchEdit.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSearchTextNotEmpty() {
        return this.searchEdit != null && !ZmStringUtils.isEmptyOrNull(this.searchEdit.getText().toString());
    }

    private EventTaskManager getEventTaskManager() {
        LeaveAssignHostCallback callback = ZmAssignHostMgr.getInstance().getILeaveAssignHostCallBack();
        if (callback != null) {
            return callback.getEventTaskManager();
        }
        return null;
    }
}
