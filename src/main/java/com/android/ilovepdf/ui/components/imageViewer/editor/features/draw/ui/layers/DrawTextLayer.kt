/*
 * Renders the draw editor's text annotations and the formatting toolbar for the selected one, as
 * two full-size overlay layers. DrawTextLayer draws one DrawTextItem per visible text and marks
 * the one whose id matches activeTextId. DrawTextToolbarLayer looks up that same item and shows
 * ActiveTextFormatToolbar for it. Both layers read one DrawState, so the tool and selection held
 * there drive both, and edits go back through the action interfaces.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size

import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextFormatActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text.DrawTextItem
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar.ActiveTextFormatToolbar
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection

/**
 * Each item gets the container size and transform state to place itself, while the Box only stacks
 * the items from the top-left corner.
 */
@Composable
fun DrawTextLayer(
    drawState: DrawState,
    containerSize: Size,
    textActions: DrawTextActions,
    transformState: ImageTransformState,
    modifier: Modifier = Modifier
) {
    val isDrawMode = drawState.activeTool == DrawTool.TEXT
    // The list is cached and re-read only when drawState.texts changes.
    val renderTexts = remember(drawState.texts) { drawState.visibleTexts }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        renderTexts.forEach { text ->
            DrawTextItem(
                item = text,
                isActive = text.id == drawState.activeTextId,
                containerSize = containerSize,
                isTextToolActive = isDrawMode,
                transformState = transformState,
                actions = textActions
            )
        }
    }
}

/**
 * The toolbar is positioned through the viewport projection rather than the image transform state
 * that the text items use.
 */
@Composable
fun DrawTextToolbarLayer(
    drawState: DrawState,
    projection: DrawViewportProjection,
    textActions: DrawTextActions,
    formatActions: DrawTextFormatActions,
    modifier: Modifier = Modifier
) {
    val isDrawMode = drawState.activeTool == DrawTool.TEXT
    // Null when no text is selected or when the selected id is not among the visible texts.
    val activeText = remember(drawState.texts, drawState.activeTextId) {
        drawState.visibleTexts.find { it.id == drawState.activeTextId }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The toolbar hides while the active text is being moved, fading in from the top edge and
        // collapsing back toward it.
        AnimatedVisibility(
            visible = activeText != null && isDrawMode && !drawState.isMovingActiveText,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top)
        ) {
            // The exit animation keeps composing this content after visibility turns false, so a
            // missing item simply renders nothing.
            if (activeText != null) {
                // The callback is rebuilt only when the actions or the active item change, and it
                // deletes by that item's id.
                val onDelete = remember(textActions, activeText) {
                    { textActions.onDeleteText(activeText.id) }
                }

                ActiveTextFormatToolbar(
                    item = activeText,
                    projection = projection,
                    sizeSliderValue = drawState.text.sizeSliderValue,
                    actions = formatActions,
                    onDeleteClicked = onDelete
                )
            }
        }
    }
}
