/*
 * Outcome type: Success holds a non-null value, Error holds the caught Exception.
 */
package com.android.common.models

sealed class Result<out T> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
