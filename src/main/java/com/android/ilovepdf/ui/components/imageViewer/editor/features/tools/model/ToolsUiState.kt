package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model

/**
 * Immutable UI state for the tools panel.
 */
data class ToolsUiState(
    val tools: List<ToolUiItem> = emptyList(),
    val isPreparingTool: Boolean = false,
    val preparingToolInternalName: String? = null
)
