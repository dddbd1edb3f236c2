/*
 * Declares the Retrofit endpoint that sends analytics events: a single GET to the root of the base
 * URL, with each event field carried as a query parameter under a short name.
 */
package com.mobile.ilovepdfanalytics.api

import retrofit2.http.GET
import retrofit2.http.Query

interface AnalyticsApiService {

    /**
     * Retrofit leaves out any query parameter whose argument is null, so only the optional fields
     * that have values reach the URL.
     */
    @GET("/")
    suspend fun sendEvent(
        @Query("User-Agent") platform: String,
        @Query("t") eventType: String,
        @Query("c") eventCategory: String,
        @Query("a") action: String,
        @Query("l") screen: String,
        @Query("v") value: String?,
        @Query("_r") referrer: String?,
        @Query("e") extra: String?,
        @Query("_dt") deviceType: String?,
        @Query("d") domain: String,
        @Query("_bo") originStore: String?,
        @Query("_l") language: String?,
        @Query("u_pr") userType: String?,
        @Query("_os") operativeSystem: String?,
        @Query("_osv") operativeSystemVersion: String?,
        @Query("uid") userId: String?,
        @Query("_dm") deviceModel: String?,
        @Query("_bi") version: String?,
        @Query("ev") sessionId: String?,
        @Query("_di") deviceId: String?,
        @Query("_m") abTestingContext: String?
    )
}
