/*
 * A list row view that shows one search result, picking how to fill its avatar, title and info
 * line by the runtime type of the item, then colouring the first match of the search key in the
 * title. Callers hand the item and key to refreshView, which stores both and calls refresh.
 * Refresh reads those two fields and the child views that initView found during construction.
 */
package com.selnotro.atwork.modules.contact.component;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch;
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.modules.bing.util.BingHelper;
import com.selnotro.atwork.utils.AvatarHelper;
import com.selnotro.atwork.utils.ContactShowNameHelper;
import com.selnotro.atwork.utils.ImageCacheHelper;
import com.selnotro.atwork.utils.WorkplusTextSizeChangeHelper;

public class BingSearchListItemView extends RelativeLayout {

    private ImageView mAvatarView;
    private TextView mTitleView;
    private TextView mInfoView;
    private ImageView mSelectView;
    private View mVRoot;

    /**
     * Set together with mKey by refreshView; refresh reads both and has no null check of its own.
     */
    private ShowListItem mSearchItem;
    private String mKey;

    public BingSearchListItemView(Context context) {
        super(context);
        initView();
        // Runs after initView because it needs mVRoot, which is only assigned once the layout has
        // been inflated.
        WorkplusTextSizeChangeHelper.handleHeightEnlargedTextSizeStatus(mVRoot);
    }

    public BingSearchListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        WorkplusTextSizeChangeHelper.handleHeightEnlargedTextSizeStatus(mVRoot);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout as children of this view, so the
        // lookups below search those children.
        View view = inflater.inflate(R.layout.component_contact_list_item, this);
        mVRoot = view.findViewById(R.id.rl_root);
        mAvatarView = view.findViewById(R.id.contact_list_item_avatar);
        mTitleView = view.findViewById(R.id.contact_list_item_title);
        mInfoView = view.findViewById(R.id.contact_list_item_info);
        mSelectView = view.findViewById(R.id.chat_list_select);
        // The job line and the selection mark are hidden here once; refresh never shows them
        // again.
        view.findViewById(R.id.contact_list_item_job).setVisibility(GONE);
        mSelectView.setVisibility(GONE);
    }

    public void refresh() {
        if (mSearchItem instanceof SearchBingItem) {
            revertAvatarView();
            SearchBingItem searchBingItem = (SearchBingItem) mSearchItem;
            mTitleView.setText(BingHelper.getQueryBingShowText(searchBingItem));
            // The "%s " prefix is left unformatted and passed as the title holder template, so
            // mInfoView is not set directly in this branch.
            String timeline = "%s " + TimeUtil.getStringForMillis(searchBingItem.getTime(), TimeUtil.getTimeFormat6(BaseApplicationLike.baseContext));
            String discussionId = searchBingItem.getDiscussionId();
            ContactShowNameHelper.setReadableNames(SetReadableNameParams.newSetReadableNameParams()
                    .setTextView(mInfoView)
                    .setDiscussionId(discussionId)
                    .setUserId(searchBingItem.getId())
                    .setDomainId(searchBingItem.getDomainId())
                    .setTitleHolder(timeline));
            AvatarHelper.setUserAvatarById(mAvatarView, searchBingItem.getId(), searchBingItem.getDomainId(), true, true);
            mInfoView.setVisibility(VISIBLE);
        } else if (mSearchItem instanceof BingWithContactSearch) {
            revertAvatarView();
            mInfoView.setVisibility(VISIBLE);
            BingWithContactSearch bingWithContactSearch = (BingWithContactSearch) mSearchItem;
            AvatarHelper.setUserAvatarById(mAvatarView, bingWithContactSearch.getId(), bingWithContactSearch.getDomainId(), true, true);
            ContactShowNameHelper.setReadableNames(SetReadableNameParams.newSetReadableNameParams()
                    .setTextView(mTitleView)
                    .setUserId(bingWithContactSearch.getId())
                    .setDomainId(bingWithContactSearch.getDomainId()));
            // The item's mCount is substituted into the tip string resource, which becomes the
            // info line under the contact's name.
            mInfoView.setText(getContext().getString(R.string.search_bing_with_contact_tip, bingWithContactSearch.mCount));
        } else {
            revertAvatarView();
            // Any other item type gets the avatar by its media id with round options, and its info
            // line is hidden.
            ImageCacheHelper.displayImageByMediaId(mSearchItem.getAvatar(), mAvatarView, ImageCacheHelper.getRoundOptions(-1));
            mTitleView.setText(mSearchItem.getTitle());
            mInfoView.setVisibility(GONE);
        }
        // Runs after the branch has filled mTitleView, so it colours whatever text the title holds
        // at this moment.
        highlightKey(mTitleView);
    }

    /**
     * Clears any colour filter left on the avatar, but only when the domain settings enable the
     * online-status feature.
     */
    private void revertAvatarView() {
        if (DomainSettingsManager.getInstance().handleUserOnlineFeature()) {
            mAvatarView.clearColorFilter();
        }
    }

    /**
     * Colours only the first, case-sensitive match of mKey. Example: title "Team Chat" and key
     * "Chat" give startIndex 5 and endIndex 9, so characters 5 to 8 take the colour. An empty
     * title or no match leaves the text unchanged.
     */
    private void highlightKey(TextView textView) {
        int color = getContext().getResources().getColor(R.color.common_message_num_bg);
        String title = textView.getText().toString();
        if (!StringUtils.isEmpty(title)) {
            int startIndex = title.indexOf(mKey);
            if (startIndex != -1) {
                int endIndex = startIndex + mKey.length();
                SpannableString highlightAppName = new SpannableString(title);
                highlightAppName.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(highlightAppName);
            }
        }
    }

    /**
     * Entry point for binding a row: the item and key must be stored before refresh reads them.
     */
    public void refreshView(ShowListItem bingItem, String key) {
        mSearchItem = bingItem;
        mKey = key;
        refresh();
    }
}
