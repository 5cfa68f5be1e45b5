/*
 * Backs a selection list that mixes contact rows and group rows. Items are held twice: an ordered
 * list for display and a map keyed by screenName, and add, update, remove and filter change both
 * together. filter prunes items in place rather than hiding them, so a wider constraint cannot
 * bring removed items back unless they are added again. getView picks a row builder by item class,
 * and each contact row it builds records its jid in mLoadedContactJids for callers to read.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.belrozo.videobox.util.LruMemoryCache;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class MMSelectRecentContactsListAdapter extends BaseAdapter {
    /**
     * getViewTypeCount returns this, so getItemViewType must only return values below it for
     * ListView view recycling to work.
     */
    private static final int ITEM_TYPE_ALL_COUNT = 2;
    private static final int ITEM_TYPE_GROUP = 1;
    private static final int ITEM_TYPE_NORMAL = 0;
    private LruMemoryCache<String, Bitmap> mAvatarCache;
    /**
     * 0 selects single choice and 1 multiple choice; any other value leaves both flags false when
     * contact rows are built.
     */
    private int mChoiceMode = 0;
    private Context mContext;
    private String mFilter;
    private boolean mIsAlterHost = false;
    private boolean mIsShowEmail = false;
    /**
     * Jids of contact rows built so far, ordered from least to most recently built; only
     * clearmLoadedContactJids empties it.
     */
    private List<String> mLoadedContactJids = new ArrayList();
    private boolean mLazyLoadAvatarDisabled = false;
    private List<MMBuddyItem> mItems = new ArrayList();
    /**
     * Keyed by screenName, so two items with the same screen name share one entry and the one
     * added last wins, while both stay in mItems.
     */
    private HashMap<String, MMBuddyItem> mItemMap = new HashMap();
    private MMSelectRecentSessionAndBuddyListView mSelectContactsListView;

    public MMSelectRecentContactsListAdapter(Context context) {
        this.mContext = context;
    }

    public void setAvatarMemCache(LruMemoryCache<String, Bitmap> avatarMemCache) {
        this.mAvatarCache = avatarMemCache;
    }

    public void clear() {
        this.mItems.clear();
        this.mItemMap.clear();
    }

    public void setChoiceMode(int choiceMode) {
        this.mChoiceMode = choiceMode;
    }

    public void addItem(MMBuddyItem item) {
        if (item != null) {
            this.mItems.add(item);
            this.mItemMap.put(item.screenName, item);
        }
    }

    public void addItems(List<MMBuddyItem> items) {
        if (!ZmCollectionsUtils.isListEmpty(items)) {
            for (MMBuddyItem item : items) {
                addItem(item);
            }
        }
    }

    public List<String> getmLoadedContactJids() {
        return this.mLoadedContactJids;
    }

    public void clearmLoadedContactJids() {
        if (!ZmCollectionsUtils.isListEmpty(this.mLoadedContactJids)) {
            this.mLoadedContactJids.clear();
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the first item with the same itemId in place, keeping its position, or appends it;
     * a null itemId never matches, so such items are always appended.
     */
    public void updateItem(MMBuddyItem item) {
        int index = findItem(item.itemId);
        if (index >= 0) {
            this.mItems.set(index, item);
        } else {
            this.mItems.add(item);
        }
        this.mItemMap.put(item.screenName, item);
    }

    /**
     * Linear scan returning the index of the first match, or -1 for a null id or no match.
     */
    public int findItem(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < this.mItems.size(); i++) {
            if (id.equals(((MMBuddyItem) this.mItems.get(i)).itemId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(String id) {
        int index = findItem(id);
        if (index >= 0) {
            removeItemAt(index);
        }
    }

    public void removeItemAt(int index) {
        if (index >= 0 && index < this.mItems.size()) {
            MMBuddyItem remove = (MMBuddyItem) this.mItems.remove(index);
            // The map entry is dropped only if it still belongs to a buddy with the removed item's
            // jid. Example: items A (jid a) and B (jid b) are both named Sam, so the map holds B;
            // removing A leaves B's entry in place.
            if (!(remove == null || ((MMBuddyItem) this.mItemMap.get(remove.screenName)) == null || !ZmStringUtils.isSameString(remove.buddyJid, ((MMBuddyItem) this.mItemMap.get(remove.screenName)).getBuddyJid()))) {
                this.mItemMap.remove(remove.screenName);
            }
        }
    }

    public int getCount() {
        return this.mItems.size();
    }

    public MMBuddyItem getItem(int position) {
        // An out-of-range position yields null rather than an exception.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return (MMBuddyItem) this.mItems.get(position);
    }

    public MMBuddyItem getItemById(String id) {
        // Unlike findItem, an empty id also yields null.
        if (ZmStringUtils.isEmptyOrNull(id)) {
            return null;
        }
        for (MMBuddyItem item : this.mItems) {
            if (id.equals(item.itemId)) {
                return item;
            }
        }
        return null;
    }

    public long getItemId(int position) {
        // Derived from itemId's hashCode, so ids stay the same when the list is refilled but need
        // not be unique.
        return (long) getItem(position).itemId.hashCode();
    }

    public int getViewTypeCount() {
        return ITEM_TYPE_ALL_COUNT;
    }

    public int getItemViewType(int posistion) {
        // Any item that is not an MMSelectContactsListItem, including null from an out-of-range
        // position, counts as a group row.
        if (getItem(posistion) instanceof MMSelectContactsListItem) {
            return ITEM_TYPE_NORMAL;
        }
        return ITEM_TYPE_GROUP;
    }

    public void filter(String constraint) {
        // The constraint is stored even when it is empty or null, in which case nothing is
        // removed.
        this.mFilter = constraint;
        if (!ZmStringUtils.isEmptyOrNull(constraint)) {
            Locale locale = ZmLocaleUtils.getLocalDefault();
            // Walks backwards so removing index i does not shift the items still to be checked.
            for (int i = this.mItems.size() - 1; i >= 0; i--) {
                MMBuddyItem item = (MMBuddyItem) this.mItems.get(i);
                boolean matchLocaleName = false;
                // The constraint is matched as given against lowercased text, so "ann" keeps a
                // screen name of "Anna" but "Ann" removes it.
                boolean matchScreenName = (item.screenName == null || !((MMBuddyItem) this.mItems.get(i)).screenName.toLowerCase(locale).contains(constraint)) ? false : true;
                if (item.email != null) {
                    matchLocaleName = ((MMBuddyItem) this.mItems.get(i)).email.toLowerCase(locale).contains(constraint);
                }
                if (!(matchScreenName || matchLocaleName)) {
                    MMBuddyItem remove = (MMBuddyItem) this.mItems.remove(i);
                    // Same map rule as removeItemAt: another item's entry under this screen name
                    // is kept.
                    if (!(remove == null || ((MMBuddyItem) this.mItemMap.get(remove.screenName)) == null || !ZmStringUtils.isSameString(remove.buddyJid, ((MMBuddyItem) this.mItemMap.get(remove.screenName)).getBuddyJid()))) {
                        this.mItemMap.remove(remove.screenName);
                    }
                }
            }
        }
    }

    public void setLazyLoadAvatarDisabled(boolean isLazyLoadAvatarDisabled) {
        this.mLazyLoadAvatarDisabled = isLazyLoadAvatarDisabled;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                return createNormalItemView(position, convertView, parent, this.mLazyLoadAvatarDisabled, this.mIsShowEmail, this.mIsAlterHost);
            case ITEM_TYPE_GROUP:
                return createGroupItemView(position, convertView, parent);
            default:
                return null;
        }
    }

    private View createGroupItemView(int position, View convertView, ViewGroup parent) {
        MMSelectContactsListItemView itemView;
        // Presence is hidden and the check box shown only when a new view is made; a recycled view
        // relies on ListView passing back only views of the same item type.
        if (convertView == null) {
            itemView = new MMSelectContactsListItemView(this.mContext);
            itemView.setHidePresencePanel(true);
            itemView.setCheckVisible(true);
        } else {
            itemView = (MMSelectContactsListItemView) convertView;
        }
        itemView.bindAlterHost(null, this.mIsAlterHost);
        MMSelectGroupsListItem item = (MMSelectGroupsListItem) this.mItems.get(position);
        itemView.setChecked(item.isChecked());
        itemView.setScreenName(item.getScreenName());
        // Group rows always show the fixed group avatar and never touch the avatar cache.
        itemView.setAvatar((int) R.drawable.zm_ic_avatar_group);
        return itemView;
    }

    private View createNormalItemView(int position, View convertView, ViewGroup parent, boolean isLazyLoadAvatarDisabled, boolean isShowSearchEmail, boolean isForAlterHost) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        MMSelectContactsListItem item = (MMSelectContactsListItem) getItem(position);
        if (item == null) {
            return null;
        }
        // Move the jid to the end so the list keeps the most recently shown contacts last
        this.mLoadedContactJids.remove(item.getBuddyJid());
        this.mLoadedContactJids.add(item.getBuddyJid());
        boolean isMultipleChoiceMode = false;
        // Mode 0 gives single choice and mode 1 multiple; other values turn both off.
        boolean isSingleChoiceMode = this.mChoiceMode == 0;
        if (this.mChoiceMode == 1) {
            isMultipleChoiceMode = true;
        }
        return item.getView(this.mContext, convertView, isSingleChoiceMode, isMultipleChoiceMode, this.mAvatarCache, isLazyLoadAvatarDisabled, isShowSearchEmail, isForAlterHost);
    }

    public void sort() {
        // Reorders only mItems; the map is keyed by screenName, not position, so it needs no
        // change.
        Collections.sort(this.mItems, new LocaleNameComparator(ZmLocaleUtils.getLocalDefault()));
    }
}
