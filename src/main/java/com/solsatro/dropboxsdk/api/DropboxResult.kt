/*
 * Holds either a successful value or the exception that a call produced.
 */
package com.solsatro.dropboxsdk.api

sealed class DropboxResult<out T> {

        data class Success<out T : Any>(val data: T) : DropboxResult<T>()

        data class Error(val exception: Exception) : DropboxResult<Nothing>()
}
