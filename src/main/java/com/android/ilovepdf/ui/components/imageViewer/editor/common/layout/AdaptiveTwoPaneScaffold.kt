/*
 * Splits the screen into a flexible viewport on the start side, a draggable divider strip and a
 * fixed-width side pane at the end. A drag on the divider updates one saved pixel width, clamped
 * in pixels while dragging. The same width is turned back into dp and clamped again on every
 * composition, so the side pane's width follows each drag. The divider's pressed state drives two
 * animations that enlarge and brighten the handle while a drag is in progress.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.layout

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

/**
 * A single-responsibility layout primitive that renders a resizable horizontal two-pane split.
 *
 * Pane sizing first applies the requested side-pane widths against the container's available width,
 * then keeps the separator responsive through saved sizing that users can override with drag gestures.
 * The side pane width is kept between the minimum and maximum widths, and the maximum is capped to
 * 70% of the available container width.
 */
@Composable
public fun AdaptiveTwoPaneScaffold(
    modifier: Modifier = Modifier,
    initialSidePaneWidth: Dp = AdaptiveTwoPaneDefaults.initialSidePaneWidth,
    minSidePaneWidth: Dp = AdaptiveTwoPaneDefaults.minSidePaneWidth,
    maxSidePaneWidth: Dp = AdaptiveTwoPaneDefaults.maxSidePaneWidth,
    isResizable: Boolean = true,
    showDividerLine: Boolean = true,
    viewport: @Composable BoxScope.() -> Unit,
    sidePane: @Composable ColumnScope.() -> Unit,
) {
    // Despite its name this holds spacing tokens; only its _3xs value is used, for the divider
    // line's gap and width.
    val beatPalette = ILovePDFSpacing.current
    val palette = ILovePDFColors.currentPalette
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        // Set only by the drag callbacks below. It stays false when resizing is disabled, so the
        // handle then keeps its resting look.
        var isDividerPressed by remember { mutableStateOf(false) }

        // A damping ratio of 0.5 lets the scale overshoot 1.4 briefly before settling, which gives
        // the pressed handle a bounce.
        val dividerScale by animateFloatAsState(
            targetValue = if (isDividerPressed) 1.4f else 1f,
            animationSpec = spring<Float>(
                dampingRatio = 0.5f,
            ),
            label = "adaptiveTwoPaneHandleScale",
        )
        val dividerAlpha by animateFloatAsState(
            targetValue = if (isDividerPressed) 1f else 0.6f,
            label = "adaptiveTwoPaneHandleAlpha",
        )

        // Example: a 400dp container gives 280dp. A 320dp maximum then becomes 280dp, and a 300dp
        // minimum is lowered to 280dp, which fixes the width at 280dp.
        val maxAllowedWidth = maxWidth * 0.7f
        val maxSidePaneClamped = maxSidePaneWidth.coerceAtMost(maxAllowedWidth)
        val minSidePaneClamped = minSidePaneWidth.coerceAtMost(maxSidePaneClamped)
        val minSidePanePx = with(density) { minSidePaneClamped.toPx() }
        val maxSidePanePx = with(density) { maxSidePaneClamped.toPx() }
        // The width is saved in pixels. After a restore it is converted with whatever density is
        // current, and it is not clamped when first created.
        val lastResizedWidthPx = rememberSaveable { mutableFloatStateOf(with(density) { initialSidePaneWidth.toPx() }) }

        // Reading floatValue here makes each drag recompose the layout. The clamp also covers a
        // container that has shrunk. Example: a stored 900px at density 3 is 300dp, so it shows as
        // 280dp with the bounds above. The stored value keeps 900px until the next drag clamps it.
        val sidePaneWidth = with(density) { lastResizedWidthPx.floatValue.toDp().coerceIn(minSidePaneClamped, maxSidePaneClamped) }

        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the viewport whatever width is left after the divider and side
            // pane, so it narrows as the side pane widens.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                viewport()
            }

            // The keys restart the gesture detector whenever they change, so the drag lambda
            // always sees the current direction and pixel bounds.
            Box(
                modifier = Modifier
                    .width(AdaptiveTwoPaneDefaults.dividerTouchWidth)
                    .fillMaxHeight()
                    .pointerInput(
                        isResizable,
                        layoutDirection,
                        minSidePanePx,
                        maxSidePanePx,
                    ) {
                        // With resizing off, no detector is installed and the strip ignores
                        // touches.
                        if (!isResizable) return@pointerInput
                        detectDragGestures(
                            onDragStart = { isDividerPressed = true },
                            onDragEnd = { isDividerPressed = false },
                            onDragCancel = { isDividerPressed = false },
                        ) { change, dragAmount ->
                            // The side pane sits at the end, so dragging towards the start widens it
                            val realtimeDelta = if (layoutDirection == LayoutDirection.Rtl) dragAmount.x else -dragAmount.x
                            // Example in left-to-right layout: dragging 10px to the left gives
                            // dragAmount.x of -10, a delta of +10, and a 10px wider pane, up to
                            // maxSidePanePx.
                            lastResizedWidthPx.floatValue =
                                (lastResizedWidthPx.floatValue + realtimeDelta)
                                    .coerceIn(minSidePanePx, maxSidePanePx)
                            // Consuming each change stops other pointer handlers that check
                            // consumption from also acting on this drag.
                            change.consume()
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The scale is applied in graphicsLayer, so the handle draws larger without
                    // changing its layout size or moving its neighbours.
                    Box(
                        modifier = Modifier
                            .graphicsLayer(
                                scaleX = dividerScale,
                                scaleY = dividerScale,
                                alpha = dividerAlpha,
                            )
                            .width(AdaptiveTwoPaneDefaults.dividerHandleWidth)
                            .height(AdaptiveTwoPaneDefaults.dividerHandleHeight)
                            .background(
                                color = palette.grey8,
                                shape = RoundedCornerShape(2.dp),
                            ),
                    )

                    // This adds only a small gap and a thin full-height line beside the handle;
                    // the touch strip's width stays the same.
                    if (showDividerLine) {
                        Spacer(modifier = Modifier.width(beatPalette._3xs))
                        Box(
                            modifier = Modifier
                                .width(beatPalette._3xs)
                                .fillMaxHeight()
                                .background(color = palette.grey10),
                        )
                    }
                }
            }

            // The side pane's width is always the clamped value from above, never the raw stored
            // pixels.
            Column(
                modifier = Modifier
                    .width(sidePaneWidth)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                sidePane()
            }
        }
    }
}
