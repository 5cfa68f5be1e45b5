/*
 * Point store settings (enable flag, url, appId, appKey, version) filled from an org.json object
 * through JsonUtil, with null input giving null.
 */
package com.selnotro.atwork.infrastructure.beeworks

import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class BeeWorksPointNumStoreConfig {

    @SerializedName("enable")
    var enable = true

    @SerializedName("url")
    var url : String = ""


    @SerializedName("appId")
    var appId : String = ""

    @SerializedName("appKey")
    var appKey : String = ""

    @SerializedName("version")
    var version : String = ""

    companion object {
        fun createInstance(jsonObject: JSONObject?): BeeWorksPointNumStoreConfig? {
            if (null == jsonObject) {
                return null
            }

            return JsonUtil.fromJson(jsonObject.toString(), BeeWorksPointNumStoreConfig::class.java)

        }
    }


}
