/*
 * Declares the Retrofit endpoints for authenticating, starting and processing tasks, uploading
 * files and downloading results. Each call suspends and returns Response, so HTTP error statuses
 * come back as unsuccessful responses for the caller to check instead of being thrown. Most
 * endpoints take their whole target through @Url, overriding the base URL; only startTask resolves
 * a relative path against it.
 */
package com.solsatro.ilovepdfsdk.api

import com.solsatro.ilovepdfsdk.api.models.AuthTokenBody
import com.solsatro.ilovepdfsdk.api.models.ServerFileApiModel
import com.solsatro.ilovepdfsdk.api.models.TaskApiModel
import com.solsatro.ilovepdfsdk.api.models.TokenApiModel
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

internal interface ILovePDFApiService {
    @POST
    suspend fun getAuthToken(
        @Url server: String,
        @Body authTokenBody: AuthTokenBody
    ): Response<TokenApiModel>

    @GET("start/{task}")
    suspend fun startTask(@Path("task") task: String): Response<TaskApiModel>

    @POST
    suspend fun processTask(
        @Url server: String,
        @Body params: Params
    ): Response<TaskStatus>

    @POST
    suspend fun uploadFile(
        @Url server: String,
        @Body params: UploadCloudFileParams
    ): Response<ServerFileApiModel>

    /**
     * Multipart variant of the upload, where the task value travels as a form part beside the file
     * part.
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url server: String,
        @Part("task") task: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<ServerFileApiModel>

    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}
