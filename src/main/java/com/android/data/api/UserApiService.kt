/*
 * Covers account calls. Log-in, sign-up and profile update all send SignUpParamsApiModel and get
 * back AuthApiModel. getUser reads the profile, uploadAvatar sends one file and resetPassword
 * requests a reset. Every call returns a Retrofit Response, so callers check for success rather
 * than catching HTTP errors.
 */
package com.android.data.api

import com.android.data.api.models.AuthApiModel
import com.android.data.api.models.AvatarUpdateResponse
import com.android.data.api.models.ForgotPasswordParamsApiModel
import com.android.data.api.models.ForgotPasswordResultApiModel
import com.android.data.api.models.SignUpParamsApiModel
import com.android.data.api.models.UserApiModel

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface UserApiService {

    @POST("auth")
    suspend fun logIn(@Body params: SignUpParamsApiModel): Response<AuthApiModel>

    @POST("signup")
    suspend fun signUp(@Body params: SignUpParamsApiModel): Response<AuthApiModel>

    @GET("user")
    suspend fun getUser(): Response<UserApiModel>

    @PUT("user")
    suspend fun updateUser(@Body params: SignUpParamsApiModel): Response<AuthApiModel>

    @Multipart
    @POST("avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): Response<AvatarUpdateResponse>

    @POST("reset")
    suspend fun resetPassword(@Body params: ForgotPasswordParamsApiModel): Response<ForgotPasswordResultApiModel>
}
