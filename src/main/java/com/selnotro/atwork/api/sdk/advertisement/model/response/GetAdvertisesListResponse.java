/*
 * The server's answer to an ads request: the status envelope plus the ad configs in its result.
 */
package com.selnotro.atwork.api.sdk.advertisement.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one organization and kind.
 */
public class GetAdvertisesListResponse extends BasicResponseJSON {

    /**
     * Starts empty, so a reply without a result key leaves an empty list rather than null.
     */
    @SerializedName("result")
    public List<AdvertisementConfig> result = new ArrayList<>();
}
