/*
 * Shows the messenger's subscribe requests as a vertical list, keeps an optional empty view in
 * step with the row count, and every two seconds asks the messenger to refresh vCards for the rows
 * on screen. refreshItems rebuilds the whole list: the adapter's list is cleared, loadAllItems
 * filters the messenger's requests into it, and the adapter is notified. updateSubscribeRequest
 * patches or removes a single row matched by request index. A weakly held RefreshHandler starts
 * its refresh loop when the view is attached, reschedules itself on each run and is cleared on
 * detach.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.event.SubscribeRequestEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomSubscribeRequest;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.ZoomSubscribeRequestItem;
import com.belrozo.videobox.view.ZoomSubscribeRequestItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class MMSystemNotificationRecyclerView extends RecyclerView {
    private static final String TAG = "MMSystemNotificationRecyclerView";

    /**
     * Created in initView, so it is set once construction finishes; RefreshHandler reads its items
     * list directly.
     */
    private SubscribeRequestAdapter adapter;
    /**
     * Only the data observer registered in initView changes its visibility, so a newly set empty
     * view is updated on the next change notification rather than at once.
     */
    private View emptyView;

    private ZMDialogFragment parentFragment;

    /**
     * Set in initView when there is no messenger or its chat option is 2.
     */
    private boolean notificationsDisabled = false;

    /**
     * Created at field initialisation, before any constructor calls initView; it holds this view
     * only through a weak reference.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    public MMSystemNotificationRecyclerView(Context context) {
        super(context);
        initView();
    }

    public MMSystemNotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public MMSystemNotificationRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setParentFragment(ZMDialogFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Without a parent fragment this reports false.
     */
    public final boolean isParentFragmentResumed() {
        return parentFragment == null ? false : parentFragment.isResumed();
    }

    /**
     * Clears, reloads, then calls notifyDataSetChanged, which triggers the observer's onChanged
     * and so updates the empty view.
     */
    public final void refreshItems() {
        if (adapter == null) {
            return;
        }
        adapter.clearItems();
        loadAllItems(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The pending subscribe-request notification is cancelled only while the parent fragment is
     * resumed.
     */
    public void refreshAndNotify() {
        refreshItems();
        if (isParentFragmentResumed()) {
            NotificationMgr.cancelSubscribeRequestNotification(getContext());
        }
    }

    private void refreshOnResume() {
        refreshItems();
    }


    private void refreshOnPause() {
        refreshItems();
    }


    private void refreshOnStart() {
        refreshItems();
    }

    private void refreshOnStop() {
        refreshItems();
    }

    private void initView() {

        // Overrides the default layout params so each row is full width and wraps its height,
        // because createViewHolder builds item views with no layout params of their own.
        setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });
        adapter = new SubscribeRequestAdapter(getContext(), this);
        setAdapter(adapter);

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null || zoomMessenger.imChatGetOption() == 2) {
            notificationsDisabled = true;
        }

        // Shows the empty view whenever the list has no items
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (emptyView != null) {
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
                }
            }

            // updateSubscribeRequest notifies removals with notifyItemRemoved, which does not call
            // onChanged; forwarding here shows the empty view after the last row is removed.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });

    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    /**
     * Finds the first row whose request index matches the event. If the event is not a removal,
     * the request is read again from the messenger, rebuilt, and written into that row. Otherwise
     * the row is dropped. For example, rows with indices 4 and 7 and a removal event for 7 give
     * removeItem(1) and notifyItemRemoved(1). If no row matches, nothing changes, and a new
     * request is not added here.
     */
    public final void updateSubscribeRequest(SubscribeRequestEvent event) {
        ZoomSubscribeRequestItem requestItem = event.getRequestItem();
        if (requestItem == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); ++i) {
            ZoomSubscribeRequestItem item = adapter.getItem(i);
            if (item == null) {
                continue;
            }
            if (item.getRequestIndex() == requestItem.getRequestIndex()) {
                if (!event.isRemoved()) {
                    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoomMessenger == null) {
                        return;
                    }
                    // The loop does not stop at a match, so if several messenger requests share
                    // the index, the last one rebuilt is the one left in the row.
                    for (int j = 0; j < zoomMessenger.getSubscribeRequestCount(); ++j) {
                        ZoomSubscribeRequest request = zoomMessenger.getSubscribeRequestAt(j);
                        if (request == null) {
                            continue;
                        }
                        if (request.getRequestIndex() == requestItem.getRequestIndex()) {
                            ZoomSubscribeRequestItem newItem = ZoomSubscribeRequestItem.fromSubcribeRequest(request, zoomMessenger);
                            if (newItem != null) {
                                adapter.setItem(i, newItem);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                } else {
                    adapter.removeItem(i);
                    adapter.notifyItemRemoved(i);
                }
                // Only the first matching row is handled.
                return;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending refresh message so the self-rescheduling loop in RefreshHandler stops
        // while the view is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first vCard refresh runs 3000 ms after attach, and each run then posts the next one
        // 2000 ms later.
        handler.sendEmptyMessageDelayed(RefreshHandler.MSG_REFRESH, 3000);
    }


    /**
     * Skips requests whose item is null or has status 3, has an empty request id, or has no
     * address book entry. A buddy with no screen name but a known jid gets its vCard refreshed.
     * addOrUpdateItem keys rows by request index, so a repeated index replaces the earlier row.
     */
    private static void loadAllItems(SubscribeRequestAdapter adapter) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        int requestCount = zoomMessenger.getSubscribeRequestCount();
        // Read before the loop so the sync decision below uses the unread count from before
        // everything was marked read.
        int preUnread = zoomMessenger.getUnreadRequestCount();
        for (int i = 0; i < requestCount; ++i) {
            ZoomSubscribeRequest request = zoomMessenger.getSubscribeRequestAt(i);
            ZoomSubscribeRequestItem item = ZoomSubscribeRequestItem.fromSubcribeRequest(request, zoomMessenger);
            if (item == null || item.getRequestStatus() == 3) {
                ZMLog.e(TAG, "loadAllItems ,request statis is unkonw");
                continue;
            }

            if (ZmStringUtils.isEmptyOrNull(item.getRequestId())) {
                continue;
            }

            IMAddrBookItem addBuddyItem = item.getIMAddrBookItem();
            if (addBuddyItem == null) {
                ZMLog.e(TAG, "loadAllItems , can not find request's buddy");
                continue;
            }

            if (ZmStringUtils.isEmptyOrNull(addBuddyItem.getScreenName()) && !TextUtils.isEmpty(addBuddyItem.getJid())) {
                zoomMessenger.refreshBuddyVCard(addBuddyItem.getJid(), true);
            }

            adapter.addOrUpdateItem(item);

        }
        // The sync runs only when marking all requests read succeeds and at least one was unread
        // beforehand; with preUnread 0 no sync is sent.
        if (zoomMessenger.setAllRequestAsReaded() && preUnread > 0) {
            zoomMessenger.syncAllSubScribeReqAsReaded();
        }
    }

    private final static class SubscribeRequestViewHolder extends ViewHolder {

        public SubscribeRequestViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Periodically refreshes the vCards of the buddies currently visible in the list
    private static final class RefreshHandler extends Handler {
        static final int MSG_REFRESH = 1;
        /**
         * Weak, so a queued message does not keep a detached view alive.
         */
        private WeakReference<MMSystemNotificationRecyclerView> viewRef;

        public RefreshHandler(MMSystemNotificationRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refreshVisibleBuddies();
            }
        }

        private void refreshVisibleBuddies() {
            if (viewRef == null) {
                return;
            }
            MMSystemNotificationRecyclerView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Reschedules before the checks below, so the loop keeps running while the list
            // scrolls or is empty; it stops only when the view is gone or detach clears the queue.
            this.sendEmptyMessageDelayed(RefreshHandler.MSG_REFRESH, 2000);
            LinearLayoutManager mgr = (LinearLayoutManager) view.getLayoutManager();
            if (mgr == null) {
                return;
            }
            int state = view.getScrollState();
            // Visible positions are only read once scrolling has settled.
            if (state != SCROLL_STATE_IDLE) {
                return;
            }
            int start = mgr.findFirstVisibleItemPosition();
            int end = mgr.findLastVisibleItemPosition();
            if (start == -1 || end == -1) {
                return;
            }
            // This is the last valid index. For an empty list it is -1, so any start of 0 or more
            // returns early.
            int dataSize = view.adapter.getItemCount() - 1;
            if (start > dataSize) {
                return;
            }
            // Clamps to the data, e.g. with 5 items, dataSize is 4, so visible positions 2..6
            // become 2..4.
            if (end > dataSize) {
                end = dataSize;
            }
            List<String> jids = new ArrayList<>();
            for (int i = start; i <= end; ++i) {
                String jid = "";
                // Null entries leave jid empty and are skipped by the check below.
                if (view.adapter.items.get(i) != null) {
                    jid = view.adapter.items.get(i).getJid();
                }
                if (!TextUtils.isEmpty(jid)) {
                    jids.add(jid);
                }
            }
            if (ZmCollectionsUtils.isCollectionEmpty(jids)) {
                return;
            }
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            if (messenger == null) {
                return;
            }
            // Visible jids are sent to the messenger in a single batch call.
            messenger.refreshBuddyVCards(jids);
        }
    }

    private static final class SubscribeRequestAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE = 0;

        private Context context;
        private MMSystemNotificationRecyclerView recyclerView;

        /**
         * Positions in this list are the adapter positions; updateSubscribeRequest and
         * RefreshHandler index into it directly.
         */
        private List<ZoomSubscribeRequestItem> items = new ArrayList<>();

        public SubscribeRequestAdapter(Context context, MMSystemNotificationRecyclerView recyclerView) {
            assert (context != null);
            this.context = context;
            this.recyclerView = recyclerView;
        }

        public void clearItems() {
            items.clear();
        }

        /**
         * Out-of-range indices are ignored; the caller must send the change notification itself.
         */
        public void setItem(int index, ZoomSubscribeRequestItem item) {
            if (index < 0 || index >= items.size()) {
                return;
            }
            items.set(index, item);
        }

        /**
         * Replaces the row with the same request index in place; otherwise appends. Status 3 is
         * rejected here as well as in loadAllItems.
         */
        public void addOrUpdateItem(ZoomSubscribeRequestItem item) {

            if (item == null || item.getRequestStatus() == 3) {
                return;
            }

            int i = 0;
            for (; i < items.size(); ++i) {
                ZoomSubscribeRequestItem tmp = items.get(i);
                if (tmp == null) {
                    continue;
                }

                if (tmp.getRequestIndex() == item.getRequestIndex()) {
                    items.set(i, item);
                    return;
                }
            }


            if (i == items.size()) {
                items.add(item);
            }

        }

        /**
         * Out-of-range indices are ignored; the caller sends notifyItemRemoved.
         */
        public void removeItem(int index) {
            if (index < 0 || index >= items.size()) {
                return;
            }
            items.remove(index);
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returns null for an out-of-range index instead of throwing, which the callers check for.
         */
        public ZoomSubscribeRequestItem getItem(int index) {
            if (index < 0 || index >= items.size()) {
                return null;
            }
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private SubscribeRequestViewHolder createViewHolder() {
            return new SubscribeRequestViewHolder(new ZoomSubscribeRequestItemView(context));
        }

        /**
         * The item draws itself into the reused item view; with no item, the view is left as it
         * was.
         */
        private void bindViewHolder(SubscribeRequestViewHolder holder, int position) {
            ZoomSubscribeRequestItem item = getItem(position);
            if (item != null) {
                item.getView(context, holder.itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder1, int position) {
            // The cast holds because onCreateViewHolder only ever creates
            // SubscribeRequestViewHolder.
            SubscribeRequestViewHolder holder = (SubscribeRequestViewHolder) holder1;
            bindViewHolder(holder, position);
        }
    }
}
