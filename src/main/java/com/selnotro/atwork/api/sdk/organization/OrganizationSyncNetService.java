/*
 * Fetches the logged-in user's organizations, blocking the calling thread for the whole request.
 * The organizations URL template is filled with the user's access token and a GET is sent. When
 * the network call succeeds, the body text is parsed into an OrganizationListResponse and set on
 * the same HttpResult that is returned, so callers read both the status and the model from one
 * object.
 */
package com.selnotro.atwork.api.sdk.organization;

import android.content.Context;

import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.organization.responseModel.OrganizationListResponse;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;

/**
 * The organization requests, made on the calling thread: the organizations the logged-in user belongs to.
 */
public class OrganizationSyncNetService {

    private static final OrganizationSyncNetService sInstance = new OrganizationSyncNetService();

    public static OrganizationSyncNetService getInstance() {
        return sInstance;
    }

    /** A successful result's response is an {@link OrganizationListResponse}. */
    public HttpResult queryOrganizations(Context context) {
        String url = String.format(UrlConstantManager.getInstance().getOrganizationsUrl(), LoginUserInfo.getInstance().getLoginUserAccessToken(context));
        HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
        if (httpResult.isNetSuccess()) {
            // A body that does not fit the model is logged by NetGsonHelper and set here as null,
            // so a net success can still carry no response.
            httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, OrganizationListResponse.class));
        }
        return httpResult;
    }
}
