package com.velbevan.workplus.zoom.util

import android.util.Base64
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.util.Date
import java.util.HashMap

object JwtUtil {

    /**
     * Token lifetime in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private const val EXPIRE_TIME = 24 * 60 * 60 * 1000.toLong()

    /**
     * get jwt token
     * @param appKey
     * @param appSecret
     * @return the signed token, or an empty string if signing fails
     */
    @JvmStatic
    fun getJwtToken(appKey: String, appSecret: String): String  {
        //issue time is set 10 minutes back from now
        val nowMillis = Date().time - 1000 * 60 * 10.toLong()
        val header: MutableMap<String, Any?> = HashMap()
        header["typ"] = "JWT"
        header["alg"] = "HS256"

        val claims: MutableMap<String, Any?> = HashMap()
        claims["appKey"] = appKey
        claims["iat"] = nowMillis / 1000
        // In seconds, like iat. Because the issue time is 10 minutes back, the token expires 23 h
        // 50 min after it is created.
        claims["exp"] = (nowMillis + EXPIRE_TIME) / 1000
        claims["tokenExp"] = (nowMillis + EXPIRE_TIME) / 1000

        var token: String
        token = try {
            // signWith decodes this Base64 string, so the HMAC key is the UTF-8 bytes of
            // appSecret.
            Jwts.builder().setHeader(header).setClaims(claims)
                .signWith(SignatureAlgorithm.HS256, Base64.encodeToString(appSecret.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
                .compact()
        } catch (e: Exception) {
            ""
        }
        return token
    }



}
