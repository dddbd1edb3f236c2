/*
 * Models a call's outcome as Success with data or Error with an exception; Error is typed Nothing
 * so it fits any ApiResult.
 */
package com.solsatro.ilovepdfsdk.api.models

sealed class ApiResult<out T : Any> {
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
