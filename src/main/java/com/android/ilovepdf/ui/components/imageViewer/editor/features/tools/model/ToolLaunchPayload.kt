package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools

/**
 * Payload used to launch a tool with the given files.
 */
data class ToolLaunchPayload(
    val tool: Tools,
    val extensions: List<String>,
    val files: List<FileModel>
)
