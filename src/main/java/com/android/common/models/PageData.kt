/*
 * One page of values, with a String next ID and a hasMore flag.
 */
package com.android.common.models

data class PageData<T>(
    val hasMore: Boolean,
    val nextId: String,
    val values: List<T>
)
