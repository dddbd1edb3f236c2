/*
 * Represents an outcome as one of three cases: success holding non-null data, an error holding an
 * exception, or an integer progress value.
 */
package com.solsatro.ilovepdfsdk.data.models

sealed class DataResult<out T> {
    data class Success<out T : Any>(val data: T) : DataResult<T>()
    data class Error(val exception: Exception) : DataResult<Nothing>()
    data class Progress(val progress: Int) : DataResult<Nothing>()
}
