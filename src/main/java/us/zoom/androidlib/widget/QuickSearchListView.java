package us.zoom.androidlib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List whose items are grouped in categories by the first letter of their sort key, each category under a title
 * row, with a bar of the categories beside it: touching a letter scrolls to its category.
 */
public class QuickSearchListView extends LinearLayout {

    /** Data of a {@link QuickSearchListView}: the rows of the items, and the key that orders them. */
    public abstract static class QuickSearchListDataAdapter extends BaseAdapter {

        /** The key that orders the item; its first letter names the item's category. */
        public abstract String getItemSortKey(Object item);

        /** Whether the items already come in the order of their sort keys; otherwise the list sorts them. */
        public abstract boolean isDataSorted();
    }

    /** Category of items whose sort key starts with no letter and no character that has a title of its own. */
    private static final char OTHER_CATEGORY = '#';

    private ListView mListView;
    private IndexBar mIndexBar;
    private QuickSearchListDataAdapter mDataAdapter;
    private final CategoryAdapter mCategoryAdapter = new CategoryAdapter();
    /** Titles set for categories; a null title means the category has no title row. */
    private final Map<Character, String> mCategoryTitles = new HashMap<>();
    private boolean mQuickSearchEnabled = true;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public QuickSearchListView(Context context) {
        super(context);
        init();
    }

