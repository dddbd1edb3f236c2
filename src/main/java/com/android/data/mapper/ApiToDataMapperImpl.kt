/*
 * Converts network results into data-layer results. Every public mapper goes through mapResult,
 * which keeps an Error's exception and applies a per-type conversion only to a Success payload.
 * Users and limits share helpers: mapUser marks the account as registered and defaults the avatar
 * flag, and mapLimits flattens the per-tool limits object into named entries built by limit.
 */
package com.android.data.mapper

import com.android.data.api.models.ApiResult
import com.android.data.api.models.AuthApiModel
import com.android.data.api.models.AvatarUpdateResponse
import com.android.data.api.models.ForgotPasswordResultApiModel
import com.android.data.api.models.LimitApiModel
import com.android.data.api.models.LimitToolApiModel
import com.android.data.api.models.UserApiModel
import com.android.data.api.models.UsesLimitsApiModel
import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.data.models.LimitDataModel
import com.android.data.models.LimitsDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.data.utils.Constants
import com.android.domain.models.UserType
import okhttp3.ResponseBody

/**
 * Each mapper passes Error through with the same exception and converts only the Success payload.
 */
class ApiToDataMapperImpl : ApiToDataMapper {

    /**
     * The token is copied as it is and the nested user goes through mapUser, so a successful auth
     * always carries a Registered user.
     */
    override fun mapApiAuth(apiResult: ApiResult<AuthApiModel>): DataResult<AuthDataModel> =
        mapResult(apiResult) { AuthDataModel(token = it.token, user = mapUser(it.user)) }

    override fun mapApiUser(apiResult: ApiResult<UserApiModel>): DataResult<UserDataModel> =
        mapResult(apiResult) { mapUser(it) }

    /**
     * Produces the same list shape as the limits embedded in a user.
     */
    override fun mapApiLimits(apiResult: ApiResult<LimitApiModel>): DataResult<List<LimitDataModel>> =
        mapResult(apiResult) { mapLimits(it) }

    /**
     * Tools and scanner each keep their own times and interval.
     */
    override fun mapUsesLimitsResponse(apiResult: ApiResult<UsesLimitsApiModel>): DataResult<SettingsDataModel> =
        mapResult(apiResult) {
            // times and interval are copied as they are, with no checks or defaults.
            SettingsDataModel(
                toolUses = LimitsDataModel(it.tools.times, it.tools.interval),
                scannerUses = LimitsDataModel(it.scan.times, it.scan.interval)
            )
        }

    /**
     * Unit maps to Unit, so only the wrapper type changes.
     */
    override fun mapApiValidation(apiResult: ApiResult<Unit>): DataResult<Unit> =
        mapResult(apiResult) { it }

    override fun mapResetPasswordResponse(apiResult: ApiResult<ForgotPasswordResultApiModel>): DataResult<ForgotPasswordDataModel> =
        mapResult(apiResult) { ForgotPasswordDataModel(it.status) }

    override fun mapAvatarUpdateResponse(apiResult: ApiResult<AvatarUpdateResponse>): DataResult<String> =
        mapResult(apiResult) { it.avatar }

    /**
     * The body's content is not read; any Success becomes Success(Unit).
     */
    override fun mapFormSentResponse(apiResult: ApiResult<ResponseBody>): DataResult<Unit> =
        mapResult(apiResult) { }

    /**
     * The conversion runs only on Success. An Error carrying exception e becomes
     * DataResult.Error(e) without calling map, and an exception thrown inside map reaches the
     * caller.
     */
    private fun <T : Any, R : Any> mapResult(apiResult: ApiResult<T>, map: (T) -> R): DataResult<R> =
        when (apiResult) {
            is ApiResult.Error -> DataResult.Error(apiResult.exception)
            is ApiResult.Success -> DataResult.Success(map(apiResult.data))
        }

    /**
     * A user from the server has an account of its own; a missing custom_avatar flag counts as not
     * defined.
     */
    private fun mapUser(user: UserApiModel): UserDataModel =
        UserDataModel(
            id = user.id,
            name = user.name,
            email = user.email,
            avatar = user.avatar,
            customAvatar = user.customAvatar ?: Constants.CUSTOM_AVATAR_VALUES.NOT_DEFINED_CUSTOM_AVATAR.type,
            premium = user.premium,
            userType = UserType.Registered,
            limits = user.limits?.let { mapLimits(it) }
        )

    /**
     * One entry per tool, keyed by the same tool names the default limits use.
     */
    private fun mapLimits(limits: LimitApiModel): List<LimitDataModel> =
        with(limits) {
            // The result always has 22 entries in this fixed order. A new field on LimitApiModel
            // is dropped unless it gets an entry here.
            listOf(
                limit("merge", merge), limit("split", split), limit("compress", compress),
                limit("officePdf", officePdf), limit("wordPdf", wordPdf),
                limit("powerpointPdf", powerpointPdf), limit("excelPdf", excelPdf),
                limit("pdfOffice", pdfOffice), limit("pdfWord", pdfWord),
                limit("pdfPowerpoint", pdfPowerpoint), limit("pdfExcel", pdfExcel),
                limit("pdfJpg", pdfJpg), limit("imagePdf", imagePdf), limit("pageNumber", pageNumber),
                limit("watermark", watermark), limit("rotate", rotate), limit("unlock", unlock),
                limit("protect", protect), limit("repair", repair), limit("organize", organize),
                limit("editPdf", editPdf), limit("sign", sign)
            )
        }

    /**
     * Only mb and files are taken from the API model; the tool name comes from the caller.
     */
    private fun limit(tool: String, limit: LimitToolApiModel) = LimitDataModel(tool, limit.mb, limit.files)
}
