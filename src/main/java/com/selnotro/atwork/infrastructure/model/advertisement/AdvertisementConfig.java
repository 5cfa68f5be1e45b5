package com.selnotro.atwork.infrastructure.model.advertisement;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * One advertisement (banner) record: its media, link and the period it may be shown in.
 */
public class AdvertisementConfig {

    @SerializedName("id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("media_id")
    public String mMediaId;

    @SerializedName("type")
    public String mType;

    @SerializedName("link_url")
    public String mLinkUrl;

    @SerializedName("begin_time")
    public long mBeginTime;

    // 0 or less: no end.
    @SerializedName("end_time")
    public long mEndTime;

    /**
     * Where the banner's media is kept once downloaded.
     */
    public String getLocalBannerPath(Context context, String orgCode) {
        File dir = new File(context.getFilesDir(), "advertisement" + File.separator + orgCode);
        return new File(dir, String.valueOf(mMediaId)).getAbsolutePath();
    }

    public boolean isValidDuration() {
        long now = System.currentTimeMillis();
        return now >= mBeginTime && (mEndTime <= 0 || now <= mEndTime);
    }
}
