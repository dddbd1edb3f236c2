/*
 * Wraps an MS Graph call's outcome as either data or an exception.
 */
package com.solsatro.msgraphsdk.api

sealed class MSGraphResult<out T> {
    data class Success<out T : Any>(val data: T) : MSGraphResult<T>()
    data class Error(val exception: Exception) : MSGraphResult<Nothing>()
}
