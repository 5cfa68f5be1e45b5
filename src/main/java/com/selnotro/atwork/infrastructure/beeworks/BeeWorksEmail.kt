/*
 * Email config built by createInstance, which turns an org.json object into text and parses it
 * with JsonUtil, returning null for null input.
 */
package com.selnotro.atwork.infrastructure.beeworks

import com.selnotro.atwork.infrastructure.BaseApplicationLike
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class BeeWorksEmail {

    @SerializedName("mailSignature")
    var mailSignature: String = ""
        get() {
            // Each read passes the stored raw value through BeeWorksHelper.getString with the
            // application context, so callers never see the field as stored.
            return BeeWorksHelper.getString(BaseApplicationLike.baseContext, field)
        }

    companion object {
        @JvmStatic
        fun createInstance(jsonObject: JSONObject?): BeeWorksEmail? {

            if (null == jsonObject) {
                return null;
            }

            return JsonUtil.fromJson(jsonObject.toString(), BeeWorksEmail::class.java)

        }
    }



}
