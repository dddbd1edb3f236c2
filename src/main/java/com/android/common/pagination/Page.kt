/*
 * Holds one batch of items with an optional cursor, null by default.
 */
package com.android.common.pagination

data class Page<T>(
    val items: List<T>,
    val nextCursor: String? = null,
)
