package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model

import com.android.ilovepdf.presentation.tools.Tools

/**
 * UI representation of a tool.
 */
data class ToolUiItem(
    val tool: Tools,
    val internalName: String,
    val title: String,
    val iconRes: Int
)
