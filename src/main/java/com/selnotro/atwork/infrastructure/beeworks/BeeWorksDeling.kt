/*
 * Config holding authKey and api strings, built by createInstance, which turns the org.json object
 * into JSON text and parses it with JsonUtil.
 */
package com.selnotro.atwork.infrastructure.beeworks

import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class BeeWorksDeling {

    @SerializedName("authKey")
    var authKey : String = ""

    @SerializedName("api")
    var api : String = ""

    companion object {
        @JvmStatic
        fun createInstance(jsonObject: JSONObject?): BeeWorksDeling? {

            // A null object yields null rather than an empty instance.
            if (null == jsonObject) {
                return null;
            }

            return JsonUtil.fromJson(jsonObject.toString(), BeeWorksDeling::class.java)

        }
    }
}
