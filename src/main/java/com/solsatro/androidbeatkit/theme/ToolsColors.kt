/*
 * Groups five Compose colors, one per tool category, into one immutable value.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

data class ToolsColors(
    val ToolsConvert: Color,
    val ToolsEdit: Color,
    val ToolsOptimize: Color,
    val ToolsOrganize: Color,
    val ToolsSecurity: Color
)
