/*
 * Carries either successful data or the exception an operation failed with.
 */
package com.android.domain.models

sealed class DomainResult<out T : Any> {
    data class Success<out T : Any>(val data: T) : DomainResult<T>()
    data class Error(val exception: Exception) : DomainResult<Nothing>()
}
