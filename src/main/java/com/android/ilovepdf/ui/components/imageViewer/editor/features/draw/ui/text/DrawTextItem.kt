/*
 * Renders one text item of the drawing editor as a label placed on the canvas that can be dragged
 * and, when allowed, edited. A custom Layout fills the container and places its single child at
 * the display anchor from rememberDrawTextAnchor. The child is a read-only Text, or a
 * BasicTextField when the item is active and the text tool is on. Taps and drags work only while
 * the text tool is active and are passed to DrawTextActions. Editing asks for focus one frame
 * after it starts, and it ends when the field loses focus after having had it.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText

import kotlin.math.roundToInt

/**
 * Draws a single item. Selection, moving and text changes are not kept here; they go to actions,
 * and the new state comes back through item and isActive.
 */
@Composable
internal fun DrawTextItem(
    item: DrawText,
    isActive: Boolean,
    containerSize: Size,
    isTextToolActive: Boolean,
    transformState: ImageTransformState,
    actions: DrawTextActions,
    modifier: Modifier = Modifier
) {
    val beat = ILovePDFSpacing.current
    // This is the horizontal padding of the edit field. The measure policy also widens the child's
    // maximum width by twice this value.
    val handleExpandOffset = beat.xs
    val minHandleExpandOffset = beat._2xs
    val snapConfig = rememberDrawSnapConfig()
    // An active item with the text tool off still draws as plain Text, so it cannot be edited.
    val isEditable = isActive && isTextToolActive
    // Posición y tamaño del texto en coordenadas de display.
    val anchor = rememberDrawTextAnchor(item, containerSize, isEditable)
    // Turns item.size from sp into pixels with the current density. For example, size 20 at
    // density 2 and font scale 1 gives 40 px.
    val fontSizePx = with(LocalDensity.current) { item.size.sp.toPx() }

    // Estilo de render; se recalcula si cambia alguna propiedad visual del texto.
    val renderTextStyle = remember(
        item.content, item.size, item.color,
        item.isBold, item.isItalic, item.isUnderlined, item.alignment, item.fontId,
        isActive, fontSizePx
    ) {
        // Every value the style depends on must be among the keys above. Otherwise remember keeps
        // returning the old style.
        item.toRenderTextStyle(isActive, fontSizePx)
    }

    Layout(
        modifier = modifier.fillMaxSize(),
        measurePolicy = remember(isEditable, handleExpandOffset, anchor) {
            // Because anchor is a key, a new anchor rebuilds this policy, which forces a new
            // measure and placement.
            MeasurePolicy { measurables, constraints ->
                // En modo edición el hijo puede medir más ancho que el contenedor para
                // dejar sitio al padding horizontal; se coloca en el ancla de display.
                val drawWidth = if (isEditable) handleExpandOffset.roundToPx() * 2 else 0
                // The content always emits exactly one Box, so first() always finds a measurable.
                val placeable = measurables.first().measure(
                    constraints.copy(
                        maxWidth = constraints.maxWidth + drawWidth,
                        minWidth = 0,
                        minHeight = 0
                    )
                )

                // The layout always takes the full container size, so the child's position comes
                // only from the anchor offset. Fractions are rounded, so 120.6 becomes 121.
                layout(constraints.maxWidth, constraints.maxHeight) {
                    placeable.place(anchor.displayX.roundToInt(), anchor.displayY.roundToInt())
                }
            }
        },
        content = {
            // width(IntrinsicSize.Max) ajusta el ancho del contenedor al del texto.
            Box(modifier = Modifier.width(IntrinsicSize.Max)) {
                // A pointerInput block restarts when its keys change. While isTextToolActive is
                // false, each block returns at once and no gesture is detected or consumed.
                Box(modifier = Modifier.fillMaxWidth()
                    .pointerInput(item.id, isTextToolActive) {
                        if (isTextToolActive) {
                            // A tap only selects the item; it does not start a move.
                            detectTapGestures(onTap = { actions.onSelectText(item.id) })
                        }
                    }
                    .pointerInput(
                        item.id,
                        isTextToolActive,
                        anchor.textWidth,
                        anchor.textHeight,
                        containerSize,
                        snapConfig,
                    ) {
                        if (isTextToolActive) {
                            // A drag start first selects the item, then opens a move. Both end and
                            // cancel call onMoveTextEnd, so every started move is closed. The text
                            // size is a key because onMoveText reads anchor.textWidth and
                            // anchor.textHeight when a drag begins; without it, the gesture would
                            // keep an old size.
                            detectDragGestures(
                                onDragStart = {
                                    actions.onSelectText(item.id)
                                    actions.onMoveTextStart()
                                },
                                onDragEnd = { actions.onMoveTextEnd() },
                                onDragCancel = { actions.onMoveTextEnd() },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    actions.onMoveText(
                                        dragAmount,
                                        containerSize,
                                        Size(anchor.textWidth, anchor.textHeight),
                                        snapConfig,
                                    )
                                }
                            )
                        }
                    }) {
                if (isEditable) {
                    // Al campo editable se le aplica la transformación inversa de la rotación
                    // y los volteos del texto, para que se edite en horizontal.
                    val focusRequester = remember { FocusRequester() }
                    // Whether the field has gained focus since it became editable.
                    val hadFocus = remember(item.id) { mutableStateOf(false) }
                    // Pedir foco al entrar en modo edición.
                    LaunchedEffect(item.id, isEditable) {
                        // Esperar un frame para que el campo esté compuesto antes de pedir foco.
                        withFrameNanos { }
                        // Un fallo al pedir foco se ignora.
                        runCatching { focusRequester.requestFocus() }
                    }
                    // The field is controlled: it shows item.content, so a typed change appears
                    // only once onTextChange writes it back into the item.
                    BasicTextField(
                        value = item.content,
                        onValueChange = actions.onTextChange,
                        textStyle = renderTextStyle,
                        cursorBrush = SolidColor(item.color),
                        modifier = applyTextAuthoringInverseTransform(Modifier.fillMaxWidth(), item)
                            .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(6.dp))
                            .focusRequester(focusRequester)
                            .onFocusChanged {
                                // Losing focus after having had it ends editing.
                                if (it.isFocused) {
                                    // onFocusChanged also reports an unfocused state before the
                                    // delayed focus request has run. The hadFocus flag keeps that
                                    // first report from ending editing. The flag is keyed by
                                    // item.id, so it starts fresh for each item.
                                    hadFocus.value = true
                                } else if (hadFocus.value) {
                                    hadFocus.value = false
                                    // The flag is cleared before onEndTextEdit, so a later loss of
                                    // focus does not end editing twice unless focus was gained
                                    // again.
                                    actions.onEndTextEdit()
                                }
                            },
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier.padding(horizontal = handleExpandOffset, vertical = minHandleExpandOffset),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The placeholder sits under the inner field in the same
                                // start-aligned Box, at 30% alpha of the item color. The cursor
                                // therefore appears where the placeholder text begins.
                                if (item.content.isEmpty()) {
                                    Text(
                                        text = stringResource(R.string.img_viewer_draw_text_placeholder),
                                        style = renderTextStyle.copy(color = item.color.copy(alpha = 0.3f))
                                    )
                                }
                                // The decoration box has to call innerTextField so the editable
                                // text and cursor are drawn.
                                innerTextField()
                            }
                        }
                    )
                } else {
                    // The read-only view uses the same style, modifier chain and transform as the
                    // edit field. The only differences are the background and padding, so
                    // switching modes keeps the text in about the same place.
                    Text(
                        text = item.content,
                        style = renderTextStyle,
                        modifier = applyTextAuthoringInverseTransform(Modifier.fillMaxWidth(), item)
                    )
                }
            }
            }
        }
    )
}

// Aplica la transformación inversa de la rotación y los volteos del texto; la usan tanto
// el campo editable como el texto de solo lectura.
private fun applyTextAuthoringInverseTransform(
    modifier: Modifier,
    item: DrawText,
): Modifier = modifier.graphicsLayer {
    // graphicsLayer changes only how the text is drawn, not its measured size or its placement.
    // For example, with isFlippedH true and rotationOffset 30, the result is rotationX 0,
    // rotationY 180 and rotationZ −30.
    rotationX = if (item.isFlippedV) 180f else 0f
    rotationY = if (item.isFlippedH) 180f else 0f
    rotationZ = -item.rotationOffset
}
