/*
 * Sealed outcome type: Success with non-null data, Error with an exception, or integer Progress.
 */
package com.solsatro.ilovepdfsdk.domain.models

sealed class DomainResult<out T> {
    data class Success<out T: Any>(val data: T) : DomainResult<T>()
    data class Error(val exception: Exception) : DomainResult<Nothing>()
    data class Progress(val progress: Int): DomainResult<Nothing>()
}
