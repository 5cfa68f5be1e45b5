package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.util.LruMemoryCache;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A contact in the picker: its address-book item, whether it may be picked (external users may be kept out) and
 * whether it is shown disabled (picked beforehand).
 */
public class MMSelectContactsListItem extends MMBuddyItem {
    private static final long serialVersionUID = 1L;

    private final IMAddrBookItem addrBookItem;
    private boolean includeExternal = true;
    private boolean disabled;

    public MMSelectContactsListItem(IMAddrBookItem addrBookItem) {
        this.addrBookItem = addrBookItem;
        itemId = buddyJid = addrBookItem.getJid();
        screenName = BuddyNameUtil.getPedingDisplayName(addrBookItem);
        email = addrBookItem.getEmail();
    }

    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    public boolean isIncludeExternal() {
        return includeExternal;
    }

    public void setIncludeExternal(boolean includeExternal) {
        this.includeExternal = includeExternal;
    }

    public void setIsDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** The contact's row: name, picture, presence, check box in a choice mode, email for alternative hosts. */
    public View getView(Context context, View convertView, boolean isSingleChoiceMode, boolean isMultipleChoiceMode,
                        LruMemoryCache<String, Bitmap> avatarCache, boolean isLazyLoadAvatarDisabled,
                        boolean isShowEmail, boolean isAlterHost) {
        MMSelectContactsListItemView view = convertView instanceof MMSelectContactsListItemView
                ? (MMSelectContactsListItemView) convertView : new MMSelectContactsListItemView(context);
        view.setScreenName(screenName);
        view.setAvatar(addrBookItem.getAvatarParamsBuilder());
        view.setPresence(addrBookItem);
        view.setCheckVisible(isSingleChoiceMode || isMultipleChoiceMode);
        view.setChecked(isChecked());
        view.bindAlterHost(email, isAlterHost || isShowEmail);
        view.setEnabled(!disabled);
        return view;
    }
}
