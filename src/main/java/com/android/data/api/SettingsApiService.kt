/*
 * Declares settings backend calls: purchase validation and restore for the Google and Huawei
 * stores, which share the same request models, plus usage limits, a multipart contact form and a
 * raw file download. Every call except downloadDummyNPSZip returns a Retrofit Response, so error
 * statuses come back as values instead of exceptions.
 */
package com.android.data.api

import com.android.data.api.models.AuthApiModel
import com.android.data.api.models.LimitApiModel
import com.android.data.api.models.PurchaseApiModel
import com.android.data.api.models.RestoreApiModel
import com.android.data.api.models.UsesLimitsApiModel

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Url

interface SettingsApiService {


    /**
     * Response<Unit> carries no body, so the outcome is judged from the HTTP status alone.
     */
    @POST("google/purchase")
    suspend fun validateGooglePurchase(
        @Body params: PurchaseApiModel
    ): Response<Unit>

    /**
     * Restore returns an AuthApiModel, while the matching purchase call returns no body.
     */
    @POST("google/restore-purchase")
    suspend fun restorePurchases(
        @Body params: RestoreApiModel
    ): Response<AuthApiModel>


    @POST("huawei/purchase")
    suspend fun validateAppGalleryPurchase(
        @Body params: PurchaseApiModel
    ): Response<Unit>

    @POST("huawei/restore-purchase")
    suspend fun restoreAppGalleryPurchases(
        @Body params: RestoreApiModel
    ): Response<AuthApiModel>

    @GET("google/limits")
    suspend fun getUsesLimits(): Response<UsesLimitsApiModel>

    /**
     * Retrofit URL-encodes type before placing it into the path.
     */
    @GET("limits/{type}")
    suspend fun getUserLimits(
        @Path("type") type: String
    ): Response<LimitApiModel>


    @Multipart
    @POST
    suspend fun sendContactForm(
        @Url server: String,
        @Header("Authorization") authHeader: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part attachments: MultipartBody.Part?
    ): Response<ResponseBody>

    @GET
    suspend fun downloadDummyNPSZip(
        @Url url: String
    ): ResponseBody

}
