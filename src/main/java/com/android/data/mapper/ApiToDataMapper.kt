/*
 * Declares how network-layer ApiResult wrappers become DataResult values for the data layer, with
 * one method per endpoint response type. Each method takes the raw API result and returns a
 * DataResult. The payload is a data model, a list, a plain String or Unit, so callers above this
 * layer handle only data models.
 */
package com.android.data.mapper

import com.android.data.api.models.ApiResult
import com.android.data.api.models.AuthApiModel
import com.android.data.api.models.AvatarUpdateResponse
import com.android.data.api.models.ForgotPasswordResultApiModel
import com.android.data.api.models.LimitApiModel
import com.android.data.api.models.UserApiModel
import com.android.data.api.models.UsesLimitsApiModel
import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import okhttp3.ResponseBody

interface ApiToDataMapper {
    fun mapApiAuth(apiResult: ApiResult<AuthApiModel>): DataResult<AuthDataModel>
    fun mapApiUser(apiResult: ApiResult<UserApiModel>): DataResult<UserDataModel>
    /**
     * A single limits API model is turned into a list of per-entry data models.
     */
    fun mapApiLimits(apiResult: ApiResult<LimitApiModel>): DataResult<List<LimitDataModel>>
    fun mapUsesLimitsResponse(apiResult: ApiResult<UsesLimitsApiModel>): DataResult<SettingsDataModel>
    fun mapApiValidation(apiResult: ApiResult<Unit>): DataResult<Unit>

    fun mapResetPasswordResponse(apiResult: ApiResult<ForgotPasswordResultApiModel>): DataResult<ForgotPasswordDataModel>

    /**
     * The avatar update response is reduced to a single String payload.
     */
    fun mapAvatarUpdateResponse(apiResult: ApiResult<AvatarUpdateResponse>): DataResult<String>
    /**
     * The raw response body is mapped to Unit, so its content is not passed on.
     */
    fun mapFormSentResponse(apiResult: ApiResult<ResponseBody>): DataResult<Unit>
}
