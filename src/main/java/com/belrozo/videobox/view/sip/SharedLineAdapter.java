/*
 * Flattens several kinds of telephony rows into the single list mData that backs a RecyclerView:
 * shared-line users, each followed by its call rows, then parked calls, then monitor agents, each
 * followed by its status rows. reloadData rebuilds the whole list in that order from the
 * SIPLineManager and SipMonitorManager singletons. The public apply and notify methods take add,
 * update or remove events keyed by string ids. They find the affected row by a linear scan, change
 * mData in place and send the matching fine-grained notify call. The block structure matters:
 * child rows are found by their position right after their parent row. Each row's getItemViewType
 * ordinal picks the layout and holder, and binding is delegated to the row itself.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.IPinnedSectionAdapter;
import us.zoom.videomeetings.R;

import com.belrozo.videobox.sip.monitor.MonitorAgent;
import com.belrozo.videobox.sip.monitor.MonitorStatusItem;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;
import com.belrozo.videobox.sip.server.SIPLineManager;
import com.belrozo.videobox.sip.server.SipLineCallItem;
import com.belrozo.videobox.sip.server.SipUser;

/**
 * Positions in mData are the adapter positions RecyclerView sees. Each list mutation below is
 * followed by a notify call for the same index, computed after any earlier removals, so the view
 * stays in step with the list.
 */
public final class SharedLineAdapter extends BaseRecyclerViewAdapter implements IPinnedSectionAdapter {
    /**
     * Action codes shared by every apply method. Any other value falls through their if-else
     * chains and changes nothing.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_REMOVE = 2;

    /**
     * Passed to every view holder created in createViewHolderForType. It may be null.
     */
    @Nullable
    private AbstractSharedLineItem.OnItemClickListener listener;

    /**
     * The list is filled here, so rows exist before the adapter is attached to a RecyclerView.
     */
    public SharedLineAdapter(Context ctx, @Nullable AbstractSharedLineItem.OnItemClickListener listener) {
        super(ctx);
        this.listener = listener;
        reloadData();
    }

    /**
     * Does not notify by itself. The apply methods that call it follow with notifyDataSetChanged.
     * The load order fixes the section order: users and their calls, then parks, then monitors.
     */
    public final void reloadData() {
        mData.clear();
        loadSipUsers();
        loadCallParks();
        loadMonitors();
    }

    @Override
    public final boolean isPinnedSection(int position) {
        // No row is ever pinned, whatever the position.
        return false;
    }

    /**
     * Each user row is followed directly by one CallItem per non-null call. Example: user A with
     * two calls and user B with none gives A, callA1, callA2, B. Only A is built with isFirstItem
     * true. Only B, at index 1, gets the third flag.
     */
    private void loadSipUsers() {
        List<SipUser> userList = SIPLineManager.getInstance().getSharedLineUsers();
        if (!ZmCollectionsUtils.isListEmpty(userList)) {
            for (int i = 0; i < userList.size(); i++) {
                SipUser user = userList.get(i);
                boolean isFirstItem = i == 0;
                boolean defaultLineSelected = i == 1;

                // User item
                SharedLineUserItem userItem = new SharedLineUserItem(user, isFirstItem, defaultLineSelected);
                mData.add(userItem);

                // Call items for this user
                List<SipLineCallItem> callItems = userItem.getSipMembers();
                if (!callItems.isEmpty()) {
                    Iterator<SipLineCallItem> iterator = callItems.iterator();
                    while (iterator.hasNext()) {
                        SipLineCallItem callItem = iterator.next();
                        if (null != callItem) {
                            // hasNext is evaluated after next, so the flag is true only for the
                            // list's final element.
                            CallItem callItemObj = new CallItem(callItem, !iterator.hasNext());
                            mData.add(callItemObj);
                        }
                    }
                }
            }
        }
    }

    /**
     * One row per park in manager order, with only the first built with the first flag.
     */
    private void loadCallParks() {
        List<CmmCallParkParamBean> callParks = SIPLineManager.getInstance().getCallParkList();
        if (!ZmCollectionsUtils.isListEmpty(callParks)) {
            int size = callParks.size();
            for (int i = 0; i < size; i++) {
                CmmCallParkParamBean callPark = callParks.get(i);
                boolean isFirstItem = i == 0;
                SharedLineParkedCallItem parkedCallItem = new SharedLineParkedCallItem(callPark, isFirstItem);
                mData.add(parkedCallItem);
            }
        }
    }

    /**
     * A null item falls back to the ITEM_SHARED_LINE ordinal. createViewHolderForType has no case
     * for that type, so it ends in the default call-row branch.
     */
    @Override
    public final int getItemViewType(int index) {
        AbstractSharedLineItem item = (AbstractSharedLineItem) getItem(index);
        return item != null ? item.getItemViewType() : AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE.ordinal();
    }

