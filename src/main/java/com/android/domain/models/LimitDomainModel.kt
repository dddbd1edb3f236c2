/*
 * Pairs a tool name with an mb size value and a file count.
 */
package com.android.domain.models

data class LimitDomainModel(
    val tool: String,
    val mb: Int,
    val files: Int
)
