/*
 * Gson fills the banner list from the "records" key. When that key is absent, the list stays the
 * empty one created here.
 */
package com.selnotro.atwork.infrastructure.model.workbench.content;

import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementConfig;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of a banner card.
 */
public class WorkbenchBannerCardContent {

    @SerializedName("records")
    public List<AdvertisementConfig> records = new ArrayList<>();
}
