package com.android.domain.models

/**
 * How many uses the user is allowed in the current period and how many were made. A premium user
 * gets timesUsed = -1, which callers read as unlimited.
 */
data class ToolUsesDomainModel(
    val maxUses: Int,
    val timesUsed: Int
)
