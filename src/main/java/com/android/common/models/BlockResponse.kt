/*
 * Pairs a status string with a BlocksData payload of values.
 */
package com.android.common.models

data class BlockResponse(
    val status: String,
    val data: BlocksData
)
