/*
 * Shows one meeting participant as a selectable row built on UserItemBase. The constructor reads
 * the user's mute, talking and co-host state once, so later changes are not seen until a new item
 * is created. getView inflates a row or reuses one tagged with the current search text, then binds
 * the avatar, the name and a selection look driven by setSelect. Equality and hashing both go
 * through the user's GUID.
 */
package com.belrozo.videobox.confapp.meeting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.UserItemBase;

import java.util.Objects;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class SelectHostItem extends UserItemBase{

    private static final String TAG = "SelectHostItem";

    private boolean mIsSelect;

    private ImageView    mCheckedIcon;    // 选中图
    private LinearLayout mItemLinear;     // 布局


    public SelectHostItem(CmmUser user) {
        super(user);
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
        // With no audio status the user is treated as unmuted and not talking.
        if (audioStatus == null) {
            isMute = false;
            isTalking = false;
        } else {
            isMute = audioStatus.getIsMuted();
            isTalking = audioStatus.getIsTalking();
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfStatus confStatus = confMgr.getConfStatusObj();
        // The master host is never flagged as co-host even when the user object reports co-host. A
        // null conference status also leaves the flag false.
        isCoHost = confStatus != null && !confStatus.isMasterConfHost(getUserId()) && (user.isCoHost() || user.isBOModerator());
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        this.mIsSelect = select;
    }

    @Override
    public View getView(Context context, View convertView, String szSearchingKey) {
        initData();
        // A recycled view is reused only when its tag equals the current search key; otherwise a
        // new row is inflated and tagged. szSearchingKey must be non-null because equals is called
        // on it.
        if (convertView == null || !szSearchingKey.equals(convertView.getTag())) {
            convertView = View.inflate(context, R.layout.zm_assign_host_item, null);
            convertView.setTag(szSearchingKey);
        }
        AvatarView avatarView = convertView.findViewById(R.id.avatarView);
        TextView tvUserName = convertView.findViewById(R.id.tvUserName);

        // These fields always refer to the last view bound, and both are null-checked before use.
        mCheckedIcon = convertView.findViewById(R.id.imUserSelect);
        mItemLinear = convertView.findViewById(R.id.llUserItem);

        AvatarView.AvatarParams params = new AvatarView.AvatarParams();
        params.setNames(getScreenName(), getScreenName());
        // Pure call-in users get the phone drawable in place of an avatar path.
        if (isPureCallInUser()) {
            params.setAvatarResource(R.drawable.avatar_phone_green, null);
        } else {
            params.setAvatarPath(getAvatarPath());
        }
        avatarView.setAvatarParams(params);

        tvUserName.setText(getScreenName());

        if (mCheckedIcon != null){
            mCheckedIcon.setVisibility(isSelect() ? View.VISIBLE : View.GONE);
        }
        if (mItemLinear != null){
            // The check icon and the gray background both follow isSelect, so after setSelect the
            // row must be bound again to show the change.
            if (isSelect()){
                mItemLinear.setBackgroundResource(R.drawable.zm_search_bar_gray_bg);
            } else {
                mItemLinear.setBackground(null);
            }
        }
        return convertView;
    }

    /**
     * Set once in the constructor and only read afterwards.
     */
    private boolean isMute;

    private boolean isTalking;

    private boolean isCoHost;

    public boolean isMute() {
        return isMute;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public boolean isCoHost() {
        return isCoHost;
    }

    public boolean isUnMute() {
        return !isMute;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SelectHostItem)) return false;

        SelectHostItem target = (SelectHostItem)obj;

        // Two items are equal when their users' GUIDs compare as the same through ZmStringUtils,
        // whatever the other fields hold.
        return ZmStringUtils.isSameStringForNotAllowNull(target.getCmmUser().getUserGUID(), this.getCmmUser().getUserGUID());
    }

    @Override
    public int hashCode() {
        // Hashes the same GUID, passed through safeString, so items that are equal by GUID hash
        // alike.
        return Objects.hash(ZmStringUtils.safeString(this.getCmmUser().getUserGUID()));
    }
}
