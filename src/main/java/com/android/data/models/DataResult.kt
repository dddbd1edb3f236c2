/*
 * Holds an outcome as a non-null Success value or an Error exception, and Error fits any type.
 */
package com.android.data.models

sealed class DataResult<out T> {
    data class Success<out T : Any>(val data: T) : DataResult<T>()
    data class Error(val exception: Exception) : DataResult<Nothing>()
}
