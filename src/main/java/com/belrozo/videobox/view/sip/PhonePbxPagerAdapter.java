/*
 * Builds the phone tabs in a fixed order: history always, contacts unless hidden, lines always,
 * voicemail when enabled. It keeps the fragment instances and the tab types in two parallel lists.
 * updateTabs reuses a fragment whose class already matches its position, creates one otherwise,
 * trims any leftovers, and notifies the pager only when asked and something changed.
 * instantiateItem and getItemPosition make the pager drop any fragment that is no longer in the
 * list.
 */
package com.belrozo.videobox.view.sip;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.sip.PBXUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Adapter class for the phone pbx tab pages
 */
public final class PhonePbxPagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "PhonePBXPagerAdapter";

	/**
	 * Tab types also index the tab-name string array in getPageTitle, so their values must match
	 * that array's order.
	 */
	public static final int TAB_TYPE_HISTORY = 0;
	public static final int TAB_TYPE_CONTACTS = 1;
	public static final int TAB_TYPE_LINES = 2;
	public static final int TAB_TYPE_VOICEMAIL = 3;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(4);
	private ArrayList<Integer> tabTypes = new ArrayList<>(4);

	public PhonePbxPagerAdapter(FragmentManager fm) {
		super(fm);
		// Builds the tabs without notifying, since no pager observes the adapter yet.
		updateTabs(false);
	}

	/**
	 * Linear search over the current tabs; returns -1 when that type is not shown, such as a
	 * hidden contacts tab.
	 */
	public final int getPositionOfType(int tabType) {
		for (int i = 0; i < tabTypes.size(); i++) {
			Integer curType = tabTypes.get(i);
			if (curType != null && curType == tabType) {
				return i;
			}
		}

		return -1;
	}

	public final int getTabTypeAt(int position) {
		if (position < 0 || position >= tabTypes.size()) {
			return -1;
		}

		return tabTypes.get(position);
	}

	public final boolean updateTabs(boolean notifyUIChanged) {
		List<Class<?>> fragmentClasses = new ArrayList<>();
		tabTypes.clear();

		fragmentClasses.add(PhonePbxCallHistoryFragment.class);
		tabTypes.add(TAB_TYPE_HISTORY);

		if (!PBXUtil.isContactsHidden()) {
			fragmentClasses.add(PhonePbxContactsFragment.class);
			tabTypes.add(TAB_TYPE_CONTACTS);
		}
		fragmentClasses.add(PhonePBXLinesFragment.class);
		tabTypes.add(TAB_TYPE_LINES);
		if (PBXUtil.isVoicemailEnabled()) {
			fragmentClasses.add(PhonePbxVoicemailFragment.class);
			tabTypes.add(TAB_TYPE_VOICEMAIL);
		}

		// Counts fragments created, replaced or removed; any non-zero count means the pages
		// changed.
		int tabChanges = 0;
		int i = 0;
		for (; i < tabTypes.size(); i++) {
			Class<?> fragmentCls = fragmentClasses.get(i);
			try {
				if (fragments.size() <= i) {
					// Instances are created reflectively, which needs a no-argument constructor on
					// each tab fragment class.
					fragments.add((Fragment) fragmentCls.newInstance());
					tabChanges++;
				} else {
					Fragment curFragment = fragments.get(i);
					if (curFragment.getClass() != fragmentCls) {
						fragments.set(i, (Fragment) fragmentCls.newInstance());
						tabChanges++;
					}
				}
			} catch(Exception e) {
			}
		}

		// Here i equals the tab count, so extra fragments are dropped: disabling voicemail shrinks
		// 4 fragments to 3.
		while (fragments.size() > i) {
			fragments.remove(i);
			tabChanges++;
		}

		if (tabChanges != 0 && notifyUIChanged) {
			notifyDataSetChanged();
			return true;
		}

		return false;
	}

	@Override
	public final Object instantiateItem(ViewGroup container,
                                        int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
		// The state adapter can return a fragment it cached or restored instead of the one in the
		// list. Destroying that fragment clears its slot, so the second call builds the page from
		// getItem.
		if(f != getItem(position)) {
			ZMLog.w(TAG, "instantiateItem "+position +"  destory fragment:" + f);
			destroyItem(container, position, f);
			f = (Fragment) super.instantiateItem(container, position);
		}
		return f;
	}

	@Override
	public final Fragment getItem(int position) {
		if (position >= fragments.size())
			return null;

		return fragments.get(position);
	}

	@Override
	public final int getItemPosition(Object object) {
		// for the fragment changed case, refresh
		boolean found = false;
		// Identity comparison: a fragment not in the current list reports POSITION_NONE, so
		// notifyDataSetChanged removes its page.
		for (Fragment f : fragments) {
			if (f == object) {
				found = true;
				break;
			}
		}
		if (!found) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	/** The tab's name, from its type. */
	@Override
	public final CharSequence getPageTitle(int position) {
		int tabType = getTabTypeAt(position);
		// The type, not the position, indexes the names: with contacts hidden, position 1 gets the
		// lines title.
		return tabType < 0 ? null : VideoBoxApplication.getNonNullInstance().getResources()
				.getStringArray(R.array.zm_sip_pbx_tab_names)[tabType];
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	private void clearFragments() {
		fragments.clear();
	}
}
