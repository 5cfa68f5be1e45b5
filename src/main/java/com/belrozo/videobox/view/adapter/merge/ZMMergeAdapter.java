/*
 * Merges several ListAdapters into one list whose rows are the rows of each enabled child, laid
 * end to end in the order the children were added. Each position is mapped to its child by walking
 * the enabled adapters and subtracting each child's count until the remainder falls inside one.
 * BlockList keeps every added adapter with an enabled flag and caches the enabled subset, dropping
 * the cache whenever a block is added or toggled. Child data changes are forwarded through an
 * observer, and setStateActive notifies after toggling a block. Section indexes from children that
 * implement SectionIndexer are concatenated in the same child order.
 */
package com.belrozo.videobox.view.adapter.merge;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import com.belrozo.videobox.view.ZMListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.IZMListItem;

public class ZMMergeAdapter<T extends IZMListItem> extends ZMListAdapter implements SectionIndexer {
    
    private static final String TAG = "ZMMergeAdapter";
    /**
     * Every added adapter in insertion order; this order fixes both row order and the view-type
     * ranges handed out in getItemViewType.
     */
    protected BlockList blockes = new BlockList();

    public ZMMergeAdapter(Context context) {
        super(context);
    }

    public void addAdapter(ListAdapter adapter) {
        // Without this observer a change inside a child would never reach the observers of the
        // merged list, so the list would not refresh.
        adapter.registerDataSetObserver(new AdapterDataObserver());
        this.blockes.add(adapter);
    }

    public void addView(View v) {
        addView(v, false);
    }

    public void addView(View v, boolean enabled) {
        ArrayList<View> l = new ArrayList<View>(1);
        l.add(v);
        addViews(l, enabled);
    }

    /**
     * When enabled is true the views are wrapped so that every row reports enabled; otherwise
     * ZMListOfViewsAdapter's own isEnabled answer is used.
     */
    public void addViews(List<View> views, boolean enabled) {
        if (enabled) {
            addAdapter(new EnabledViewsAdapter(views));
        } else {
            addAdapter(new ZMListOfViewsAdapter(views));
        }
    }

