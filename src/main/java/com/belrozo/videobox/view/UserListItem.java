package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;

import us.zoom.videomeetings.R;

/**
 * A meeting user as a list row: picture and name.
 */
public class UserListItem extends SelectParticipantsItem {

    private final CmmUser mCmmUser;
    private String mScreenName;

    public UserListItem(CmmUser user) {
        mCmmUser = user;
        initData();
    }

    /** Reads the user's name again from the engine. */
    public void initData() {
        String name = mCmmUser.getScreenName();
        if (name != null) {
            mScreenName = name;
        }
    }

    public CmmUser getCmmUser() {
        return mCmmUser;
    }

    public long getUserId() {
        return mCmmUser.getNodeId();
    }

    @Override
    public String getScreenName() {
        return mScreenName;
    }

    public boolean isPureCallInUser() {
        return mCmmUser.isPureCallInUser();
    }

    /** The user's picture; the engine keeps none. */
    public String getAvatarPath() {
        return null;
    }

    /** The row, made anew unless convertView was made for the same key. */
    public View getView(Context context, View convertView, String key) {
        if (convertView == null || !key.equals(convertView.getTag())) {
            convertView = View.inflate(context, R.layout.zm_user_list_item, null);
            convertView.setTag(key);
        }
        AvatarView.AvatarParams params = new AvatarView.AvatarParams();
        params.setNames(mScreenName, mScreenName);
        ((AvatarView) convertView.findViewById(R.id.avatarView)).setAvatarParams(params);
        ((TextView) convertView.findViewById(R.id.txtScreenName)).setText(mScreenName);
        convertView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        convertView.findViewById(R.id.txtRole).setVisibility(View.GONE);
        return convertView;
    }
}
