/*
 * Lays out an image editor screen in one of two ways. The single-pane layout stacks an overlay on
 * a full-screen viewport. The two-pane layout places the viewport beside a side pane, with a
 * divider between them. The side pane width is stored in pixels in saveable state and clamped
 * between a minimum and a maximum; the maximum is capped at 70% of the available width. Drag
 * gestures on the divider change that width, and pressing the divider animates its handle's scale
 * and alpha.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

@Composable
fun EditSinglePaneScaffold(
    modifier: Modifier = Modifier,
    viewport: @Composable BoxScope.() -> Unit,
    overlay: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Compose order sets drawing order in the Box, so the overlay, composed second, draws on
        // top of the viewport.
        viewport()
        overlay()
    }
}

/**
 * The viewport takes whatever width remains via weight, so the side pane and divider always sit at
 * the trailing edge.
 */
@Composable
fun EditTwoPaneScaffold(
    modifier: Modifier = Modifier,
    initialSidePaneWidth: Dp = EditTwoPaneDefaults.InitialSidePaneWidth,
    minSidePaneWidth: Dp = EditTwoPaneDefaults.MinSidePaneWidth,
    maxSidePaneWidth: Dp = EditTwoPaneDefaults.MaxSidePaneWidth,
    isResizable: Boolean = true,
    viewport: @Composable BoxScope.() -> Unit,
    sidePane: @Composable ColumnScope.() -> Unit
) {
    val spacing = ILovePDFSpacing.current
    val palette = ILovePDFColors.currentPalette

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        var isPressed by remember { mutableStateOf(false) }

        // Springs to 1.4 while pressed with damping 0.5, so the handle briefly overshoots before
        // settling.
        val holderScale by animateFloatAsState(
            targetValue = if (isPressed) 1.4f else 1f,
            animationSpec = spring(dampingRatio = 0.5f),
            label = "holderScale"
        )
        // Fades the handle from 0.6 to full opacity while it is being dragged.
        val holderAlpha by animateFloatAsState(
            targetValue = if (isPressed) 1f else 0.6f,
            label = "holderAlpha"
        )

        // The side pane never takes more than 70% of the available width
        val paneMax = maxSidePaneWidth.coerceAtMost(maxWidth * 0.7f)
        // Capping the minimum at the maximum keeps the coerceIn ranges below non-empty. For
        // example, at a maxWidth of 400dp the cap is 280dp, and a 300dp minimum becomes 280dp.
        val paneMin = minSidePaneWidth.coerceAtMost(paneMax)
        val minWidthPx = with(density) { paneMin.toPx() }
        val maxWidthPx = with(density) { paneMax.toPx() }
        // Only the raw pixel value is saved, and it is not clamped at this point; clamping happens
        // when it is read and when it is dragged.
        val currentWidthPx = rememberSaveable {
            mutableFloatStateOf(with(density) { initialSidePaneWidth.toPx() })
        }
        // Re-clamped on every composition, so a narrower window shrinks the pane without
        // overwriting the stored width.
        val sidePaneWidth = with(density) { currentWidthPx.floatValue.toDp() }.coerceIn(paneMin, paneMax)

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) { viewport() }

            Box(
                modifier = Modifier
                    .width(EditTwoPaneDefaults.DividerTouchWidth)
                    .fillMaxHeight()
                    .pointerInput(isResizable, layoutDirection, minWidthPx, maxWidthPx) {
                        // When not resizable, the divider is still drawn but drags are ignored.
                        if (isResizable) {
                            detectDragGestures(
                                onDragStart = { isPressed = true },
                                onDragEnd = { isPressed = false },
                                onDragCancel = { isPressed = false },
                                onDrag = { change, dragAmount ->
                                    val delta = if (layoutDirection == LayoutDirection.Rtl) dragAmount.x else -dragAmount.x
                                    currentWidthPx.floatValue = (currentWidthPx.floatValue + delta).coerceIn(minWidthPx, maxWidthPx)
                                    change.consume()
                                }
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Scaling through graphicsLayer enlarges the handle visually without changing
                    // its measured size, so the row does not reflow.
                    Box(
                        modifier = Modifier
                            .graphicsLayer(scaleX = holderScale, scaleY = holderScale, alpha = holderAlpha)
                            .width(EditTwoPaneDefaults.DividerHandleWidth)
                            .height(EditTwoPaneDefaults.DividerHandleHeight)
                            .background(color = palette.grey8, shape = RoundedCornerShape(2.dp))
                    )
                    Spacer(Modifier.width(spacing._3xs))
                    // This thin full-height strip is the visible divider line between the two
                    // panes.
                    Box(
                        modifier = Modifier
                            .width(spacing._3xs)
                            .fillMaxHeight()
                            .background(color = palette.grey10)
                    )
                }
            }

            // The side pane's width comes from the clamped value, never directly from the stored
            // pixels.
            Column(
                modifier = Modifier.width(sidePaneWidth).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) { sidePane() }
        }
    }
}
