/*
 * Base adapter for a quick-search participant list. Subclasses supply the raw data, a comparator
 * and the row views. reloadAll() copies the raw data into mAllItems, giving each item a cached
 * sort key and passing it through the dispatch hooks. filter() then builds mVisibleItems, capped
 * at AppConstants.MAX_LIST_ITEMS, sorts it and notifies the list. The count, item and id methods
 * read only the visible list.
 */
package com.belrozo.videobox.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.belrozo.videobox.common.AppConstants;

import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmPinyinUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.QuickSearchListView;

public abstract class SelectParticipantsAdapter extends QuickSearchListView.QuickSearchListDataAdapter {

    private ArrayList<SelectParticipantsItem> mVisibleItems = new ArrayList<>();
    private LinkedList<SelectParticipantsItem> mAllItems = new LinkedList<>();
    /**
     * Keyed by screen name and kept across reset() and reloads, so each distinct name has its
     * pinyin sort key computed once.
     */
    private HashMap<String, String> mCacheSortKeys = new HashMap<>();
    private String mFilter = "";

    /**
     * The filter is trimmed and lowercased, so "  Bob " becomes "bob". Setting an equal filter
     * again does not refilter.
     */
    public void setFilter(String filter) {
        filter = ZmStringUtils.safeString(filter).trim().toLowerCase();;
        if (!mFilter.equals(filter)) {
            mFilter = filter;
            filter();
        }
    }
    
    private void filter() {
        mVisibleItems.clear();
        if (ZmStringUtils.isEmptyOrNull(mFilter)) {
        	// With no filter, the first MAX_LIST_ITEMS entries in dispatch order are taken before
        	// sorting. Which items show therefore depends on mAllItems order, not on the
        	// comparator.
        	int count = Math.min(mAllItems.size(), AppConstants.MAX_LIST_ITEMS);
        	mVisibleItems.addAll(mAllItems.subList(0, count));
        } else {
            for (SelectParticipantsItem item : mAllItems) {
                String name = ZmStringUtils.safeString(item.getScreenName()).toLowerCase(ZmLocaleUtils.getLocalDefault());
                // This is a case-insensitive substring match. Once the cap is reached the loop
                // keeps scanning but adds nothing more.
                if (mVisibleItems.size() < AppConstants.MAX_LIST_ITEMS && name.contains(mFilter)) {
                    mVisibleItems.add(item);
                }
            }
        }
        Collections.sort(mVisibleItems, getComparator());
        
        notifyDataSetChanged();
    }
    
    /**
     * Clears the filter without calling filter(). The sort-key cache is kept.
     */
    public void reset() {
        mFilter = "";
        mVisibleItems.clear();
        mAllItems.clear();
        
        notifyDataSetChanged();
    }

    public void reloadAll() {
    	reloadAll(true);
    }
    
    /**
     * With applySort false the visible list is left as it was. It is rebuilt only by
     * reloadAll(true) or by setFilter with a different value.
     */
    public void reloadAll(boolean applySort) {
        mAllItems.clear();
        
        // Hooks run in this order: onBeforeDispatch, then dispatchItem for each non-null item,
        // then onAfterDispatch, all on the same list.
        onBeforeDispatch(mAllItems);
        
        // dispatch the original data.
        List<? extends SelectParticipantsItem> originalData = getOriginalData();
        for (int i = 0; i < originalData.size(); i++) {
            SelectParticipantsItem item = originalData.get(i);
            if (item == null) {
                continue;
            }
            
            String name = item.getScreenName();
            if (mCacheSortKeys.get(name) == null) {
                String sortKey = ZmPinyinUtils.getSortKey(name, ZmLocaleUtils.getLocalDefault());
                item.setSortKey(sortKey);
                mCacheSortKeys.put(name, sortKey);
            } else {
                item.setSortKey(mCacheSortKeys.get(name));
            }
            
            // Subclasses may override dispatchItem to place or drop items. The default appends the
            // item to the end.
            dispatchItem(item, mAllItems);
        }

        onAfterDispatch(mAllItems);
        
        if (applySort) {
        	filter();
        }
    }
    
    protected void dispatchItem(SelectParticipantsItem item, LinkedList<SelectParticipantsItem> allItems) {
        allItems.addLast(item);
    }
    
    @Override
    public int getCount() {
        return mVisibleItems.size();
    }

    public int getAllCount() {
        return mAllItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        // A position outside the visible range returns null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        
        return mVisibleItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id points to a different participant after filtering.
        return position;
    }
    
    @Override
    public String getItemSortKey(Object dataItem) {
        return ((SelectParticipantsItem)dataItem).getSortKey();
    }

    protected void onBeforeDispatch(LinkedList<SelectParticipantsItem> allItems) {}
    protected void onAfterDispatch(LinkedList<SelectParticipantsItem> allItems) {}

    protected abstract List<? extends SelectParticipantsItem> getOriginalData();
    
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected abstract Comparator<SelectParticipantsItem> getComparator();

    @Override
    public boolean isDataSorted() {
        return true;
    }
}