    public QuickSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mListView = new ListView(getContext());
        addView(mListView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mIndexBar = new IndexBar(getContext());
        addView(mIndexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(QuickSearchListDataAdapter adapter) {
        if (mDataAdapter != null) {
            mDataAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mDataAdapter = adapter;
        if (mDataAdapter != null) {
            mDataAdapter.registerDataSetObserver(mDataObserver);
        }
        refresh();
        // set again so that the list takes the row types of the new data
        mListView.setAdapter(mCategoryAdapter);
    }

    public ListView getListView() {
        return mListView;
    }

    /** The data item at a position of the list, or null for a title row. */
    public Object getItemAtPosition(int position) {
        return mListView.getItemAtPosition(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** Sets the title row of a category; null leaves the category without a title row. */
    public void setCategoryTitle(char category, String title) {
        mCategoryTitles.put(Character.toUpperCase(category), title);
        refresh();
    }

    public boolean isQuickSearchEnabled() {
        return mQuickSearchEnabled;
    }

    /** Shows or hides the bar of categories. */
    public void setQuickSearchEnabled(boolean enabled) {
        mQuickSearchEnabled = enabled;
        mIndexBar.setVisibility(enabled && !mCategoryAdapter.mSections.isEmpty() ? VISIBLE : GONE);
    }

    /** Removes the dividers between rows. */
    public void hideDiver() {
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    public void setTransparentBg() {
        setBackgroundColor(0);
        mListView.setBackgroundColor(0);
        mListView.setCacheColorHint(0);
    }

    /** Builds the rows again from the adapter, for a screen coming back to the front. */
    public void onResume() {
        refresh();
    }

    private void refresh() {
        mCategoryAdapter.rebuild();
        mCategoryAdapter.notifyDataSetChanged();
        mIndexBar.setCategories(mCategoryAdapter.mSections.keySet());
        setQuickSearchEnabled(mQuickSearchEnabled);
    }

    private char getCategory(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return OTHER_CATEGORY;
        }
        char c = Character.toUpperCase(sortKey.charAt(0));
        if ((c >= 'A' && c <= 'Z') || mCategoryTitles.containsKey(c)) {
            return c;
        }
        return OTHER_CATEGORY;
    }

    /** Title row of a category, or null when it has none. */
    private String getCategoryTitle(char category) {
        if (mCategoryTitles.containsKey(category)) {
            return mCategoryTitles.get(category);
        }
        return String.valueOf(category);
    }

    /** The list's adapter: the data rows in sort order, with a title row before each category. */
    private class CategoryAdapter extends BaseAdapter {

        /** Per row: an Integer position in the data adapter, or the String of a title row. */
        private final List<Object> mRows = new ArrayList<>();
        /** First row of each category, in the order of the list. */
        private final Map<Character, Integer> mSections = new LinkedHashMap<>();

        void rebuild() {
            mRows.clear();
            mSections.clear();
            if (mDataAdapter == null) {
                return;
            }
            final QuickSearchListDataAdapter data = mDataAdapter;
            int count = data.getCount();
            Integer[] order = new Integer[count];
            final String[] keys = new String[count];
            for (int i = 0; i < count; i++) {
                order[i] = i;
                String key = data.getItemSortKey(data.getItem(i));
                keys[i] = key == null ? "" : key;
            }
            if (!data.isDataSorted()) {
                Arrays.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return keys[a].compareToIgnoreCase(keys[b]);
                    }
                });
            }
            Character current = null;
            for (Integer position : order) {
                char category = getCategory(keys[position]);
                if (current == null || current != category) {
                    current = category;
                    if (!mSections.containsKey(category)) {
                        mSections.put(category, mRows.size());
                    }
                    String title = getCategoryTitle(category);
                    if (title != null) {
                        mRows.add(title);
                    }
                }
                mRows.add(position);
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            Object row = mRows.get(position);
            return row instanceof Integer ? mDataAdapter.getItem((Integer) row) : null;
        }

        @Override
        public long getItemId(int position) {
            Object row = mRows.get(position);
            return row instanceof Integer ? mDataAdapter.getItemId((Integer) row) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return (mDataAdapter != null ? mDataAdapter.getViewTypeCount() : 1) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            Object row = mRows.get(position);
            return row instanceof Integer ? mDataAdapter.getItemViewType((Integer) row)
                    : mDataAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Object row = mRows.get(position);
            return row instanceof Integer && mDataAdapter.isEnabled((Integer) row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = mRows.get(position);
            if (row instanceof Integer) {
                return mDataAdapter.getView((Integer) row, convertView, parent);
            }
            TextView title = convertView instanceof TextView ? (TextView) convertView : createTitleView();
            title.setText((String) row);
            return title;
        }

        private TextView createTitleView() {
            float density = getResources().getDisplayMetrics().density;
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setBackgroundColor(0xfff0f0f0);
            title.setPadding((int) (16 * density), (int) (4 * density), (int) (16 * density), (int) (4 * density));
            return title;
        }
    }

    /** Column of category letters; touching one scrolls the list to that category. */
    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Character> mCategories = new ArrayList<>();
        private final float mSlotHeight;

        IndexBar(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            mSlotHeight = 18 * density;
            mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            mPaint.setColor(0xff666666);
            mPaint.setTextAlign(Paint.Align.CENTER);
            setMinimumWidth((int) (20 * density));
        }

        /** As narrow as its minimum width, as high as it is let. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        void setCategories(Collection<Character> categories) {
            mCategories.clear();
            mCategories.addAll(categories);
            invalidate();
        }

        /** The letters are as high as they fit, at most one slot each, centred on the bar. */
        private float getSlot() {
            return mCategories.isEmpty() ? 0 : Math.min(mSlotHeight, (float) getHeight() / mCategories.size());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float slot = getSlot();
            float top = (getHeight() - slot * mCategories.size()) / 2;
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            for (int i = 0; i < mCategories.size(); i++) {
                float baseline = top + slot * i + (slot - metrics.ascent - metrics.descent) / 2;
                canvas.drawText(String.valueOf(mCategories.get(i)), getWidth() / 2f, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
                return true;
            }
            float slot = getSlot();
            if (slot <= 0) {
                return true;
            }
            float top = (getHeight() - slot * mCategories.size()) / 2;
            int index = (int) ((event.getY() - top) / slot);
            if (index >= 0 && index < mCategories.size()) {
                Integer row = mCategoryAdapter.mSections.get(mCategories.get(index));
                if (row != null) {
                    mListView.setSelection(row + mListView.getHeaderViewsCount());
                }
            }
            return true;
        }
    }
}
