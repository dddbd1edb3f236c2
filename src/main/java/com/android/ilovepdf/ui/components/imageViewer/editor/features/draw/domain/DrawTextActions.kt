/*
 * Bundles the callbacks through which text elements report edits, deletion, selection, dragging
 * and the end of editing.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig

class DrawTextActions(
    val onTextChange: (String) -> Unit,
    val onDeleteText: (String) -> Unit,
    val onSelectText: (String) -> Unit,
    val onMoveTextStart: () -> Unit,
    val onMoveText: (Offset, Size, Size, DrawSnapConfig) -> Unit,
    val onMoveTextEnd: () -> Unit,
    val onEndTextEdit: () -> Unit
)
