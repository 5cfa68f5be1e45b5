/*
 * Fetches advertisement lists and posts advertisement events for the logged-in user through
 * synchronous HTTP calls. Both methods read the user's access token, format it into a URL template
 * from UrlConstantManager, send the request, and on a network success parse the body into a typed
 * response attached to the same HttpResult. Callers get the HttpResult back either way and use
 * isNetSuccess to tell whether a parsed response is present.
 */
package com.selnotro.atwork.api.sdk.advertisement

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.advertisement.model.response.GetAdvertisesListResponse
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementEvent
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil

object AdvertisementNetSyncService {

    fun getAdvertisements(context: Context, orgCode: String, kind: String): HttpResult {
        val accessToken: String = LoginUserInfo.getInstance().getLoginUserAccessToken(context)

        // The template is filled positionally with orgCode, kind and then the token, so its
        // placeholders must follow that order.
        val url = String.format(UrlConstantManager.getInstance().advertisements, orgCode, kind, accessToken)
        val httpResult: HttpResult = HttpURLConnectionComponent.getInstance().getHttp(url)

        if (httpResult.isNetSuccess) {
            val response: GetAdvertisesListResponse = JsonUtil.fromJson<GetAdvertisesListResponse>(httpResult.result, GetAdvertisesListResponse::class.java)
            httpResult.result(response)
        }

        return httpResult
    }

    fun postAdvertisementEvent(context: Context, advertisementEvent: AdvertisementEvent): HttpResult {
        val accessToken: String = LoginUserInfo.getInstance().getLoginUserAccessToken(context)

        val url = String.format(UrlConstantManager.getInstance().postAdvertisementsEvent(), accessToken)
        // The event body is serialized with the Gson instance from AdvertisementEvent, while the
        // reply is parsed with JsonUtil.
        val httpResult: HttpResult = HttpURLConnectionComponent.getInstance().postHttp(url, AdvertisementEvent.getGson().toJson(advertisementEvent))

        if (httpResult.isNetSuccess) {
            val response: BasicResponseJSON = JsonUtil.fromJson<BasicResponseJSON>(httpResult.result, BasicResponseJSON::class.java)
            httpResult.result(response)
        }

        return httpResult
    }

}
