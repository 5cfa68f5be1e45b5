/*
 * Shows a checkable list for picking chat contacts and groups, built from recent chat sessions
 * when no filter is set and from search results when one is. A non-empty filter from setFilter
 * sends a local search request through SearchMgr. The answer comes back asynchronously in
 * onLocalSearchContactResult, which splits the ids into buddy jids and group session ids.
 * loadSearchResults then merges those ids with web search data, and updateDisplayList turns the
 * items for the current mode into adapter rows after an information-barrier pass.
 * setParentFragment and the option setters must be called before any list is built, because item
 * creation reads the fragment's checked ids and those options.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.fragment.SelectContactsFragment;
import com.belrozo.videobox.messenger.contacts.BuddyContactChecker;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZMSortUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomBuddySearchData;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.WebSearchResult;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmPinyinUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * Registers itself as the item click listener in initView. Clicks toggle the checked state of
 * buddy and group rows and report the change through SelectionListener.
 */
public class MMSelectRecentSessionAndBuddyListView extends ListView implements AdapterView.OnItemClickListener {
	
	/**
	 * Sent as the maximum result count of each local contact search request.
	 */
	public static final int MAX_SEARCH_COUNT = 500;
	private static final String TAG = "MMSelectRecentContactsListAdapter";
    /**
     * Caps buddy search rows when web search mode is off. For example, 12 sorted matching jids
     * yield at most 5 rows, while web search mode lists every row that passes the filters.
     */
    private final static int MAX_SUGGESTION_COUNT = 5;

    /**
     * Of these callbacks, this class only calls onItemCheckChanged, from onItemClick and
     * uncheckBuddy.
     */
    public interface SelectionListener {
        void onItemCheckChanged(boolean checked, MMBuddyItem item);

		void onListChanged();

        void onDataRefreshed();
    }

    /**
     * Told at the end of every updateDisplayList whether the information barrier hides everything
     * the user could pick.
     */
    public interface InformationBarriesListener {
        void onInformationBarrierChanged(boolean mayIBViewContacts);
    }

    InformationBarriesListener informationBarriesListener;

	MMSelectRecentContactsListAdapter adapter;

	/**
	 * Built by reloadRecentList only while the filter is empty. It keeps the ordered recent
	 * buddies and groups, without the own session.
	 */
	private List<MMBuddyItem> recentItems;
	/**
	 * Built by loadSearchResults. onBuddyInfoUpdated patches it in place.
	 */
	private List<MMBuddyItem> searchBuddyItems;
	private List<MMBuddyItem> searchGroupItems;
	
	private SelectionListener listener;
	
	/**
	 * Stored lowercased by setFilter; null or empty selects the recent-sessions mode.
	 */
	private String filter;

	private Handler handler = new Handler();
	/**
	 * Created lazily and then reused, so removeCallbacks can cancel the pending post before a new
	 * one is queued.
	 */
	private Runnable refreshTask = null;
	
	private boolean containsBlock;
	private boolean containsE2E;
	private boolean containMyNotes;
	/**
	 * Target group of the picker. An empty value means no target group for the exclusion rules in
	 * createBuddyItem. In add-channel mode the row with this id is hidden.
	 */
	private String groupId = "";
	private boolean addChannel;
	private boolean includeExternal;
	private boolean externalUsersCanAddExternalUsers = true;
	private ArrayList<String> preselected;
	private boolean preselectedDisable;
	SelectContactsFragment mParentFragment;
	private boolean isWebSearchMode;
	private WebSearchResult webSearchResult;

	/**
	 * Filled from the latest local search answer and cleared at the start of each new search, so
	 * results of an older keyword don't mix in.
	 */
	private List<String> localBuddyJids = new ArrayList<>();
	private List<String> localGroupSessionIds = new ArrayList<>();

	/**
	 * Id of the pending local search. Answers carrying another id are ignored, and it is cleared
	 * on a match so a repeated answer is dropped too.
	 */
	private String localSearchRequestId;
	
	private boolean isGroupExternalAllowed() {
        return BuddyContactChecker.isGroupExternalAllowed(groupId);
    }

    private boolean isBuddyInGroup(String longJid) {
    	return BuddyContactChecker.isBuddyInGroup(longJid, groupId);
    }

    static final class GroupNameComparator implements Comparator<Object> {
        private Collator collator;

        private GroupNameComparator(Locale locale) {
            this.collator = Collator.getInstance(locale);
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object object1, Object obj2) {
            if (object1 == obj2) {
                return 0;
            }

            String sortKey1 = getSortKey((MMZoomGroup) object1);
            String sortKey2 = getSortKey((MMZoomGroup) obj2);
            return collator.compare(sortKey1, sortKey2);
        }

