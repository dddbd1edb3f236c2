/*
 * Wraps a single Values object as the data of a response.
 */
package com.android.common.models

data class BlocksData(
    val values: Values
)
