/*
 * Lays out the image editor viewport: calculateEditorLayout fits the bitmap between the top and
 * bottom insets, and EditorViewport animates that layout's scale, vertical offset, rotation and
 * flips onto one box that holds the adjusted image and the draw overlay. The shape and text
 * toolbars sit outside that box, in untransformed container space, and are placed through a
 * DrawViewportProjection built from the same scale and rotation values. EditableImageBackground
 * scales the source on a background dispatcher, then re-renders adjustments whenever the adjust
 * state changes, keeping only the latest result.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import android.graphics.Bitmap

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper.AdjustmentValueMapper
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawCanvasActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextFormatActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers.DrawOverlay
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers.DrawShapeToolbarLayer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers.DrawTextToolbarLayer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection
import com.android.ilovepdf.ui.components.imageViewer.shared.media.renderAireBitmap
import com.android.ilovepdf.utils.scaleToFit

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.conflate

@Composable
fun EditorViewport(
    state: EditorViewportState,
    drawState: DrawState,
    drawEnabled: Boolean,
    canvasActions: DrawCanvasActions,
    shapeActions: DrawShapeUiActions,
    textActions: DrawTextActions,
    formatActions: DrawTextFormatActions,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // In compare mode both the base bitmap and a default AdjustState are shown, so the preview
    // appears without the user's adjustments.
    val currentBitmap = if (state.showOriginal) state.baseBitmap else state.filteredBitmap
    val currentAdjustState = if (state.showOriginal) AdjustState() else state.adjustState


    // A 2% shrink over 150ms signals compare mode; it multiplies into both the graphics layer
    // scale and the projection scale, so the toolbars follow it.
    val compareScale by animateFloatAsState(
        targetValue = if (state.showOriginal) 0.98f else 1f,
        animationSpec = tween(150), label = "compareScale"
    )

    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        val containerW = constraints.maxWidth.toFloat()
        val containerH = constraints.maxHeight.toFloat()
        // The layout is recomputed only when the container, bitmap dimensions, insets, rotation or
        // density change, not on every recomposition.
        val editorLayout = remember(
            containerW, containerH, currentBitmap.width, currentBitmap.height,
            state.topInset, state.bottomInset, state.transformState.rotationDegrees, density.density
        ) {
            calculateEditorLayout(containerW, containerH, currentBitmap.width.toFloat(), currentBitmap.height.toFloat(), state.topInset, state.bottomInset, state.transformState.rotationDegrees, density.density)
        }
        val imgBaseSize = editorLayout.baseSize


        val currentLayoutScale by animateFloatAsState(editorLayout.scale, tween(400), label = "layoutScale")
        val currentLayoutOffsetY by animateFloatAsState(editorLayout.offsetY, tween(400), label = "layoutOffsetY")
        val animatedRotationZ by animateFloatAsState(state.transformState.rotationDegrees, tween(400), label = "rotationZ")
        // A flip is drawn as a 180 degree turn about the Y axis (horizontal) or the X axis
        // (vertical), animated over 600ms.
        val animatedRotationY by animateFloatAsState(if (state.transformState.isHorizontallyFlipped) 180f else 0f, tween(600), label = "rotationY")
        val animatedRotationX by animateFloatAsState(if (state.transformState.isVerticallyFlipped) 180f else 0f, tween(600), label = "rotationX")
        val viewportContainerSize = remember(containerW, containerH) {
            Size(containerW, containerH)
        }

        // This is the top-left of the unscaled box centred in the container. Example: container
        // 1080x2000, base 1080x810 and offsetY -50 give x 0 and y 545.
        val imageBoxOrigin = remember(containerW, containerH, imgBaseSize, currentLayoutOffsetY) {
            Offset(
                x = (containerW - imgBaseSize.width) / 2f,
                y = (containerH - imgBaseSize.height) / 2f + currentLayoutOffsetY
            )
        }

        // Built fresh on each recomposition from the animated scale and rotation, matching the
        // graphics layer below. Flips are passed as their target booleans rather than the animated
        // angles.
        val viewportProjection = DrawViewportProjection(
            imageSize = imgBaseSize,
            containerSize = viewportContainerSize,
            imageBoxOrigin = imageBoxOrigin,
            scale = currentLayoutScale * compareScale,
            rotationDegrees = animatedRotationZ,
            isHorizontallyFlipped = state.transformState.isHorizontallyFlipped,
            isVerticallyFlipped = state.transformState.isVerticallyFlipped
        )

        // The overlay accepts input only for brush, shape, text and eraser, and only while
        // drawEnabled is true.
        val isDrawEnabled = drawEnabled && (drawState.activeTool == DrawTool.BRUSH || drawState.activeTool == DrawTool.SHAPE || drawState.activeTool == DrawTool.TEXT || drawState.activeTool == DrawTool.ERASER)

        // The box keeps the unrotated base size in layout. Rotation, flips and scale are applied
        // in the graphics layer, so they change what is drawn but not the measured size.
        Box(
            modifier = Modifier
                .offset { IntOffset(0, currentLayoutOffsetY.roundToInt()) }
                .size(with(density) { imgBaseSize.width.toDp() }, with(density) { imgBaseSize.height.toDp() })
                .graphicsLayer {
                    this.rotationX = animatedRotationX
                    this.rotationY = animatedRotationY
                    this.rotationZ = animatedRotationZ
                    val s = currentLayoutScale * compareScale
                    this.scaleX = s
                    this.scaleY = s
                }
        ) {
            // Preview pixels match the box size, floored at 1 so scaling never asks for a zero
            // dimension. When zoomed, the full bitmap is used instead.
            EditableImageBackground(
                bitmap = currentBitmap,
                state = currentAdjustState,
                previewWidth = imgBaseSize.width.roundToInt().coerceAtLeast(1),
                previewHeight = imgBaseSize.height.roundToInt().coerceAtLeast(1),
                useFullResolution = state.isZoomed
            )
            // Because it sits inside the transformed box, the overlay rotates, flips and scales
            // together with the image, and it works in base-size coordinates.
            DrawOverlay(
                modifier = Modifier.fillMaxSize(),
                drawState = drawState,
                containerSize = imgBaseSize,
                drawEnabled = isDrawEnabled,
                transformState = state.transformState,
                canvasActions = canvasActions,
                shapeActions = shapeActions,
                textActions = textActions
            )
        }

        // The toolbars stay upright outside the rotated box; the projection maps positions on the
        // image into container space.
        DrawShapeToolbarLayer(
            drawState = drawState,
            projection = viewportProjection,
            actions = shapeActions,
            modifier = Modifier.matchParentSize()
        )
        DrawTextToolbarLayer(
            drawState = drawState,
            projection = viewportProjection,
            textActions = textActions,
            formatActions = formatActions,
            modifier = Modifier.matchParentSize()
        )
    }
}

@Composable
private fun EditableImageBackground(
    bitmap: Bitmap,
    state: AdjustState,
    previewWidth: Int,
    previewHeight: Int,
    useFullResolution: Boolean
) {
    // rememberUpdatedState lets the running producer read the newest render state without
    // restarting.
    val renderState = remember(state) { AdjustmentValueMapper.toRenderState(state) }
    val latestRenderState = rememberUpdatedState(renderState)
    // previewSize becomes null when zoomed, so toggling zoom changes a producer key and restarts
    // scaling.
    val previewSize = if (useFullResolution) null else IntSize(previewWidth, previewHeight)

    // The result is paired with its source bitmap so a preview from a previous bitmap can be
    // recognised as stale.
    val previewBitmap by produceState<Pair<Bitmap, Bitmap>?>(initialValue = null, bitmap, previewSize) {
        val scaledSource = if (useFullResolution) {
            bitmap
        } else {
            withContext(Dispatchers.Default) {
                bitmap.scaleToFit(previewWidth, previewHeight)
            }
        }

        // conflate drops states that arrive while a render is running, so fast slider moves render
        // only the latest state.
        snapshotFlow { latestRenderState.value }
            .conflate()
            .collect { stateToRender ->
                val rendered =
                    if (!stateToRender.hasPreviewAdjustments()) {
                        // With all values at identity, the scaled source is shown without a render
                        // pass.
                        scaledSource
                    } else {
                        withContext(Dispatchers.Default) {
                            renderAireBitmap(scaledSource, stateToRender)
                        }
                    }
                value = bitmap to rendered
            }
    }

    // Prefer the rendered preview of the current bitmap, then the unadjusted bitmap, then any stale preview
    val imageToDraw = previewBitmap
        ?.takeIf { it.first === bitmap }
        ?.second
        ?: bitmap.takeIf { !renderState.hasPreviewAdjustments() }
        ?: previewBitmap?.second
        ?: return

    // FillBounds stretches the image to the box, whose size already has the image's aspect ratio.
    // Nothing is drawn until a usable image exists.
    Image(
        bitmap = imageToDraw.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Identity values are 0 for brightness, shadows, highlights and vignette, and 1 for contrast and
 * saturation.
 */
