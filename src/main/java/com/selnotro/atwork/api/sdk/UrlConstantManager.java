package com.selnotro.atwork.api.sdk;

import android.net.Uri;

import com.selnotro.atwork.infrastructure.support.AtworkConfig;

/**
 * The URLs of the app's server, all under AtworkConfig.API_URL. Templates name their format arguments.
 */
public class UrlConstantManager {

    private static final UrlConstantManager sInstance = new UrlConstantManager();

    public static UrlConstantManager getInstance() {
        return sInstance;
    }

    private String api() {
        return AtworkConfig.API_URL;
    }

    /**
     * Ads of an organization: org code, kind, access token.
     */
    public String getAdvertisements() {
        return api() + "advertisements?org_code=%s&kind=%s&access_token=%s";
    }

    /**
     * Where ad events (shown, clicked...) are posted: access token.
     */
    public String postAdvertisementsEvent() {
        return api() + "advertisements/events?access_token=%s";
    }

    /**
     * Download of a media file, e.g. a light app's offline package: media id (the release), access token.
     */
    public String V2_getDownloadUrl() {
        return api() + "v2/medias/%s?access_token=%s";
    }

    public String getBirthdayAndJoinDate(String username) {
        return api() + "users/anniversary?username=" + Uri.encode(username);
    }

    public String getWelfarePopupUrl() {
        return api() + "welfare/popup";
    }

    public String getWelfareReadUrl() {
        return api() + "welfare/read";
    }

    /**
     * A user token for web apps: access token.
     */
    public String getUserTokenUrl() {
        return api() + "users/token?access_token=%s";
    }

    /**
     * A one-time user ticket for web apps: access token.
     */
    public String getUserTicketUrl() {
        return api() + "users/ticket?access_token=%s";
    }

    /**
     * One user: user id, domain id, access token.
     */
    public String queryUserUrl() {
        return api() + "users/%s?domain_id=%s&access_token=%s";
    }

    /**
     * The organizations the logged-in user belongs to: access token.
     */
    public String getOrganizationsUrl() {
        return api() + "organizations?access_token=%s";
    }

    /**
     * Whether the logged-in user confirmed a bing: bing id, access token.
     */
    public String getBingSelfConfirmUrl() {
        return api() + "bings/%s/confirm?access_token=%s";
    }

    /**
     * The cards of an organization's workbench: org code, access token.
     */
    public String getWorkbenchCardsUrl() {
        return api() + "workbench/cards?org_code=%s&access_token=%s";
    }
}
