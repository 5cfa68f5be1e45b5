package com.selnotro.atwork.infrastructure.support;

import android.content.Context;

import com.selnotro.atwork.infrastructure.beeworks.BeeWorks;
import com.selnotro.atwork.infrastructure.shared.ApiSettingInfo;

/**
 * The app's settings read from the BeeWorks config; init(Context) fills them at start and after an environment change.
 */
public class AtworkConfig {

    /**
     * The app server's base URL, always ending with "/".
     */
    public static String API_URL = "";

    public static String DOMAIN_ID = "";

    public static String WX_APP_ID = "";

    public static void init(Context context) {
        BeeWorks beeWorks = BeeWorks.init(context);
        BeeWorks.Config config = beeWorks.config;

        // An address set by hand on the API setting screen comes before the environment's.
        String apiUrl = ApiSettingInfo.getInstance().getApiUrl(context).trim();
        if (apiUrl.isEmpty()) {
            apiUrl = config.apiUrl == null ? "" : config.apiUrl.trim();
        }
        if (apiUrl.length() > 0 && !apiUrl.endsWith("/")) {
            apiUrl += "/";
        }
        API_URL = apiUrl;
        DOMAIN_ID = config.domainId == null ? "" : config.domainId;
        WX_APP_ID = config.beeWorksShare.mShareWX.appId == null ? "" : config.beeWorksShare.mShareWX.appId;
    }
}
