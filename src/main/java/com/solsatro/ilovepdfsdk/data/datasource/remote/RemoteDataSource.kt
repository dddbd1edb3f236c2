/*
 * Turns a Retrofit response into an ApiResult: a success wraps the body, and a failure becomes an
 * Error holding an exception built from the error body. getException parses that body as JSON into
 * ApiError. It then picks PasswordNeededException, ApiResponseException or a plain IOException.
 */
package com.solsatro.ilovepdfsdk.data.datasource.remote

import com.google.gson.Gson
import com.solsatro.ilovepdfsdk.api.models.ApiError
import com.solsatro.ilovepdfsdk.api.models.ApiResult
import com.solsatro.ilovepdfsdk.api.models.ErrorBody
import com.solsatro.ilovepdfsdk.api.models.ErrorParam
import com.solsatro.ilovepdfsdk.exception.ApiErrorParameter
import com.solsatro.ilovepdfsdk.exception.ApiResponseException
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import java.io.IOException
import retrofit2.Response

internal open class RemoteDataSource {

    /**
     * Any exception thrown while reading or mapping the error body is caught and reported as an
     * IOException carrying the status message.
     */
    fun <T : Any> handleApiResponse(response: Response<T>): ApiResult<T> =
        if (response.isSuccessful)
            ApiResult.Success(response.body()!!)
        else {
            // Declared outside the try so the catch can still report whatever body was read, or
            // null if reading failed.
            var errorBody: String? = null
            try {
                errorBody = response.errorBody()?.string()
                val e = getException(
                    response,
                    errorMessage = errorBody
                )
                ApiResult.Error(e)
            } catch (exception: Exception) {
                val e = IOException(
                    response.message() + " --- error body: " +
                            errorBody
                )
                ApiResult.Error(e)
            }
        }

    private fun <T> getException(response: Response<T>, errorMessage: String?): Exception {
        // Combines status message, code, raw error body and the request into one diagnostic string
        // shared by both exception kinds.
        val message = response.message() + " \n\n response code: " + response.code() + " \n\n error body: " + errorMessage + " \n\n request is " + response.raw().request + " "

        // An unparsable error body falls back to a plain IOException
        val apiError = errorMessage?.let { runCatching { getApiError<T>(it) }.getOrNull() }

        return apiError?.let {
            // The wrong-password check runs before the generic mapping, so that case never yields
            // ApiResponseException.
            if (isWrongPasswordError(it))
                PasswordNeededException()
            else
                ApiResponseException(
                    it.error.type,
                    it.error.param?.map { errorParam ->
                        ApiErrorParameter(errorParam.name, errorParam.error)
                    } ?: listOf(),
                    message
                )
        } ?: IOException(message)
    }

    /**
     * A null param list makes the safe call yield null, and the comparison with true turns that
     * into false.
     */
    private fun isWrongPasswordError(apiError: ApiError) =
        apiError.error.type == ErrorBody.Type.PROCESSING_ERROR.errorType && apiError.error.param?.any {
            it.error == ErrorParam.Type.WRONG_PASSWORD.errorType
        } == true

    private fun <T> getApiError(response: String): ApiError =
        Gson().fromJson(response, ApiError::class.java)
}
