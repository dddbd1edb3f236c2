package com.android.domain.models

import com.android.common.models.Tool

/**
 * The three tool lists of the tools screens: all tools, the favourites and the recently used.
 */
data class ToolsLists(
    val general: List<Tool>,
    val favorite: List<Tool>,
    val recentTools: List<Tool>
)
