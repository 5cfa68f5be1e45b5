/*
 * Gson response for the popup query. It holds the shared BasicResponseJSON fields plus a "data"
 * object that says whether to show a popup and gives its image, jump URL, template ID and push ID.
 */
package com.selnotro.atwork.api.sdk.welfare.responseJson;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.google.gson.annotations.SerializedName;

public class WelfarePopupResponse extends BasicResponseJSON{


    /**
     * Gson fills this field from the "data" key, whatever the field's name. It stays null when the
     * response has no such key, so check it before reading isPopup.
     */
    @SerializedName("data")
    public WelfareResult mWalletAccount;


    public static class WelfareResult {

        @SerializedName("isPopup")
        public boolean isPopup;

        @SerializedName("image")
        public String image;

        @SerializedName("skipUrl")
        public String skipUrl;

        @SerializedName("templateId")
        public String templateId;

        @SerializedName("pushId")
        public String pushId;

    }
}