        private int compareGroups(MMZoomGroup lhs, MMZoomGroup rhs) {
            if (lhs == rhs) {
                return 0;
            }

            String sortKey1 = getSortKey(lhs);
            String sortKey2 = getSortKey(rhs);
            return collator.compare(sortKey1, sortKey2);
        }

        private static String getSortKey(MMZoomGroup lhs) {
            return ZmPinyinUtils.getSortKey(lhs.getGroupName(), ZmLocaleUtils.getLocalDefault());
        }
    }
	
	public MMSelectRecentSessionAndBuddyListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MMSelectRecentSessionAndBuddyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MMSelectRecentSessionAndBuddyListView(Context context) {
		super(context);
		initView();
	}

    public InformationBarriesListener getOnInformationBarriesListener() {
        return informationBarriesListener;
    }

    public void setOnInformationBarriesListener(InformationBarriesListener listener) {
        this.informationBarriesListener     = listener;
    }
	
	public void setParentFragment(SelectContactsFragment parentFragment) {
		mParentFragment = parentFragment;
	}

	private boolean isParentFragmentResumed() {
		return mParentFragment != null && mParentFragment.isResumed();
	}

	/**
	 * Rebuilds the items for the current mode, then redraws.
	 */
	public final void refreshList()  {
        reloadRecentList();
        adapter.notifyDataSetChanged();
    }

	public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

