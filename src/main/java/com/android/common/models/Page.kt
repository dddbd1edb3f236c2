/*
 * One page of values with a next-page key of any type; covariant in T.
 */
package com.android.common.models

data class Page<K, out T>(val nextPage: K, val hasMore: Boolean, val values: List<T>)
