/*
 * Exchanges form parameters for an SSO token, then reads user info with an Authorization header.
 * Both calls return bodies directly, so an HTTP error status throws.
 */
package com.android.data.api

import com.android.data.api.models.SSOAuthTokenResponse
import com.android.data.api.models.SSOUserApiResponse

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface SSOApiService {

    /**
     * Each map entry is sent as one URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("access_token")
    suspend fun getSSOAccessToken(
        @FieldMap params: Map<String, String>,
    ): SSOAuthTokenResponse

    @GET("api/userinfo")
    suspend fun getSSOUserInfo(
        @Header("Authorization") authHeader: String
    ): SSOUserApiResponse
}
