/*
 * Performs the user-account network calls: fetching the profile, signing up, logging in, updating
 * the profile, uploading an avatar and requesting a password reset. Each method builds the
 * request, calls userApiService, passes the response through the inherited handleApiResponse, and
 * converts the outcome with the ApiToDataMapper. The call runs as soon as the suspend function is
 * invoked, and the finished result is then wrapped in a flow that emits exactly once. Any
 * Exception along the way becomes a single DataResult.Error emission instead of propagating.
 */
package com.android.data.datasource.remote

import com.android.data.api.UserApiService
import com.android.data.api.models.ForgotPasswordParamsApiModel
import com.android.data.datasource.UserDataSource
import com.android.data.mapper.ApiToDataMapper
import com.android.data.mapper.DataToApiMapper
import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.data.models.SignUpParamsDataModel
import com.android.data.models.UserDataModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RemoteUserDataSource(
    private val userApiService: UserApiService,
    private val mapper: ApiToDataMapper,
    private val dataToApiMapper: DataToApiMapper
) : RemoteDataSource(), UserDataSource {

    override suspend fun getUser(): Flow<DataResult<UserDataModel>> {
        return try {
            // The request has finished before the flow is built, so collecting the returned flow
            // more than once does not repeat the network call.
            val response = userApiService.getUser()
            val apiResult = handleApiResponse(response)
            val result = mapper.mapApiUser(apiResult)
            flow { emit(result) }
        } catch (e: Exception) {
            // Failures from the call, from handleApiResponse or from mapping all end here, so
            // callers always get a flow back rather than an exception.
            flow { emit(DataResult.Error(e)) }
        }
    }

    override suspend fun signUp(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> {

        try {
            // Sign-up, log-in and profile update all take SignUpParamsDataModel and share this
            // conversion, and all map their result with mapApiAuth.
            val apiParams = dataToApiMapper.mapDataSignUpParams(params)
            val response = userApiService.signUp(apiParams)
            val apiResult = handleApiResponse(response)
            val result = mapper.mapApiAuth(apiResult)
            return flow { emit(result) }
        } catch (e: Exception) {
            return flow { emit(DataResult.Error(e)) }
        }

    }

    override suspend fun logIn(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> {
        try {
            val apiParams = dataToApiMapper.mapDataSignUpParams(params)
            val response = userApiService.logIn(apiParams)
            val apiResult = handleApiResponse(response)
            val result = mapper.mapApiAuth(apiResult)
            return flow { emit(result) }
        } catch (e: Exception) {
            return flow { emit(DataResult.Error(e)) }
        }
    }

    override suspend fun updateAvatar(avatarPath: String): Flow<DataResult<String>> {
        return try {
            // Building the part sits inside the try, so a problem with the path also surfaces as
            // DataResult.Error.
            val imagePart = createImagePart(avatarPath)
            val response = userApiService.uploadAvatar(imagePart)
            val apiResult = handleApiResponse(response)
            val result = mapper.mapAvatarUpdateResponse(apiResult)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    private fun createImagePart(path: String): MultipartBody.Part {
        val file = File(path)
        val requestFile = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
        // The part is sent under the form field "avatar" and keeps the file's own name, so a path
        // of /tmp/pic.jpg is uploaded as pic.jpg.
        return MultipartBody.Part.createFormData("avatar", file.name, requestFile)
    }

    override suspend fun updateUser(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> {
        try {
            val apiParams = dataToApiMapper.mapDataSignUpParams(params)
            val response = userApiService.updateUser(apiParams)
            val apiResult = handleApiResponse(response)
            val result = mapper.mapApiAuth(apiResult)
            return flow { emit(result) }
        } catch (e: Exception) {
            return flow { emit(DataResult.Error(e)) }
        }
    }

    override suspend fun resetPassword(email: String): Flow<DataResult<ForgotPasswordDataModel>> {
        return try {
            // The email is wrapped straight into the API model instead of going through
            // dataToApiMapper like the other requests.
            val params = ForgotPasswordParamsApiModel(email)
            val response = userApiService.resetPassword(params)
            val apiResult = handleApiResponse(response)
            val result = mapper.mapResetPasswordResponse(apiResult)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

}