private fun AdjustState.hasPreviewAdjustments(): Boolean =
    brightness != 0f ||
        contrast != 1f ||
        saturation != 1f ||
        shadows != 0f ||
        highlights != 0f ||
        vignette != 0f

/**
 * Returns the fitted base size, the extra scale needed at quarter-turn rotations, and a vertical
 * offset that centres the image between the insets.
 */
fun calculateEditorLayout(
    containerW: Float,
    containerH: Float,
    imgW: Float,
    imgH: Float,
    topInset: Float,
    bottomInset: Float,
    rotation: Float,
    density: Float,
): EditorLayoutInfo {
    // 32dp of padding is split evenly above and below the image. At density 3 that is 48px on each
    // side.
    val editVerticalPaddingPx = 32f * density / 2
    // Example: containerH 2000 with insets 200 and 300 at density 3 gives 2000 - 248 - 348 = 1404.
    // The result never drops below 100px.
    val availableH =
        (containerH - (topInset + editVerticalPaddingPx) - (editVerticalPaddingPx + bottomInset))
            .coerceAtLeast(100f)


    val imgRatio = imgW / imgH

    // A wider ratio than the free area makes the fit width-bound. Example: 4000x3000 has ratio
    // 1.333, which is greater than 1080/1404 = 0.769, so the size is 1080x810.
    val imgBaseSize = if (imgRatio > containerW / availableH) {

        Size(containerW, containerW / imgRatio)
    } else {

        Size(availableH * imgRatio, availableH)
    }


    // Near 90 or 270 degrees the rotated image swaps width and height, so shrink it to fit
    val normalizedRot = abs(rotation % 360f)
    // abs(rotation % 360) maps -90 to 90. Inside the 45-135 and 225-315 bands the swapped sides
    // must fit: 1080x810 gives min(1080/810, 1404/1080) = 1.3.
    val scale = if ((normalizedRot > 45f && normalizedRot < 135f) ||
        (normalizedRot > 225f && normalizedRot < 315f)) {
        min(containerW / imgBaseSize.height, availableH / imgBaseSize.width)
    } else 1f


    // A free band running from 200 to 1700 has its centre at 950 against a container centre of
    // 1000, so (200 - 300) / 2 = -50 moves the image up.
    val offsetY = (topInset - bottomInset) / 2f
    return EditorLayoutInfo(imgBaseSize, scale, offsetY)
}
