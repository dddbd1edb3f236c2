/*
 * Wraps a PageData payload together with a status string.
 */
package com.android.common.models

data class PageResponse<T>(
    val status: String,
    val data: PageData<T>,
)
