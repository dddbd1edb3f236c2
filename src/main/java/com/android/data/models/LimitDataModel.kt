/*
 * Pairs a tool name with two integer limits, mb and files.
 */
package com.android.data.models

data class LimitDataModel(
    val tool: String,
    val mb: Int,
    val files: Int
)
