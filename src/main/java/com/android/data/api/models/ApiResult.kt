/*
 * Wraps the outcome of an API call as either a typed value or an exception.
 */
package com.android.data.api.models

sealed class ApiResult<out T : Any> {
    data class Success<out T : Any>(val data: T): ApiResult<T>()
    data class Error(val exception: Exception): ApiResult<Nothing>()
}
