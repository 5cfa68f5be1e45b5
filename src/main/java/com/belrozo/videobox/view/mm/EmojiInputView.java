/*
 * Shows a paged grid of emoji images with a row of page dots beneath it, and writes a tapped emoji
 * into an attached EditText as the emoji's text carrying an ImageSpan of its drawable. initView
 * builds the pager, whose adapter lays out 20 emoji cells plus a delete cell per page and calls
 * back into insertEmoji or deleteLastChar on taps. onMeasure forces the view's height to 150dp
 * plus the dot row, raised in portrait to the keyboard height kept in preferences under
 * "keyboard_height". Taps do nothing until setEmojiInputEditText has supplied an EditText.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belrozo.videobox.util.EmojiHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMViewPager;
import us.zoom.videomeetings.R;

public class EmojiInputView extends LinearLayout {
    /**
     * Row height in dp, converted to pixels with dip2px for each row the adapter builds.
     */
    private static final int ROW_HEIGHT = 50;
    private ZMViewPager viewPager;
    private LinearLayout indicatorLayout;
    private EditText editText;
    /**
     * Compared directly with the pixel minimum in onMeasure; read from preferences at construction
     * and written back by setKeyboardHeight.
     */
    private int keyboardHeight;
    
    public EmojiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private EmojiInputView(Context context) {
        super(context);
        initView();
    }
    
    public void setKeyboardHeight(int keyboardHeight) {
        // Preferences are written only when the value differs from the current one, so repeated
        // calls with the same height skip the write.
        if (keyboardHeight != this.keyboardHeight) {
            PreferenceUtil.saveIntValue("keyboard_height", keyboardHeight);
        }
        this.keyboardHeight = keyboardHeight;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Floor of 150dp whatever the orientation or saved keyboard height.
        int minHeight = ZmUIUtils.dip2px(getContext(), 150);
        if (indicatorLayout.isShown()) {
            // The 10dp dot row is counted only while shown; updateIndicator hides it when there is
            // a single page.
            minHeight += indicatorLayout.getLayoutParams().height;
        }
        // Only portrait uses the keyboard height. With density 1, a single page and keyboardHeight
        // 300, minHeight goes 150 to 300; with keyboardHeight 0 it stays 150.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (minHeight <= keyboardHeight) {
                minHeight = keyboardHeight;
            }
        }
        // EXACTLY makes the computed height win over whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
    }
    
    /**
     * Held by reference; passing null turns insertEmoji and deleteLastChar back into no-ops.
     */
    public void setEmojiInputEditText(EditText editText) {
        this.editText = editText;
    }
    
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        Context context = getContext();
        viewPager = new ZMViewPager(context);
        // Zero height with weight 1 gives the pager all the vertical space left after the
        // fixed-height dot row.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        addView(viewPager, lp);
        // The emoji list is fetched only after ensureInitialized, and the adapter keeps that list
        // for paging.
        EmojiHelper.ensureInitialized();
        List<EmojiHelper.EmojiItem> emojis = EmojiHelper.getEmojiList();
        viewPager.setAdapter(new EmojiPagerAdapter(getContext(), emojis, this));
        
        context = getContext();
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        int height = ZmUIUtils.dip2px(getContext(), 10);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(indicatorLayout, lp);
        // Only page selection matters here: it redraws the dots so the filled one follows the
        // current page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                updateIndicator();
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        // Draws the dots for page 0; with no emojis the adapter count is 0, so updateIndicator
        // returns early and leaves the row empty.
        updateIndicator();
        // Assigns the field directly rather than via setKeyboardHeight, so restoring the saved
        // value never writes it back.
        int keyboardHeight = PreferenceUtil.readIntValue("keyboard_height", 0);
        this.keyboardHeight = keyboardHeight; 
    }

    public final void deleteLastChar() {
        if (editText == null) {
            return;
        }
        // Only the key-down event is sent; the EditText treats it as a backspace at its cursor or
        // selection.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public final void insertEmoji(EmojiHelper.EmojiItem emoji) {
        if (editText==null || emoji==null) {
            return;
        }
        
        // With no selection start equals end, so replace inserts at the cursor; with a selection
        // the emoji replaces it.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable editable = editText.getText();
        // The emoji's text stays in the Editable, so getText() yields that text while the
        // ImageSpan draws the picture over it.
        SpannableString emojiSpannable = new SpannableString(emoji.getText());
        Drawable d = getResources().getDrawable(emoji.getDrawableResId());
        // Bounds set to the intrinsic size so the ImageSpan has a non-empty area to draw into.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Exclusive on both ends, so characters typed right next to the emoji do not join its
        // span.
        emojiSpannable.setSpan(new ImageSpan(d), 0, emojiSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.replace(start, end, emojiSpannable);
    }
    
    /**
     * Rebuilds every dot from scratch on each call instead of toggling the old ones.
     */
    private void updateIndicator() {
        int index = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || index >= adapter.getCount()) {
            return;
        }
        
        int count = adapter.getCount();
        indicatorLayout.removeAllViews();
        // A single page hides the dots entirely; two or more get one dot each, with the selected
        // drawable at the current index.
        if (count == 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            int resId = R.drawable.zm_btn_switch_scene_unselected_normal;
            if (i == index) {
                resId = R.drawable.zm_btn_switch_scene_selected_normal;
            }
            imageView.setImageResource(resId);
            int padding = ZmUIUtils.dip2px(getContext(), 3);
            imageView.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(imageView);
        }
    }
    
    /**
     * Builds one grid page per 20 emojis and caches each page by position; it also serves as the
     * click listener for the emoji cells.
     */
    private final static class EmojiPagerAdapter extends PagerAdapter implements OnClickListener {
        private List<EmojiHelper.EmojiItem> emojis;
        private Context context;
        private EmojiInputView owner;
        /**
         * Entries are never removed, so each page is built once and reattached whenever the pager
         * instantiates it again.
         */
        private Map<Integer,View> viewCache = new HashMap<>();
        
        public EmojiPagerAdapter(Context context, List<EmojiHelper.EmojiItem> emojis, EmojiInputView owner) {
            this.context = context;
            this.emojis = emojis;
            this.owner = owner;
        } 

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the cached view, which is the same object instantiateItem returned, and
            // keeps it in the cache.
            container.removeView(viewCache.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = viewCache.get(position);
            if (v == null) {
                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(Gravity.CENTER);
                layout.setOrientation(LinearLayout.VERTICAL);
                
                // 20 emojis per page, 7 per row, followed by a delete button
                int start = position * 20;
                // The 20 cells fill rows of 7, 7 and 6, and the delete cell then becomes the
                // seventh cell of the third row. Page 2 covers indexes 40 to 59.
                int count = 20;
                int end = start + count;
                
                LinearLayout row = null;
                LayoutParams lp;
                for (int i = start; i < end; i++) {
                    // A new row starts for the first cell and after every seventh cell.
                    if (row == null || row.getChildCount() ==7) {
                        row = new LinearLayout(context);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        lp = new LayoutParams(LayoutParams.MATCH_PARENT, ZmUIUtils.dip2px(context, ROW_HEIGHT));
                        layout.addView(row, lp);
                    }
                    ImageView emojiImage = new ImageView(context);
                    int padding = ZmUIUtils.dip2px(context, 8);
                    emojiImage.setPadding(padding, padding, padding, padding);
                    emojiImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    emojiImage.setBackgroundColor(Color.TRANSPARENT);
                    // Indexes past the list end stay blank and unclickable so the last page keeps
                    // its grid shape; with 45 emojis, page 2 fills 40 to 44 and leaves 45 to 59
                    // empty.
                    if (i < emojis.size()) {
                        EmojiHelper.EmojiItem emoji = emojis.get(i);
                        emojiImage.setImageResource(emoji.getDrawableResId());
                        emojiImage.setTag(emoji);
                        emojiImage.setOnClickListener(this);    
                    }
                    
                    // Zero width with weight 1 splits each row into seven equal columns.
                    lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    row.addView(emojiImage, lp);
                }
                
                ImageView imgDelete = new ImageView(context);
                int padding = ZmUIUtils.dip2px(context, 8);
                imgDelete.setPadding(padding, padding, padding, padding);
                imgDelete.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgDelete.setBackgroundColor(Color.TRANSPARENT);
                imgDelete.setImageResource(R.drawable.zm_mm_delete_btn);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (owner != null) {
                            owner.deleteLastChar();                            
                        }
                    }
                });
                lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                // row still refers to the last row built, which has six cells at this point.
                row.addView(imgDelete, lp);
                
                
                v = layout;
                viewCache.put(position, v);
            }
            
            container.addView(v);
            return v;
        }
        
        @Override
        public int getCount() {
            if (emojis == null || emojis.size() == 0) {
                return 0;
            }
            // Ceiling of size/20: 45 gives 44/20+1 = 3 pages, 40 gives 2, 20 gives 1.
            return (emojis.size() - 1) / 20 + 1;
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return arg0 == arg1;
        }
        
        @Override
        public void onClick(View v) {
            // Only cells tagged with an EmojiItem insert anything; blank cells have no listener at
            // all.
            Object tag = v.getTag();
            if (tag instanceof EmojiHelper.EmojiItem) {
                EmojiHelper.EmojiItem emoji = (EmojiHelper.EmojiItem)tag;
                if (owner != null) {
                    owner.insertEmoji(emoji);
                }
            }
        }
    }
}