    /**
     * Returning false makes ListView ask isEnabled row by row, which the rows need because each
     * child decides its own rows.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Example with enabled children of 3 and 4 rows: position 5 is not below 3, so it becomes 2,
     * which is below 4, giving item 2 of the second child. A position past the total returns null.
     */
    public T getItem(int position) {
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            int size = adapter.getCount();
            if (position < size) {
                try {
                    return (T) adapter.getItem(position);
                } catch (Exception ex) {
                    // A failing child lookup or a row that is not a T is logged with the remaining
                    // position rather than thrown.
                    ZMLog.e(TAG, ex, "[getItem]pos:%d", position);
                }
            }
            position -= size;
        }
        return null;
    }

    /**
     * Uses the same walk as getItem but returns the child that owns the row, or null past the end.
     */
    public ListAdapter getAdapter(int position) {
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter;
            }
            position -= size;
        }
        return null;
    }

    /**
     * Only enabled blocks are summed, so a deactivated block contributes no rows.
     */
    public int getCount() {
        int total = 0;
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            total += adapter.getCount();
        }
        return total;
    }
    
    /**
     * Sums over all blocks, enabled or not, so each child's view-type range stays the same when
     * blocks are toggled; the floor of 1 is kept because ListView rejects a count below one.
     */
    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (AdapterBlock block : this.blockes.getBlocks()) {
            total += block.adapter.getViewTypeCount();
        }
        
        return Math.max(total, 1);
    }

    /**
     * The offset grows past every block, enabled or not. Example: A has 2 types, disabled B has 1,
     * C has 3; a C row of child type 1 gets 2 + 1 + 1 = 4. Past the end it returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (AdapterBlock block : this.blockes.getBlocks()) {
            if (block.enabled) {
                int size = block.adapter.getCount();
                if (position < size) {
                    return (offset + block.adapter.getItemViewType(position));
                } else {
                    position -= size;
                }
            }
            offset += block.adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean isEnabled(int position) {
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    /**
     * convertView goes straight to the child; the per-child type offsets keep the recycler from
     * offering a view built by another child.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    /**
     * The child's own id is returned unchanged, so ids from different children can repeat; -1 past
     * the end.
     */
    public long getItemId(int position) {
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter adapter : activeAdapters) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    /**
     * Maps a merged section number to a merged row. Example: first indexer has 3 sections and 10
     * rows; section 4 is not below 3, so it becomes 1 with position 10, and the answer is 10 plus
     * the second indexer's row for section 1. Out of range gives 0.
     */
    public int getPositionForSection(int sectionIndex) {
        int position = 0;
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter a : activeAdapters) {
            if (a instanceof SectionIndexer) {
                SectionIndexer s = (SectionIndexer)a;
                Object[] sections = s.getSections();
                int sectionSize = sections != null ? sections.length : 0;
                if (sectionIndex < sectionSize) {
                    return position + s.getPositionForSection(sectionIndex);
                }

                if (sections != null) {
                    sectionIndex -= sectionSize;
                }
            }
            
            // Rows of every enabled child count toward the offset, including children without
            // sections.
            position += a.getCount();
        }
        return 0;
    }

    /**
     * Sections of earlier indexers are added before asking the owning child; a row in a child that
     * is not a SectionIndexer, or past the end, yields 0.
     */
    public int getSectionForPosition(int position) {
        int section = 0;
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter a : activeAdapters) {
            int size = a.getCount();
            if (position < size) {
                if (a instanceof SectionIndexer) {
                    return section + ((SectionIndexer)a).getSectionForPosition(position);
                }
                return 0;
            }

            if (a instanceof SectionIndexer) {
                SectionIndexer s = (SectionIndexer)a;
                Object[] sections = s.getSections();

                if (sections != null) {
                    section += sections.length;
                }
            }

            position -= size;
        }
        return 0;
    }

    /**
     * The order of concatenation matches the numbering used by the two methods above; with no
     * sections an empty String array is returned.
     */
    public Object[] getSections() {
        ArrayList<Object> list = new ArrayList<Object>();
        List<ListAdapter> activeAdapters = getActiveAdapters();
        for (ListAdapter a : activeAdapters) {
            if (a instanceof SectionIndexer) {
                SectionIndexer s = (SectionIndexer)a;
                Object[] sections = s.getSections();
                
                if (sections != null) {
                    Collections.addAll(list, sections);
                }
            }
        }

        if (list.size() == 0) {
            return new String[0];
        } else {
            return list.toArray(new Object[0]);
        }
    }

    /**
     * The block is matched by identity, and notifying makes the list re-read counts because the
     * enabled set changed.
     */
    public void setStateActive(ListAdapter adapter, boolean active) {
        this.blockes.setActive(adapter, active);
        notifyDataSetChanged();
    }

    /**
     * Finds the first views block holding this view; EnabledViewsAdapter blocks match too since
     * they extend ZMListOfViewsAdapter.
     */
    public void setStateActive(View view, boolean active) {
        this.blockes.setViewActive(view, active);
        notifyDataSetChanged();
    }
    
    private final class AdapterDataObserver extends DataSetObserver {

        private AdapterDataObserver() {
            
        }

        public final void onChanged() {
            ZMMergeAdapter.this.notifyDataSetChanged();
        }

        public final void onInvalidated() {
            ZMMergeAdapter.this.notifyDataSetInvalidated();
        }
        
    }

    /**
     * Owns the blocks and a lazily built cache of the enabled adapters; any change to a block must
     * reset the cache to null.
     */
    private static final class BlockList {
        
        protected ArrayList<AdapterBlock> blocks = new ArrayList<AdapterBlock>();
        protected ArrayList<ListAdapter> activeAdapters = null;
        
        final void add(ListAdapter adapter) {
            this.blocks.add(new AdapterBlock(adapter));
            this.activeAdapters = null;
        }

        /**
         * Only the first block holding this exact adapter instance is changed; an adapter added
         * twice keeps its later block as it was.
         */
        final void setActive(ListAdapter adapter, boolean active) {
            for (AdapterBlock bl : this.blocks) {
                if (bl.adapter == adapter) {
                    bl.enabled = active;
                    this.activeAdapters = null;
                    break;
                } else {
                    continue;
                }
            }
        }

        final void setViewActive(View view, boolean active) {
            for (AdapterBlock bl : this.blocks) {
                if (bl.adapter instanceof ZMListOfViewsAdapter && ((ZMListOfViewsAdapter)bl.adapter)
                    .containsView(view)) {
                    bl.enabled = active;
                    this.activeAdapters = null;
                    break;
                } else {
                    continue;
                }
            }
        }

        /**
         * Returns the live list, not a copy.
         */
        final List<AdapterBlock> getBlocks() {
            return this.blocks;
        }

        /**
         * Rebuilt only when the cache is null; the cached list itself is returned, so callers must
         * not change it.
         */
        final List<ListAdapter> getActiveAdapters2() {
            if (this.activeAdapters == null) {
                this.activeAdapters = new ArrayList<ListAdapter>();

                for (AdapterBlock bl : this.blocks) {
                    if (bl.enabled) {
                        this.activeAdapters.add(bl.adapter);
                    }
                }
            }
            return this.activeAdapters;
        }

        BlockList() {
        }
        
    }
    
    /**
     * Pairs a child adapter with the flag that decides whether its rows are shown.
     */
    private static final class AdapterBlock {
        boolean enabled = true;
        ListAdapter adapter;

        AdapterBlock(ListAdapter adapter) {
            this.adapter = adapter;
            this.enabled = true;
        }
    }

    protected List<ListAdapter> getActiveAdapters() {
        return blockes.getActiveAdapters2();
    }

    /**
     * Overrides both enabled checks so every wrapped view is a clickable row.
     */
    private static final class EnabledViewsAdapter extends ZMListOfViewsAdapter {

        public EnabledViewsAdapter(List<View> views) {
            super(views);
        }

        public final boolean areAllItemsEnabled() {
            return true;
        }

        public final boolean isEnabled(int position) {
            return true;
        }
    }

}