	/**
	 * initiate the listview
	 */
	private void initView() {
		adapter = new MMSelectRecentContactsListAdapter(getContext());
		setAdapter(adapter);

		setOnItemClickListener(this);

        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 停止滑动时重新加载 VCards
                // Reload the VCard of current showing items
                if (scrollState == SCROLL_STATE_IDLE) {
                    refreshLoadedBuddyVCards();
					if (adapter == null) {
						return;
					}

					adapter.clearmLoadedContactJids();
                }
            }

            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 首次显示的时候想要加载一下
                // Reload the VCard when we get list view for the first time
                boolean isViewChanged = firstVisibleItem == 0 && visibleItemCount > 0;
                if (isViewChanged) {
                    refreshLoadedBuddyVCards();
                }
            }
        });
	}

	/**
	 * Does nothing when there is no adapter, no recorded jid or no messenger.
	 */
	private void refreshLoadedBuddyVCards() {
		if (adapter == null) {
			return;
		}
        List<String> buddyJids = adapter.getmLoadedContactJids();
        if (ZmCollectionsUtils.isListEmpty(buddyJids)) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        zoomMessenger.refreshBuddyVCards(buddyJids);
    }

    /**
     * refresh the buddy vcard.
     *
     * @param buddyList The buddy list.
     */
    private static void refreshBuddyVCards(List<String> buddyList) {
        if (ZmCollectionsUtils.isListEmpty(buddyList)) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        zoomMessenger.refreshBuddyVCards(buddyList);
    }

	
	/**
	 * With a non-empty filter this only starts a local search and returns, leaving recentItems as
	 * they were. The search path refreshes the list later on its own.
	 */
	public final void reloadRecentList() {
	    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
	    if (zoomMessenger == null) {
	        return;
	    }

	    // A null block list is replaced by an empty one, so the contains checks below work
	    // unchanged.
	    List<String> blockUserList = zoomMessenger.blockUserGetAll();
	    if (blockUserList == null) {
	        blockUserList = new ArrayList<>();
	    }

        if (!ZmStringUtils.isEmptyOrNull(filter)) {
        	localSearchContacts();
            return;
        }

		int count = zoomMessenger.getChatSessionCount();
        int e2eOption = zoomMessenger.e2eGetMyOption();
        List<SessionListItem> sessionListItems = new ArrayList<>();
        recentItems = new ArrayList<>();
        
        ZoomBuddy my = zoomMessenger.getMyself();
        String myJid = null;
        if (my != null) {
            myJid = my.getJid();
        }

		for (int i = 0; i < count; i++) {
		    ZoomChatSession zoomChatSession = zoomMessenger.getSessionAt(i);
		    // The own session is left out here; the own entry can come back as the My Notes row in
		    // updateDisplayList.
		    if (zoomChatSession != null && !TextUtils.equals(myJid, zoomChatSession.getSessionId())) {
			    SessionListItem session = SessionListItem.create(zoomChatSession, zoomMessenger, getContext());
			    if (session == null) {
			        continue;
			    }

				sessionListItems.add(session);
			}
        }

		// The recent rows take the order returned by ZMSortUtil.sortSessions.
		List<SessionListItem> sortedItems = ZMSortUtil.sortSessions(sessionListItems);
		
		for (SessionListItem sessionListItem : sortedItems) {
		    if (!sessionListItem.isGroup()) {
				ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionListItem.getJid());
				if (buddy == null) {
				    continue;
				}
				
				// Blocked users are kept only when containsBlock is set.
				if (!containsBlock && blockUserList.contains(buddy.getJid())) {
				    continue;
				}

			    // Skip robot
			    if (buddy.isRobot()) {
			        continue;
			    }
		
			    // Buddies whose E2E ability for the own E2E option equals 2 are dropped unless
			    // containsE2E is set.
			    if (!containsE2E && buddy.getE2EAbility(e2eOption) == 2) {
			        continue;
			    }
			    
			    if (buddy.getIsRoomDevice() || buddy.isZoomRoom()) {
			        continue;
			    }

			    IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(buddy);
			    MMSelectContactsListItem contactItem = createBuddyItem(contact);
			    
			    recentItems.add(contactItem);
		    } else {
				// Group sessions use the session jid as the group id. Groups that are missing, E2E
				// without containsE2E, or filtered by BuddyContactChecker are skipped.
				ZoomGroup zoomGroup = zoomMessenger.getGroupById(sessionListItem.getJid());
				if (zoomGroup == null) {
				    continue;
				}

                MMZoomGroup sessionGroup = MMZoomGroup.initWithZoomGroup(zoomGroup);

                if (!containsE2E && sessionGroup.isE2E()) {
                    continue;
                }

                if (BuddyContactChecker.isGroupFiltered(sessionGroup.getGroupId())) {
                    continue;
                }

                MMSelectGroupsListItem sessionGroupItem = createGroupItem(sessionGroup);
				recentItems.add(sessionGroupItem);
			}
		}

        updateDisplayList();
		adapter.notifyDataSetChanged();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putBoolean("mIsWebSearchMode", isWebSearchMode);
		bundle.putSerializable("mWebSearchResult", webSearchResult);
		bundle.putString("mFilter", filter);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			isWebSearchMode = bundle.getBoolean("mIsWebSearchMode");
			// The wrapped ListView state is unpacked before it reaches super, which expects its
			// own state object and not this Bundle.
			state = bundle.getParcelable("superState");
			filter = bundle.getString("mFilter");
			webSearchResult = (WebSearchResult) bundle.getSerializable("mWebSearchResult");
			// Rebuilds from the restored filter. A non-empty filter starts a fresh local search,
			// and the restored webSearchResult can be reused if the web data key no longer
			// matches.
			reloadRecentList();
		}
		super.onRestoreInstanceState(state);
	}

    /**
	 * update the listview for display
	 */
	final void updateDisplayList() {
		adapter.clear();
		List<MMBuddyItem> searchResult = new ArrayList<>();
		if (ZmStringUtils.isEmptyOrNull(filter)) {
			// The own contact, when wanted, becomes the first row, ahead of the recent items.
			if (containMyNotes) {
				ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
				if (zoomMessenger != null) {
					ZoomBuddy my = zoomMessenger.getMyself();
					if (my != null) {
						IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(my);
						if (contact != null) {
							MMSelectContactsListItem myNoteItem = new MMSelectContactsListItem(contact);
							searchResult.add(myNoteItem);
						}
					}
				}
			}

			if (recentItems != null && recentItems.size() > 0) {
				searchResult.addAll(recentItems);
			}
		} else {
			if (null != searchBuddyItems && searchBuddyItems.size() > 0) {
				searchResult.addAll(searchBuddyItems);
			}
			// Asks the fragment for a web search once the filter has at least 3 characters and web
			// mode is off. For example, "ab" starts none and "abc" starts one.
			if (!isWebSearchMode && null != filter && filter.length() >= 3) {
				mParentFragment.searchWebBuddies();
			}

			if (searchGroupItems != null && searchGroupItems.size() > 0) {
				searchResult.addAll(searchGroupItems);
			}
		}

		List<MMBuddyItem> filteredResult = new ArrayList<>();

        boolean isAnyBlocked = false;
        boolean isUnblocked = false;

		// Contacts hidden by the information barrier are dropped and noted. In add-channel mode
		// the target group is dropped. Every other contact or group marks that something
		// selectable remains.
		for (MMBuddyItem buddyItem : searchResult) {
		    if (buddyItem instanceof MMSelectContactsListItem) {
                MMSelectContactsListItem item = (MMSelectContactsListItem) buddyItem;

                if (item.getAddrBookItem() != null && item.getAddrBookItem().isIMBlockedByIB()) {
                    isAnyBlocked = true;
                    continue;
                }

                isUnblocked = true;
            } else if (buddyItem instanceof MMSelectGroupsListItem) {
                if (addChannel && groupId.equals(buddyItem.getItemId())) {
                    continue;
                }

                isUnblocked = true;
            }

            filteredResult.add(buddyItem);
		}

        // Reports true only when at least one contact was hidden and nothing selectable remained.
        // For example, 3 matches that are all barrier-blocked give true and an empty list.
        if (informationBarriesListener != null) {
            informationBarriesListener.onInformationBarrierChanged(isAnyBlocked && !isUnblocked);
        }

		// When no contact or group row is left selectable, the adapter gets an empty list even if
		// filteredResult holds other items.
		adapter.addItems(isUnblocked ? filteredResult : new ArrayList<>());
	}

	/**
	 * Merges local buddy jids and, in web search mode, web search jids into a set, so a jid found
	 * both ways appears once. It then sorts them against the filter, builds filtered buddy rows,
	 * adds group rows from the local group ids and redraws.
	 */
	private void loadSearchResults(ZoomMessenger zoomMessenger) {
		List<MMBuddyItem> searchResult = null;
		if (zoomMessenger != null && !TextUtils.isEmpty(filter)) {
			Set<String> searchResultsJids = new HashSet<>();

			if (localBuddyJids != null) {
				searchResultsJids.addAll(localBuddyJids);
			}

			if (isWebSearchMode) {
				//process the web search data
				ZoomBuddySearchData searchData = zoomMessenger.getBuddySearchData();
				if (searchData != null) {
					ZoomBuddySearchData.SearchKey searchKey = searchData.getSearchKey();
					List<String> bjids = new ArrayList<>();
					ZoomBuddySearchData.SearchKey wskey = searchData.getSearchKey();
					// Use the web search data only when its key matches the current filter
					if (searchKey == null || wskey == null
							|| !TextUtils.equals(searchData.getSearchKey().getKey(), filter)) {
						//If they are inconsistent, reuse the stored web search result
						if (webSearchResult != null && ZmStringUtils.isSameString(filter, webSearchResult.getKey())) {
							for (String bjid : webSearchResult.getJids()) {
								bjids.add(bjid);
							}
						}
					} else {
						// Fresh web data replaces the cache, keyed by the filter, and presence is
						// requested for all returned jids.
						webSearchResult = new WebSearchResult();
						webSearchResult.setKey(filter);
						for (int i = 0; i < searchData.getBuddyCount(); i++) {
							ZoomBuddy buddy = searchData
								.getBuddyAt(i);
							if (buddy == null) {
								continue;
							}
							String bjid = buddy.getJid();

							bjids.add(bjid);

							IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(buddy);
							if (contact != null) {
								webSearchResult.putItem(bjid, contact);
							}
						}
						zoomMessenger
							.getBuddiesPresence(bjids, false);
					}
					//Add search items
					searchResultsJids.addAll(bjids);
				}
			}

			List<String> sortedLst = new ArrayList<>();
            sortedLst.addAll(searchResultsJids);
            // The set has no order, so ZMSortUtil.sortBuddies with the filter sets the order of
            // the rows.
            sortedLst = ZMSortUtil.sortBuddies(sortedLst, 0, filter);

            searchResult = new ArrayList<>();

            if (sortedLst != null && sortedLst.size() > 0) {
            	int max = sortedLst.size();
                if (!isWebSearchMode) {
                   max = Math.min(sortedLst.size(), MAX_SUGGESTION_COUNT);
                }
                
                // Without the own buddy, the result stays an empty list.
                ZoomBuddy my = zoomMessenger.getMyself();
                if (my != null) {
					List<String> blockUserList = zoomMessenger.blockUserGetAll();
					if (blockUserList == null) {
						blockUserList = new ArrayList<>();
					}
					int e2eOption = zoomMessenger.e2eGetMyOption();
	                // Stops once max rows are collected or the sorted list runs out. Skipped
	                // buddies don't count toward max: with a cap of 5 and 2 early skips, scanning
	                // goes on to the 7th jid.
	                for (int i = 0; searchResult.size() < max && i < sortedLst.size(); i++) {
						ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sortedLst.get(i));
						if (buddy == null) {
						    continue;
						}

						if (!containsBlock && blockUserList.contains(buddy.getJid())) {
						    continue;
						}

					    // Skip robot
					    if (buddy.isRobot()) {
					        continue;
					    }
	
					    if (!containsE2E && buddy.getE2EAbility(e2eOption) == 2) {
					        continue;
					    }
					    
					    if (buddy.getIsRoomDevice()
							    || buddy.isZoomRoom()) {
							continue;
						}
					    
					    IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(buddy);
					    if (contact == null) {
					        continue;
					    }

					    // The own contact shows up in search only when containMyNotes is set.
					    if (!containMyNotes && TextUtils.equals(contact.getJid(), my.getJid())) {
					        continue;
					    }

					    MMSelectContactsListItem indBuddyItem = createBuddyItem(contact);
					    searchResult.add(indBuddyItem);
					}
                }
			}
		}
		// Both lists are replaced here before the redraw, so the view shows only the outcome of
		// this load.
		searchBuddyItems = searchResult;
		searchGroupItems = loadSessionGroupItems(zoomMessenger);
		updateDisplayList();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Accepts only the answer to the pending request: a null or empty id, another id, or a null
	 * list returns without change.
	 */
	public final void onLocalSearchContactResult(String requestId, List<String> searchResult) {
		if (ZmStringUtils.isEmptyOrNull(requestId) || !ZmStringUtils.isSameString(requestId, localSearchRequestId)
				|| searchResult == null) {
			return;
		}
		
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}

		// Cleared before processing, so a second answer with the same id is dropped.
		localSearchRequestId = null;
		if (searchResult.size() > 0) {
			for (String id : searchResult) {
				// Ids known to ZMBuddySyncInstance as buddies go to localBuddyJids, and all the
				// others are treated as group session ids.
				boolean isBuddy = ZMBuddySyncInstance.getInsatance().getBuddyByJid(id) != null;
				if (isBuddy) {
					localBuddyJids.add(id);
				} else {
					localGroupSessionIds.add(id);
				}
			}
		}

		ZMLog.d(TAG, "Indicate_LocalSearchContactResponse,[keyword:%s] [group:%d] [buddies:%d]",
				filter, localGroupSessionIds.size(), localBuddyJids.size());

		loadSearchResults(zoomMessenger);
	}

	/**
	 * Resets both local id lists and starts an asynchronous search for buddies and channels, with
	 * results arriving in onLocalSearchContactResult. If no request id comes back, it loads at
	 * once with the emptied local lists, so only web data can show.
	 */
	private void localSearchContacts() {
		if (TextUtils.isEmpty(filter)) {
			return;
		}

		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}

		SearchMgr searchMgr = PTApp.getInstance().getSearchMgr();
		if (searchMgr == null) {
			return;
		}

		localBuddyJids.clear();
		localGroupSessionIds.clear();

		IMProtos.LocalSearchContactFilter.Builder searchFilter = IMProtos.LocalSearchContactFilter.newBuilder();
		searchFilter.setKeyWord(filter);
		searchFilter.setMaxCount(MAX_SEARCH_COUNT);
		searchFilter.setNeedSearchBuddy(true);
		searchFilter.setNeedSearchChannel(true);

		localSearchRequestId = searchMgr.localSearchContact(searchFilter.build());
		if (ZmStringUtils.isEmptyOrNull(localSearchRequestId)) {
			loadSearchResults(zoomMessenger);
		}
	}

	private List<MMBuddyItem> buildSearchBuddyItems(ZoomMessenger zoomMessenger) {
		List<MMBuddyItem> searchResult = null;
		if (zoomMessenger != null && !TextUtils.isEmpty(filter)) {
			Set<String> searchResultsJids = new HashSet<>();

			if (localBuddyJids != null) {
				searchResultsJids.addAll(localBuddyJids);
			}

			if (isWebSearchMode) {
				//process the web search data
				ZoomBuddySearchData searchData = zoomMessenger.getBuddySearchData();
				if (searchData != null) {
					ZoomBuddySearchData.SearchKey searchKey = searchData.getSearchKey();
					List<String> bjids = new ArrayList<>();
					ZoomBuddySearchData.SearchKey wskey = searchData.getSearchKey();
					// Use the web search data only when its key matches the current filter
					if (searchKey == null || wskey == null
							|| !TextUtils.equals(searchData.getSearchKey().getKey(), filter)) {
						//If they are inconsistent, reuse the stored web search result
						if (webSearchResult != null && ZmStringUtils.isSameString(filter, webSearchResult.getKey())) {
							for (String bjid : webSearchResult.getJids()) {
								bjids.add(bjid);
							}
						}
					} else {
						webSearchResult = new WebSearchResult();
						webSearchResult.setKey(filter);
						for (int i = 0; i < searchData.getBuddyCount(); i++) {
							ZoomBuddy buddy = searchData
									.getBuddyAt(i);
							if (buddy == null) {
								continue;
							}
							String bjid = buddy.getJid();

							bjids.add(bjid);

							IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(buddy);
							if (contact != null) {
								webSearchResult.putItem(bjid, contact);
							}
						}
						zoomMessenger
								.getBuddiesPresence(bjids, false);
					}
					//Add search items
					searchResultsJids.addAll(bjids);
				}
			}

			List<String> sortedLst = new ArrayList<>();
            sortedLst.addAll(searchResultsJids);
            sortedLst = ZMSortUtil.sortBuddies(sortedLst, 0, filter);

            searchResult = new ArrayList<>();

            if (sortedLst != null && sortedLst.size() > 0) {
				int max = sortedLst.size();
                if (!isWebSearchMode) {
                   max = Math.min(sortedLst.size(), MAX_SUGGESTION_COUNT);
                }

                ZoomBuddy my = zoomMessenger.getMyself();
                if (my != null) {
					List<String> blockUserList = zoomMessenger.blockUserGetAll();
					if (blockUserList == null) {
						blockUserList = new ArrayList<>();
					}

					int e2eOption = zoomMessenger.e2eGetMyOption();
	                for (int i = 0; searchResult.size() < max && i < sortedLst.size(); i++) {
						ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sortedLst.get(i));
						if (buddy == null) {
						    continue;
						}

						if (!containsBlock && blockUserList.contains(buddy.getJid())) {
						    continue;
						}

					    // Skip robot
					    if (buddy.isRobot()) {
					        continue;
					    }

					    if (!containsE2E && buddy.getE2EAbility(e2eOption) == 2) {
					        continue;
					    }

					    if (buddy.getIsRoomDevice()
							    || buddy.isZoomRoom()) {
							continue;
						}

					    IMAddrBookItem contact = IMAddrBookItem.fromZoomBuddy(buddy);
					    if (contact == null) {
					        continue;
					    }

					    if (!containMyNotes && TextUtils.equals(contact.getJid(), my.getJid())) {
					        continue;
					    }

					    MMSelectContactsListItem indBuddyItem = createBuddyItem(contact);
					    searchResult.add(indBuddyItem);
					}
                }
			}
		}

		return searchResult;
	}

	/**
	 * Requires mParentFragment to be set. A row is checked if the fragment already checked it or
	 * it is preselected, and it is disabled only when preselected with preselectedDisable set.
	 */
	private MMSelectContactsListItem createBuddyItem(IMAddrBookItem contact) {
		MMSelectContactsListItem contactItem = new MMSelectContactsListItem(contact);

		boolean isPreSelectedBuddy = preselected != null
				&& preselected.contains(contactItem.getItemId());

		if (mParentFragment.getCheckedBuddyIds().contains(contactItem.getItemId()) || isPreSelectedBuddy) {
			contactItem.setIsChecked(true);
		}

		if (isPreSelectedBuddy && preselectedDisable) {
			contactItem.setIsDisabled(true);
		}

		// With a target group and includeExternal false, only buddies already in the group are
		// allowed. With includeExternal true, a buddy is allowed if
		// externalUsersCanAddExternalUsers is set, the group allows external users, or the buddy
		// is in the group. Without a target group, only external contacts are excluded, and only
		// when includeExternal is false.
		boolean isExcluded = !ZmStringUtils.isEmptyOrNull(groupId)
				? !(includeExternal
						? externalUsersCanAddExternalUsers || isGroupExternalAllowed() || isBuddyInGroup(contact.getJid())
						: isBuddyInGroup(contact.getJid()))
				: !includeExternal && contact.isExternalUser();

		// Excluded contacts stay listed, and onItemClick refuses them with a toast.
		if (isExcluded) {
			contactItem.setIncludeExternal(false);
		}
		return contactItem;
	}

	/**
	 * Group rows start checked when the fragment already holds their id.
	 */
	private MMSelectGroupsListItem createGroupItem(MMZoomGroup group) {
		MMSelectGroupsListItem groupsListItem = new MMSelectGroupsListItem(group);

		if (mParentFragment.getCheckedGroupIds().contains(groupsListItem.getItemId())) {
			groupsListItem.setIsChecked(true);
		}
		return groupsListItem;
	}

	/**
	 * Returns null without a messenger, which updateDisplayList tolerates. Only ids that resolve
	 * to group sessions with a group make rows.
	 */
	private List<MMBuddyItem> loadSessionGroupItems(ZoomMessenger zoomMessenger) {
		if (zoomMessenger == null) {
			return null;
		}

		List<MMBuddyItem> sessionGroupItems = new ArrayList<>();

		if (localGroupSessionIds != null) {
			for (String sessionId : localGroupSessionIds) {
				ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(sessionId);
				if (zoomChatSession == null || !zoomChatSession.isGroup()) {
					continue;
				}

				ZoomGroup zoomGroup = zoomChatSession.getSessionGroup();
				if (zoomGroup == null) {
					continue;
				}

				MMZoomGroup sessionGroup = MMZoomGroup.initWithZoomGroup(zoomGroup);
				if (BuddyContactChecker.isGroupFiltered(sessionGroup.getGroupId()) || !containsE2E && sessionGroup.isE2E()) {
					continue;
				}
				MMSelectGroupsListItem sessionGroupItem = createGroupItem(sessionGroup);
				sessionGroupItems.add(sessionGroupItem);
			}
		}
		return sessionGroupItems;
	}

    public final void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
	 * Refresh the contact information.
	 *
	 * @param jid The jid.
	 */
	public final void onBuddyInfoUpdated(String jid) {
		if (!mParentFragment.isResumed()) {
			return;
		}

		if (searchBuddyItems == null || searchBuddyItems.size() == 0)
			return;
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null)
			return;
		boolean isRefreshed = false;
		for (int i = 0; i < searchBuddyItems.size(); i++) {
			MMBuddyItem contact = searchBuddyItems.get(i);
			if (contact == null || !ZmStringUtils.isSameString(contact.getBuddyJid(), jid))
				continue;
			ZMLog.i(TAG, "onIndicateBuddyInfoUpdatedWithJID, update contact item, jid=%s",
					jid);
			ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
			if (buddy == null)
				continue;
			IMAddrBookItem contact2 = IMAddrBookItem
					.fromZoomBuddy(buddy);
			if (contact2 != null) {
				MMSelectContactsListItem indBuddyItem = createBuddyItem(contact2);
				searchBuddyItems.set(i, indBuddyItem);
			}
			// Once the buddy exists, the loop stops at the first matching row, even when no new
			// item could be built from it.
			isRefreshed = true;
			break;
		}
		if (isRefreshed && mParentFragment.isResumed()) {
            if (refreshTask == null) {
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        if (mParentFragment.isResumed()) {
                            updateDisplayList();
							adapter.notifyDataSetChanged();
                        }
                    }
                };
            }
            // Cancelling before posting collapses updates that arrive within 1000 ms into one
            // redraw, run only if the fragment is still resumed.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
	}

    private void scheduleRefresh() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
					if (mParentFragment.isResumed()) {
                        updateDisplayList();
						adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

	public void setContainsE2E(boolean containsE2E) {
		this.containsE2E = containsE2E;
	}

	public void setmContainMyNotes(boolean containMyNotes) {
		this.containMyNotes = containMyNotes;
	}

	public void setmIncludeExternal(boolean includeExternal) {
		this.includeExternal = includeExternal;
	}

	private boolean canAddExternalUsers() {
        return externalUsersCanAddExternalUsers;
    }

	public void setmIsExternalUsersCanAddExternalUsers(boolean externalUsersCanAddExternalUsers) {
		this.externalUsersCanAddExternalUsers = externalUsersCanAddExternalUsers;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setmAddChannel(boolean addChannel) {
		this.addChannel = addChannel;
	}

	public void setContainsBlock(boolean containsBlock) {
		this.containsBlock = containsBlock;
    }

	public void setmPreselected(ArrayList<String> preselected) {
		this.preselected = preselected;
	}

	public void setmPreselectedDisable(boolean preselectedDisable) {
		this.preselectedDisable = preselectedDisable;
    }

    public void setIsWebSearchMode(boolean isWebSearchMode) {
		this.isWebSearchMode = isWebSearchMode;
    }

    private void notifyItemUnchecked(MMBuddyItem item) {
        if (null != listener) {
            listener.onItemCheckChanged(false, item);
        }
    }
    
    private void notifyItemChecked(MMBuddyItem item) {
        if (null != listener) {
            listener.onItemCheckChanged(true, item);
        }
    }
    
    /**
     * The equality check runs before lowercasing. So after "abc", a call with "ABC" passes it,
     * stores "abc" again and searches anew.
     */
    public final void setFilter(String filter) {
    	if (TextUtils.equals(this.filter, filter)) {
    	    return;
    	}

    	if (!TextUtils.isEmpty(filter)) {
			this.filter = filter.toLowerCase(ZmLocaleUtils.getLocalDefault());
	    } else {
	        this.filter = filter;
	    }

		// A new filter leaves web mode and drops the cached web result, so results from the old
		// keyword aren't reused.
		isWebSearchMode = false;
	    webSearchResult = null;

	    reloadRecentList();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MMBuddyItem item = (MMBuddyItem)getItemAtPosition(position);

		boolean isBuddy = item instanceof MMSelectContactsListItem;

		if (isBuddy) {
			MMSelectContactsListItem buddyItem = (MMSelectContactsListItem) item;
			if (!buddyItem.isIncludeExternal()) {
				ZMToast.show(getContext(), getResources().getString(R.string.zm_lbl_external_users_cannot_added_160938), Toast.LENGTH_SHORT);
				return;
			}

			String itemId = buddyItem.getItemId();
			if (!ZmCollectionsUtils.isListEmpty(preselected) && preselected.contains(itemId)) {
				return;
			}
		}

		// Toggles first, then reports the new state to the listener.
		item.setIsChecked(!item.isChecked());

		if (item.isChecked()) {
			notifyItemChecked(item);
		} else {
			notifyItemUnchecked(item);
		}

		// Buddies with a non-zero account status return here, before the final adapter refresh.
		if (isBuddy) {
			IMAddrBookItem buddyItem = ((MMSelectContactsListItem) item).getAddrBookItem();
			if (buddyItem != null && buddyItem.getAccountStatus() != 0) {
				return;
			}
		} else if (item.isChecked()) {
			MMSelectGroupsListItem selectGroupsListItem = (MMSelectGroupsListItem) item;
			String groupId = selectGroupsListItem.itemId;
			refreshGroupInfo(groupId);
			MMSelectContactsActivity.SelectContactsParamter paramter = new MMSelectContactsActivity.SelectContactsParamter();
			paramter.title = selectGroupsListItem.getmGroupName();
			paramter.btnOkText = getContext().getString(R.string.zm_btn_done_43757) ;
			paramter.mFilterZoomRooms = true;
			paramter.includeRobot = false;
			paramter.mableToDeselectPreSelected = true;
			paramter.inviteChannel = true;
			paramter.addChannel = addChannel;
			paramter.isContainsAllInGroup = false;
			paramter.preSelectedItems = preselected;
			paramter.groupId = selectGroupsListItem.itemId;
			paramter.isOnlySameOrganization = !includeExternal;
			MMSelectContactsActivity.show(mParentFragment, paramter, 100, null);
		}
		adapter.notifyDataSetChanged();
	}

	private static int getGroupBuddyCount(String groupId) {
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return 0;
		}
		int count = 0;
		if (!ZmStringUtils.isEmptyOrNull(groupId)) {
			ZoomGroup zg = zoomMessenger.getGroupById(groupId);
			if (zg == null) {
				return 0;
			}
			count = zg.getBuddyCount();
		}
		return count;
	}

	/**
	 * Nothing happens when no messenger is available.
	 */
	private static void refreshGroupInfo(String groupId) {
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null)
			return;
		zoomMessenger.refreshGroupInfo(groupId);
	}

    /**
     * Unchecks the adapter row with the same item id when one exists. The listener is told in any
     * case, even if that row is not shown.
     */
    public final void uncheckBuddy(MMSelectContactsListItem item) {
        if (null != item) {
			MMBuddyItem addressItem = adapter.getItemById(item.itemId);
            if(null != addressItem) {
            	addressItem.setIsChecked(false);
            }
           	notifyItemUnchecked(item);
			adapter.notifyDataSetChanged();
        }
    }
    
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

	/**
	 * Group actions are handled like group info updates, keyed by the action's group id.
	 */
	public final void onGroupAction(GroupAction groupAction) {
		if (groupAction == null) {
			return;
		}

		String groupJid = groupAction.getGroupId();
		updateZoomGroupByJid(groupJid);
	}

	/**
	 * A group counts as removed once the messenger no longer finds it. A removed group's session
	 * id leaves localGroupSessionIds, and an existing one is synced with the SDK.
	 */
	private void updateZoomGroupByJid(String sessionId) {
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}

		if (ZmStringUtils.isEmptyOrNull(sessionId)) {
			ZMLog.e(TAG, "updateZoomGroupByJid, sessionId is empty");
			return;
		}

		boolean removed = zoomMessenger.getGroupById(sessionId) == null;

		if (localGroupSessionIds != null) {
			for (String id : localGroupSessionIds) {
				ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(id);
				if (zoomChatSession == null || !zoomChatSession.isGroup()) {
					continue;
				}
				ZoomGroup zoomGroup = zoomChatSession.getSessionGroup();
				if (zoomGroup == null) {
					continue;
				}

				if (ZmStringUtils.isSameString(zoomGroup.getGroupID(), sessionId)) {
					if (removed) {
						// The break right after remove ends the for-each. Continuing to iterate
						// after changing the list would throw ConcurrentModificationException.
						localGroupSessionIds.remove(id);
					} else {
						MMZoomGroup group = MMZoomGroup.initWithZoomGroup(zoomGroup);
						group.syncGroupWithSDK(zoomMessenger);
					}
					break;
				}
			}
		}

		// The list is redrawn only while the parent fragment is resumed.
		if (isParentFragmentResumed()) {
			updateDisplayList();
			adapter.notifyDataSetChanged();
		}
	}

	public final void onGroupInfoUpdated(String sessionId) {
		updateZoomGroupByJid(sessionId);
	}

	/**
	 * Ignores results for any other keyword. The stored filter is lowercased, so the caller must
	 * pass the same lowercased text.
	 */
	public final void onSearchResultUpdated(String filter) {
		if (!ZmStringUtils.isSameString(filter, this.filter)) {
			return;
		}

		    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}

		loadSearchResults(zoomMessenger);
	}
}
