/*
 * Generic wrapper pairing a status string with a payload of type T.
 */
package com.android.common.models

data class Response<T>(
    val status: String,
    val data: T
)