    /**
     * Turns a view type ordinal back into its enum value to pick a layout and holder. Every holder
     * receives the same listener.
     */
    private BaseRecyclerViewAdapter.BaseViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        AbstractSharedLineItem.OnItemClickListener listener = this.listener;
        // Values at or above the enum size are clamped to ITEM_SHARED_LINE, so values()[viewType]
        // below stays in range for them.
        if (viewType >= AbstractSharedLineItem.SharedLineItemType.values().length) {
            viewType = AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE.ordinal();
        }

        AbstractSharedLineItem.SharedLineItemType itemType = AbstractSharedLineItem.SharedLineItemType.values()[viewType];
        switch (itemType) {
            case ITEM_SHARED_LINE_USER:
                View userView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_shared_line_user_item, parent, false);
                return new SharedLineUserItem.UserViewHolder(userView, listener);
            case ITEM_PARKED_CALL:
                View parkedCallView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_shared_line_parked_call_item, parent, false);
                return new SharedLineParkedCallItem.ParkedCallViewHolder(parkedCallView, listener);
            case ITEM_MONITOR_CALL:
                View monitorCallView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_shared_line_monitor_call_item, parent, false);
                return new SharedLineMonitorCallItem.MonitorCallViewHolder(monitorCallView, listener);
            case ITEM_MONITOR_AGENT:
                // Monitor agents reuse the user row layout but bind through their own holder type.
                View monitorAgentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_shared_line_user_item, parent, false);
                return new MonitorAgentItem.MonitorAgentViewHolder(monitorAgentView, listener);
            // Covers every type without its own case, including ITEM_SHARED_LINE, and uses the
            // call row layout.
            default:
                View callItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_shared_line_call_item, parent, false);
                return new CallItem.CallItemViewHolder(callItemView, listener);
        }
    }

    private void bindHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        bindItemToHolder(holder, position);
    }

    /**
     * Both branches bind fully, so payloads never limit the rebind to part of the row.
     */
    private void bindHolderWithPayloads(BaseRecyclerViewAdapter.BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItemToHolder(holder, position);
        } else {
            bindItemToHolder(holder, position);
        }
    }

    /**
     * Rows bind themselves. A null item leaves the holder as it was.
     */
    private void bindItemToHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        AbstractSharedLineItem item = (AbstractSharedLineItem) getItem(position);
        if (item != null) {
            item.bindViewHolder(holder);
        }
    }

    /**
     * Redraws row 0 only when the list has rows, which avoids notifying a position that does not
     * exist.
     */
    public final void notifyFirstItemChanged() {
        if (!mData.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Null or empty ids are ignored. With an empty list, any action triggers a full reload instead
     * of an incremental change.
     */
    public final void applyUserChange(int action, String sipId) {
        if (ZmStringUtils.isEmptyOrNull(sipId)) {
            return;
        }
        if (mData.isEmpty()) {
            reloadData();
            notifyDataSetChanged();
            return;
        }

        if (action == ACTION_ADD) {
            SipUser sipUser = SIPLineManager.getInstance().getSipUserById(sipId);
            if (sipUser == null) {
                return;
            }

            // Find insert position
            int insertPos = findLastIndexOfType(mData.size() - 1, AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE);
            int lastUserPos = findLastIndexOfType(mData.size() - 1, AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE_USER);
            insertPos = Math.max(insertPos, lastUserPos);
            insertPos++;

            // The third constructor flag is true only when the last user row sits at index 0. The
            // first flag is always false for a user added here.
            boolean isFirstUser = (lastUserPos == 0);
            SharedLineUserItem userItem = new SharedLineUserItem(sipUser, false, isFirstUser);
            mData.add(insertPos, userItem);
            notifyItemInserted(insertPos);

        } else if (action == ACTION_UPDATE) {
            // Only the first user row whose getUserId matches is redrawn.
            for (int i = 0; i < mData.size(); i++) {
                AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
                if (item instanceof SharedLineUserItem
                    && ZmStringUtils.isSameStringForNotAllowNull(sipId, ((SharedLineUserItem)item).getUserId())) {
                    notifyItemChanged(i);
                    break;
                }
            }

        } else if (action == ACTION_REMOVE) {
            SharedLineUserItem userItem = null;
            int targetIndex = 0;

            // targetIndex stays meaningful only when userItem is set. A missing user makes the
            // whole removal a no-op.
            for (int i = 0; i < mData.size(); i++) {
                AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
                if (item instanceof SharedLineUserItem
                    && ZmStringUtils.isSameStringForNotAllowNull(sipId, ((SharedLineUserItem)item).getUserId())) {
                    userItem = (SharedLineUserItem)item;
                    targetIndex = i;
                    break;
                }
            }

            if (userItem != null) {
                // The user's call rows are assumed to be the getMemberCount rows right after it.
                // Each removal shifts the next one down to targetIndex + 1, so the same index is
                // removed repeatedly.
                int childCount = userItem.getMemberCount();
                if (childCount > 0) {
                    for (int j = 0; j < childCount; j++) {
                        mData.remove(targetIndex + 1);
                    }
                    notifyItemRangeRemoved(targetIndex + 1, childCount);
                }

                // Children are already gone, so targetIndex + 1 is now the row after the user. If
                // the removed user showed the header, that row takes it over when it is a user,
                // and it is redrawn either way.
                if (userItem.isHeaderVisible() && targetIndex + 1 < mData.size()) {
                    AbstractSharedLineItem nextItem = (AbstractSharedLineItem) mData.get(targetIndex + 1);
                    if (nextItem instanceof SharedLineUserItem) {
                        ((SharedLineUserItem)nextItem).showHeader();
                    }
                    notifyItemChanged(targetIndex + 1);
                }

                // The user row is removed last, so the indices used above stay valid while the
                // children and the next row are handled.
                mData.remove(targetIndex);
                notifyItemRemoved(targetIndex);
            }
        }
    }

    /**
     * Unlike the other notify methods, this one does not stop at the first match. Every call row
     * whose getSipId matches is redrawn.
     */
    public final void notifyUserChanged(String sipId) {
        if (mData.size() == 0 || ZmStringUtils.isEmptyOrNull(sipId)) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof CallItem
                && ZmStringUtils.isSameStringForNotAllowNull(sipId, ((CallItem)item).getSipId())) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * An empty list makes this return with no reload, unlike applyUserChange. A null id returns,
     * but an empty string still passes on to the helpers.
     */
    public final void applyUserStateChange(int action, String sipId) {
        if (mData.size() == 0 || sipId == null) {
            return;
        }

        if (action == ACTION_ADD) {
            insertUserUnderLine(sipId);
        } else if (action == ACTION_UPDATE) {
            refreshUserLine(sipId);
        } else if (action == ACTION_REMOVE) {
            removeUser(sipId);
        }
    }

    /**
     * Null or empty ids are ignored, and an empty list triggers a full reload.
     */
    public final void applyCallParkChange(int action, String parkId) {
        if (ZmStringUtils.isEmptyOrNull(parkId)) {
            return;
        }
        if (mData.isEmpty()) {
            reloadData();
            notifyDataSetChanged();
            return;
        }

        if (action == ACTION_ADD) {
            CmmCallParkParamBean callPark = SIPLineManager.getInstance().getCallPark(parkId);
            if (callPark == null) {
                return;
            }
            // The row gets the first flag only when the manager counts exactly one park.
            SharedLineParkedCallItem parkedCallItem = new SharedLineParkedCallItem(callPark, SIPLineManager.getInstance().getCallParkCount() == 1);
            List<AbstractSharedLineItem.SharedLineItemType> targetTypes = new ArrayList<>();
            targetTypes.add(AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE);
            targetTypes.add(AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE_USER);
            targetTypes.add(AbstractSharedLineItem.SharedLineItemType.ITEM_PARKED_CALL);

            // Parks are inserted after the last ITEM_SHARED_LINE, user or parked-call row. If none
            // exists this resolves to index 0.
            int insertPos = findLastIndexOfAnyType(mData.size() - 1, targetTypes);
            // Example: [U0, C0, P0, A0] finds P0 at 2, so the new park goes to 3, ahead of the
            // monitor agent.
            insertPos++;

            mData.add(insertPos, parkedCallItem);
            notifyItemInserted(insertPos);

        } else if (action == ACTION_REMOVE) {
            // Matched by the id of the park parameter. When nothing matches, targetIndex stays -1
            // and the bounds check below returns.
            int targetIndex = -1;
            for (int i = 0; i < mData.size(); i++) {
                AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
                if (item instanceof SharedLineParkedCallItem
                    && ZmStringUtils.isSameStringForNotAllowNull(parkId, ((SharedLineParkedCallItem)item).getParkParam().getId())) {
                    targetIndex = i;
                    break;
                }
            }

            if (targetIndex < 0 || targetIndex >= mData.size()) {
                return;
            }

            // The removed park counts as the first park when it is at 0 or the row above is not a
            // park. In that case a following park is replaced by a new item built with the first
            // flag. Example: [C, P0, P1] removing P0 at 1 rebuilds P1 as first.
            if (targetIndex + 1 < mData.size()
                && !(targetIndex > 0 && mData.get(targetIndex - 1) instanceof SharedLineParkedCallItem)) {
                Object nextPark = mData.get(targetIndex + 1);
                if (nextPark instanceof SharedLineParkedCallItem) {
                    mData.set(targetIndex + 1, new SharedLineParkedCallItem(((SharedLineParkedCallItem) nextPark).getParkParam(), true));
                    notifyItemChanged(targetIndex + 1);
                }
            }

            // Removal happens after the neighbour update, so targetIndex + 1 still pointed at the
            // following row.
            mData.remove(targetIndex);
            notifyItemRemoved(targetIndex);
        }
    }

    /**
     * The old call row is removed first, so refreshUserLine scans a list that no longer holds it.
     * A missing call for sipId is then inserted under its user.
     */
    public final void onUserPairChanged(String sipId, String sipIdTo) {
        removeUser(sipIdTo);
        refreshUserLine(sipId);
    }

    /**
     * Overridden with an empty body, so this adapter reacts to nothing through it.
     */
    @Override
    public final void onChanged() {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemToHolder(((BaseRecyclerViewAdapter.BaseViewHolder)holder), position);
    }

    /**
     * Payloads are ignored. Both branches do a full rebind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseRecyclerViewAdapter.BaseViewHolder baseHolder = (BaseRecyclerViewAdapter.BaseViewHolder)holder;
        if (payloads.isEmpty()) {
            bindItemToHolder(baseHolder, position);
        } else {
            bindItemToHolder(baseHolder, position);
        }
    }

    /**
     * Returns true only when rows were added, either by full reload or by insertion. A hidden or
     * missing call adds nothing. A call with zero ringing is also cleared from the manager, which
     * is a side effect beyond this list.
     */
    private boolean insertUserUnderLine(String sipId) {
        SipLineCallItem callItem = SIPLineManager.getInstance().getCallItem(sipId);
        if (callItem == null || callItem.isHidden()) {
            return false;
        }
        int ringings = callItem.getRingingCount();
        if (ringings == 0) {
            SIPLineManager.getInstance().clearCallItem(sipId);
            return false;
        }

        if (mData.isEmpty()) {
            reloadData();
            notifyDataSetChanged();
            return true;
        }

        int pos = 0;
        SharedLineUserItem userItem = null;

        // pos is incremented only for rows passed over, so after the break it equals the index of
        // the user row that holds the call.
        for (Object obj : mData) {
            if (obj instanceof SharedLineUserItem) {
                SharedLineUserItem item = (SharedLineUserItem)obj;
                if (item.containsCall(sipId)) {
                    userItem = item;
                    break;
                }
            }
            pos++;
        }

        if (userItem == null) {
            return false;
        }

        CallItem newCallItem = new CallItem(callItem, true);
        // Example: a user row at 3 with getMemberCount 2 gives 5, just after one existing call row
        // at 4. This lines up when the member count already includes the new call.
        int insertPos = pos + userItem.getMemberCount();
        // List.add at an index past the end would throw, so those positions append instead.
        if (insertPos < mData.size()) {
            mData.add(insertPos, newCallItem);
        } else {
            mData.add(newCallItem);
        }

        notifyItemInserted(insertPos);
        notifyItemChanged(pos);
        // The new row is built as last. Rechecking the row above clears its last flag once it is
        // followed by a call row.
        refreshLastFlag(insertPos - 1);
        return true;
    }

    /**
     * Finds the first user row that contains the call, then the first CallItem after it with that
     * call id, and redraws both. If no such call row exists, it falls back to inserting one.
     */
    private void refreshUserLine(String sipId) {
        int userPos = 0;
        boolean foundUser = false;
        SharedLineUserItem userItem = null;

        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (userItem == null && item instanceof SharedLineUserItem) {
                SharedLineUserItem sharedUser = (SharedLineUserItem)item;
                if (sharedUser.containsCall(sipId)) {
                    userPos = i;
                    userItem = sharedUser;
                }
            }
            // The call-row check only starts once a user has been found, so a matching call row
            // above its user is not considered.
            if (userItem != null && item instanceof CallItem) {
                CallItem callItem = (CallItem)item;
                if (ZmStringUtils.isSameStringForNotAllowNull(sipId, callItem.getCallId())) {
                    notifyItemChanged(i);
                    notifyItemChanged(userPos);
                    foundUser = true;
                    break;
                }
            }
        }

        if (!foundUser) {
            insertUserUnderLine(sipId);
        }
    }

    /**
     * Removes the first CallItem with this call id. The loop returns right after the removal, so
     * the for-each iterator is never advanced over the changed list.
     */
    private void removeUser(String sipId) {
        int pos = 0;
        for (Object obj : mData) {
            if (obj instanceof CallItem) {
                CallItem item = (CallItem)obj;
                if (ZmStringUtils.isSameStringForNotAllowNull(sipId, item.getCallId())) {
                    mData.remove(pos);
                    notifyItemRemoved(pos);
                    // The redraw goes to the last user row in the whole list, searched back from
                    // the end.
                    int sharedLinePos = findLastIndexOfType(mData.size() - 1, AbstractSharedLineItem.SharedLineItemType.ITEM_SHARED_LINE_USER);
                    if (sharedLinePos >= 0) {
                        notifyItemChanged(sharedLinePos);
                    }
                    // The row above may now be the final call of its block. refreshLastFlag
                    // ignores positions 0 and below and rows that are not calls.
                    refreshLastFlag(pos - 1);
                    return;
                }
            }
            pos++;
        }
    }

    /**
     * Matches by getSipUserName and redraws only the first match.
     */
    public final void notifyUserItemChanged(String sipUserName) {
        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem)mData.get(i);
            if (item instanceof CallItem
                && ZmStringUtils.isSameStringForNotAllowNull(((CallItem)item).getSipUserName(), sipUserName)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Resolves monitorNumber through the manager, then redraws the first monitor call row whose
     * status has the same monitor id. If the manager finds no status, nothing is redrawn.
     */
    public final void notifyMonitorChanged(String monitorNumber) {
        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem)mData.get(i);
            if (item instanceof SharedLineMonitorCallItem && ((SharedLineMonitorCallItem)item).getMonitorCall() != null) {
                MonitorStatusItem statusItem = SipMonitorManager.getInstance().findStatusItemByMonitorId(monitorNumber);
                if (statusItem != null) {
                    String statusId = statusItem.getMonitorId();
                    MonitorStatusItem monitorItem = ((SharedLineMonitorCallItem)item).getMonitorCall();
                    if (monitorItem != null && ZmStringUtils.isSameStringForNotAllowNull(statusId, monitorItem.getMonitorId())) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns on the first row that matches, either a user row by getUserName or an agent row by
     * the agent's getJid.
     */
    public final void notifyLineChanged(String sipId) {
        if (mData == null || mData.size() <= 0 || ZmStringUtils.isEmptyOrNull(sipId)) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem)mData.get(i);
            if (item instanceof SharedLineUserItem
                && ZmStringUtils.isSameStringForNotAllowNull(sipId, ((SharedLineUserItem)item).getUserName())) {
                notifyItemChanged(i);
                break;
            } else {
                if (item instanceof MonitorAgentItem
                    && ((MonitorAgentItem)item).getMonitorAgent() != null
                    && ZmStringUtils.isSameStringForNotAllowNull(sipId, ((MonitorAgentItem)item).getMonitorAgent().getJid())) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    /**
     * Every user row whose getUserName appears in userIds is redrawn. contains is a linear search,
     * so the cost grows with rows times ids.
     */
    public final void notifyUsersChanged(List<String> userIds) {
        if (mData == null || mData.size() <= 0 || ZmCollectionsUtils.isCollectionEmpty(userIds)) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem)mData.get(i);
            if (item instanceof SharedLineUserItem) {
                String sipId = ((SharedLineUserItem)item).getUserName();
                if (sipId != null && userIds.contains(sipId)) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Empties the list and sends one full change notification.
     */
    private void clearData() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Recomputes one call row's last flag. Positions at or below 0 and positions past the end are
     * ignored. A redraw is sent only when the flag actually flips.
     */
    private void refreshLastFlag(int position) {
        if (position <= 0 || position >= mData.size()) {
            return;
        }
        AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(position);
        if (!(item instanceof CallItem)) {
            return;
        }

        // A row is last when it is the final row or the next row is not a CallItem. Example: [U,
        // C1, C2] at 1 gives false, because C2 follows.
        boolean isLast = position >= mData.size() - 1 || !((AbstractSharedLineItem)mData.get(position + 1) instanceof CallItem);
        CallItem callItem = (CallItem)item;
        if (isLast != callItem.isLastItem()) {
            callItem.setLastItem(isLast);
            notifyItemChanged(position);
        }
    }

    // ==================== Monitor Agent Management Methods ====================

    private void loadMonitors() {
        // Each agent row is followed by its status rows from the manager. Only the first agent
        // gets the first flag, and within each agent only the final status row is marked last.
        SipMonitorManager monitorManager = SipMonitorManager.getInstance();
        List<MonitorAgent> monitorAgents = monitorManager.getAllAgents();
        if (ZmCollectionsUtils.isListEmpty(monitorAgents)) {
            return;
        }

        // Add monitor agents and their status items
        int agentCount = monitorAgents.size();
        for (int i = 0; i < agentCount; i++) {
            MonitorAgent monitorAgent = monitorAgents.get(i);
            boolean isFirstAgent = (i == 0);

            MonitorAgentItem monitorAgentItem = new MonitorAgentItem(monitorAgent, isFirstAgent);
            mData.add(monitorAgentItem);

            // Add monitor status items for this agent
            String agentId = monitorAgent.getId();
            List<MonitorStatusItem> statusItems = monitorManager.getStatusItems(agentId);
            if (!ZmCollectionsUtils.isListEmpty(statusItems)) {
                int statusCount = statusItems.size();
                for (int j = 0; j < statusCount; j++) {
                    MonitorStatusItem statusItem = statusItems.get(j);
                    boolean isLastItem = (j == statusCount - 1);
                    SharedLineMonitorCallItem monitorCallItem = new SharedLineMonitorCallItem(statusItem, isLastItem);
                    mData.add(monitorCallItem);
                }
            }
        }
    }

    /**
     * actions holds agent ids. Null or empty lists are ignored, and an empty adapter list triggers
     * a full reload.
     */
    public final void applyMonitorChange(int action, List<String> actions) {
        if (ZmCollectionsUtils.isListEmpty(actions)) {
            return;
        }
        if (mData.isEmpty()) {
            reloadData();
            notifyDataSetChanged();
            return;
        }

        if (action == ACTION_ADD) {
            for (int i = 0, cnt = actions.size(); i < cnt; i++) {
                String monitorNumber = actions.get(i);
                addMonitorItem(monitorNumber);
            }
        } else if (action == ACTION_UPDATE) {
            // An update for an agent that has no row yet falls back to adding it at the end.
            for (int i = 0, cnt = actions.size(); i < cnt; i++) {
                String monitorNumber = actions.get(i);
                if (TextUtils.isEmpty(monitorNumber)) {
                    continue;
                }
                boolean isFind = false;
                for (int j = 0, cnt1 = mData.size(); j < cnt1; j++) {
                    AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(j);
                    if (item instanceof MonitorAgentItem) {
                        MonitorAgentItem monitorAgentItem = (MonitorAgentItem) item;
                        if (monitorAgentItem.getMonitorAgent() != null
                                && ZmStringUtils.isSameStringForNotAllowNull(monitorNumber, monitorAgentItem.getMonitorAgent().getId())) {
                            // The row's agent is replaced by a fresh lookup from the manager
                            // before the redraw.
                            monitorAgentItem.setMonitorAgent(SipMonitorManager.getInstance().getAgent(monitorNumber));
                            notifyItemChanged(j);
                            isFind = true;
                            break;
                        }
                    }
                }
                if (!isFind) {
                    addMonitorItem(monitorNumber);
                }
            }
        } else if (action == ACTION_REMOVE) {
            for (int i = 0, cnt = actions.size(); i < cnt; i++) {
                String monitorNumber = actions.get(i);
                MonitorAgentItem monitorAgentItem = null;
                // pos is used only when an agent row was found. Otherwise the continue below skips
                // this id.
                int pos = 0;
                for (int j = 0, cnt1 = mData.size(); j < cnt1; j++) {
                    AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(j);
                    if (item instanceof MonitorAgentItem) {
                        MonitorAgentItem item1 = (MonitorAgentItem) item;
                        if (item1.getMonitorAgent() != null
                                && ZmStringUtils.isSameStringForNotAllowNull(monitorNumber, item1.getMonitorAgent().getId())) {
                            monitorAgentItem = item1;
                            pos = j;
                            break;
                        }
                    }
                }

                if (monitorAgentItem == null || monitorAgentItem.getMonitorAgent() == null) {
                    continue;
                }

                int count = 0;
                // The agent's status rows are the consecutive monitor call rows after it. Each
                // removal shifts the next row into index2, so index2 does not move.
                int index2 = pos + 1;
                while (index2 < mData.size() && (AbstractSharedLineItem) mData.get(index2) instanceof SharedLineMonitorCallItem) {
                    mData.remove(index2);

                    count++;
                }
                // index2 is still pos + 1 here, the start of the removed range. A count of 0
                // reports an empty range.
                notifyItemRangeRemoved(index2, count);

                //update last flag
                if (monitorAgentItem.isFirstItem() && index2 < mData.size()) {
                    // Example: [A0, S0, S1, A1] removing A0 first leaves [A0, A1]. A1 is then
                    // marked first and redrawn at 1, and finally A0 goes, leaving [A1].
                    AbstractSharedLineItem nextItem = (AbstractSharedLineItem) mData.get(index2);
                    if (nextItem instanceof MonitorAgentItem) {
                        ((MonitorAgentItem) nextItem).markFirstItem();
                    }
                    notifyItemChanged(index2);
                }
                mData.remove(pos);
                notifyItemRemoved(pos);
            }

        }
    }

    /**
     * Reads the last row, so mData must not be empty. The applyMonitorChange callers return early
     * on an empty list. Only the agent row is appended here, without status rows.
     */
    private void addMonitorItem(String actions) {
        AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(mData.size() - 1);
        boolean isLastTypeMonitor = false;
        if (item != null &&
                (item.getItemViewType() == AbstractSharedLineItem.SharedLineItemType.ITEM_MONITOR_AGENT.ordinal()
                        || item.getItemViewType() == AbstractSharedLineItem.SharedLineItemType.ITEM_MONITOR_CALL.ordinal())
        ) {
            isLastTypeMonitor = true;
        }

        MonitorAgent monitorAgent = SipMonitorManager.getInstance().getAgent(actions);
        if (monitorAgent == null) {
            return;
        }
        // A new agent gets the first flag unless the list already ends with a monitor agent or
        // monitor call row.
        MonitorAgentItem monitorAgentItem = new MonitorAgentItem(monitorAgent, !isLastTypeMonitor);
        mData.add(monitorAgentItem);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Same lookup and fallback as the update branch of applyMonitorChange, for a single agent id.
     */
    private void updateMonitorItem(String agentId) {
        if (TextUtils.isEmpty(agentId)) {
            return;
        }
        boolean isFind = false;
        for (int i = 0, cnt = mData.size(); i < cnt; i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof MonitorAgentItem) {
                MonitorAgentItem monitorAgentItem = (MonitorAgentItem) item;
                if (monitorAgentItem.getMonitorAgent() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(agentId, monitorAgentItem.getMonitorAgent().getId())) {
                    monitorAgentItem.setMonitorAgent(SipMonitorManager.getInstance().getAgent(agentId));
                    notifyItemChanged(i);
                    isFind = true;
                    break;
                }
            }
        }
        if (!isFind) {
            addMonitorItem(agentId);
        }
    }

    /**
     * Same removal steps as the remove branch of applyMonitorChange, for a single agent id.
     */
    private void removeMonitorItem(String actions) {
        int pos = 0;
        MonitorAgentItem monitorAgentItem = null;
        for (int i = 0, cnt = mData.size(); i < cnt; i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof MonitorAgentItem) {
                MonitorAgentItem item1 = (MonitorAgentItem) item;
                if (item1.getMonitorAgent() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(actions, item1.getMonitorAgent().getId())) {
                    monitorAgentItem = item1;
                    pos = i;
                    break;
                }
            }
        }

        if (monitorAgentItem == null || monitorAgentItem.getMonitorAgent() == null) {
            return;
        }

        int count = 0;
        int index2 = pos + 1;
        while (index2 < mData.size() && (AbstractSharedLineItem) mData.get(index2) instanceof SharedLineMonitorCallItem) {
            mData.remove(index2);

            count++;
        }
        notifyItemRangeRemoved(index2, count);

        //update last flag
        if (monitorAgentItem.isFirstItem() && index2 < mData.size()) {
            AbstractSharedLineItem nextItem = (AbstractSharedLineItem) mData.get(index2);
            if (nextItem instanceof MonitorAgentItem) {
                ((MonitorAgentItem) nextItem).markFirstItem();
            }
            notifyItemChanged(index2);
        }
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    private int findItemIndex(int pos, AbstractSharedLineItem.SharedLineItemType targetType) {
        // This method finds the last occurrence of the specified type
        return findLastIndexOfType(pos, targetType);
    }

    /**
     * Wraps a single type in a list so one backward scan serves both single-type and multi-type
     * lookups.
     */
    private int findLastIndexOfType(int pos, AbstractSharedLineItem.SharedLineItemType type) {
        // Create a list with the correct type
        List<AbstractSharedLineItem.SharedLineItemType> typeList = new ArrayList<>();
        typeList.add(type);
        return findLastIndexOfAnyType(pos, typeList);
    }

    private int findLastIndexOfTypes(int pos, List<AbstractSharedLineItem.SharedLineItemType> typeList) {
        return findLastIndexOfAnyType(pos, typeList);
    }

    /**
     * Scans backward from pos and returns the first index whose view type matches any listed type,
     * or -1. A pos below 0 or at or past the list size also returns -1 at once, because the loop
     * condition fails.
     */
    private int findLastIndexOfAnyType(int pos, List<AbstractSharedLineItem.SharedLineItemType> typeList) {
        int arrSize = typeList.size();
        int[] typeVals = new int[arrSize];

        // Convert types to integer values
        for (int i = 0; i < typeList.size(); i++) {
            // Ordinals are computed once, so the inner loop compares plain ints.
            typeVals[i] = typeList.get(i).ordinal();
        }

        for (int i = pos; i >= 0 && i < mData.size(); i--) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            for (int j = 0; j < arrSize; j++) {
                if (item.getItemViewType() == typeVals[j]) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * data is a monitor id. An empty list makes the first check return, so this method never
     * reloads.
     */
    public final void applyMonitorCallChange(int action, String data) {
        if (mData.size() == 0 || TextUtils.isEmpty(data)) {
            return;
        }
        if (mData.isEmpty()) {
            reloadData();
            notifyDataSetChanged();
            return;
        }

        if (action == ACTION_ADD) {
            // add monitor call item
            addMonitorCall(data);
        } else if (action == ACTION_UPDATE) {
            // update monitor call item
            if (TextUtils.isEmpty(data)) {
                return;
            }

            // An update whose status the manager cannot find changes nothing. A status with no row
            // yet is added through addMonitorCall.
            MonitorStatusItem statusItem = SipMonitorManager.getInstance().findStatusItemByMonitorId(data);
            if (statusItem == null) {
                return;
            }

            boolean isFind = false;
            for (int i = 0, cnt = mData.size(); i < cnt; i++) {
                AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
                if (item instanceof SharedLineMonitorCallItem) {
                    SharedLineMonitorCallItem monitorCallItem = (SharedLineMonitorCallItem) item;
                    if (monitorCallItem.getMonitorCall() != null
                            && ZmStringUtils.isSameStringForNotAllowNull(data, monitorCallItem.getMonitorCall().getMonitorId())) {
                        // The row's status is swapped for the manager's current object before the
                        // redraw.
                        monitorCallItem.setMonitorCall(statusItem);
                        notifyItemChanged(i);
                        isFind = true;
                        break;
                    }
                }
            }
            if (!isFind) {
                addMonitorCall(data);
            }

        } else if (action == ACTION_REMOVE) {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            // Removes the first monitor call row with this id. The nearest monitor call row above
            // is redrawn but its last flag is not changed.
            for (int i = 0; i < mData.size(); i++) {
                AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
                if (item instanceof SharedLineMonitorCallItem) {
                    SharedLineMonitorCallItem monitorCallItem = (SharedLineMonitorCallItem) item;
                    if (monitorCallItem.getMonitorCall() != null
                            && ZmStringUtils.isSameStringForNotAllowNull(data, monitorCallItem.getMonitorCall().getMonitorId())) {
                        mData.remove(i);
                        notifyItemRemoved(i);
                        int lastIndex = findLastIndexOfType(i - 1, AbstractSharedLineItem.SharedLineItemType.ITEM_MONITOR_CALL);
                        // refresh the nearest monitor call item above the removed one
                        if (lastIndex >= 0) {
                            notifyItemChanged(lastIndex);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The status must resolve in the manager and carry an agent id, and that agent must already
     * have a row. Otherwise nothing changes.
     */
    private void addMonitorCall(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        MonitorStatusItem statusItem = SipMonitorManager.getInstance().findStatusItemByMonitorId(data);
        if (statusItem == null) {
            return;
        }

        String agentId = statusItem.getAgentId();
        if (TextUtils.isEmpty(agentId)) {
            return;
        }

        MonitorAgentItem monitorAgentItem = null;
        int agentPos = 0;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof MonitorAgentItem) {
                MonitorAgentItem item1 = (MonitorAgentItem) item;
                if (item1.getMonitorAgent() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(agentId, item1.getMonitorAgent().getId())) {
                    monitorAgentItem = item1;
                    agentPos = i;
                    break;
                }
            }
        }

        if (monitorAgentItem == null) {
            return;
        }


        int count = 0;
        int index = agentPos + 1;
        // Any later monitor call row with the same id, even under another agent, is updated in
        // place instead of duplicated.
        for (int i = index; i < size; i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof SharedLineMonitorCallItem) {
                SharedLineMonitorCallItem monitorCallItem = (SharedLineMonitorCallItem) item;
                if (monitorCallItem.getMonitorCall() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(monitorCallItem.getMonitorCall().getMonitorId(), data)) {
                    monitorCallItem.setMonitorCall(statusItem);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        // The new row is built as last, since it goes after every existing status row of the
        // agent.
        SharedLineMonitorCallItem callItem = new SharedLineMonitorCallItem(statusItem, true);
        if (monitorAgentItem.getMonitorAgent() == null) {
            return;
        }

        // Counts the consecutive status rows directly under the agent. The count stops at the
        // first row of any other kind.
        for (int i = index; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (!(item instanceof SharedLineMonitorCallItem)) {
                break;
            }
            count = count + 1;
        }
        // the current last call of this agent is no longer the last one
        if (count > 0) {
            // Example: an agent at 5 with status rows at 6 and 7 gives a count of 2. Row 7 hides
            // its bottom divider, and the new row goes to 8.
            int lastCallIndex = agentPos + count;
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(lastCallIndex);
            if (item instanceof SharedLineMonitorCallItem) {
                ((SharedLineMonitorCallItem) item).hideBottomDivider();
                notifyItemChanged(lastCallIndex);
            }

        }
        int realIndex = count + agentPos + 1;
        // A position at or past the end appends, and realIndex is reset to the actual last index,
        // so the notify reports where the row landed.
        if (realIndex >= mData.size()) {
            mData.add(callItem);
            realIndex = mData.size() - 1;
        } else {
            mData.add(realIndex, callItem);
        }
        notifyItemInserted(realIndex);
        // The agent row is redrawn as well, since its set of status rows changed.
        notifyItemChanged(agentPos);
    }

    /**
     * Same steps as the update branch of applyMonitorCallChange: refresh the matching row in
     * place, or fall back to addMonitorCall.
     */
    private void updateMonitorCall(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        MonitorStatusItem statusItem = SipMonitorManager.getInstance().findStatusItemByMonitorId(data);
        if (statusItem == null) {
            return;
        }

        boolean isFind = false;
        for (int i = 0, cnt = mData.size(); i < cnt; i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof SharedLineMonitorCallItem) {
                SharedLineMonitorCallItem monitorCallItem = (SharedLineMonitorCallItem) item;
                if (monitorCallItem.getMonitorCall() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(data, monitorCallItem.getMonitorCall().getMonitorId())) {
                    monitorCallItem.setMonitorCall(statusItem);
                    notifyItemChanged(i);
                    isFind = true;
                    break;
                }
            }
        }
        if (!isFind) {
            addMonitorCall(data);
        }
    }

    /**
     * Same steps as the remove branch of applyMonitorCallChange. After the removal, the search for
     * the nearest monitor call row starts at i - 1 and may pass over rows of other kinds.
     */
    private void removeMonitorCall(String monitorId) {
        if (TextUtils.isEmpty(monitorId)) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            AbstractSharedLineItem item = (AbstractSharedLineItem) mData.get(i);
            if (item instanceof SharedLineMonitorCallItem) {
                SharedLineMonitorCallItem monitorCallItem = (SharedLineMonitorCallItem) item;
                if (monitorCallItem.getMonitorCall() != null
                        && ZmStringUtils.isSameStringForNotAllowNull(monitorId, monitorCallItem.getMonitorCall().getMonitorId())) {
                    mData.remove(i);
                    notifyItemRemoved(i);
                    int lastIndex = findLastIndexOfType(i - 1, AbstractSharedLineItem.SharedLineItemType.ITEM_MONITOR_CALL);
                    // refresh the nearest monitor call item above the removed one
                    if (lastIndex >= 0) {
                        notifyItemChanged(lastIndex);
                    }
                    break;
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so it is an enum ordinal or the ITEM_SHARED_LINE
     * fallback.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }
}
