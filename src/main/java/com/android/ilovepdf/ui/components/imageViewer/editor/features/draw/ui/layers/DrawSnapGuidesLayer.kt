/*
 * Draws the active snap guides as thin primary-colored lines over the area this layer is given.
 * Every guide in DrawSnapGuide.entries gets its own full-size animated layer, which shows only
 * while isVisible is true and the guide is in the guides set. Each line's offset comes from
 * linePositionPx with the canvas size and the configured margin, and the line then spans the full
 * height or width.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapGuide
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.linePositionPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text.rememberDrawSnapConfig

/**
 * Guides appear faster than they fade out (90 ms versus 140 ms).
 */
private const val SNAP_GUIDE_ENTER_DURATION_MS = 90
private const val SNAP_GUIDE_EXIT_DURATION_MS = 140
/**
 * Kept in dp so the line has the same visual thickness on every screen density; it is converted to
 * pixels below.
 */
private val SnapGuideStrokeWidth: Dp = 1.5.dp

@Composable
fun DrawSnapGuidesLayer(
    guides: Set<DrawSnapGuide>,
    isVisible: Boolean,
    modifier: Modifier = Modifier
) {
    // Supplies marginPx, which linePositionPx uses to place each guide line.
    val config: DrawSnapConfig = rememberDrawSnapConfig()
    val color = MaterialTheme.colorScheme.primary
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { SnapGuideStrokeWidth.toPx() }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // One animated layer per guide so each fades in and out on its own
        DrawSnapGuide.entries.forEach { guide ->
            val shouldShow = isVisible && guide in guides

            // AnimatedVisibility keeps the content composed until the exit fade ends, so a guide
            // dropped from the set is still drawn while it fades.
            AnimatedVisibility(
                visible = shouldShow,
                modifier = Modifier.matchParentSize(),
                enter = fadeIn(animationSpec = tween(durationMillis = SNAP_GUIDE_ENTER_DURATION_MS)),
                exit = fadeOut(animationSpec = tween(durationMillis = SNAP_GUIDE_EXIT_DURATION_MS))
            ) {
                // Keyed on every value the lambda reads, so the draw block is rebuilt only when
                // one of them changes.
                val drawSnapGuideLine = remember<DrawScope.() -> Unit>(guide, config, color, strokeWidthPx) {
                    {
                        // size is the Canvas size from DrawScope, so the offset follows the
                        // layer's current bounds.
                        val linePosition = guide.linePositionPx(
                            canvasSize = size,
                            marginPx = config.marginPx
                        )

                        // The offset is an x for vertical guides and a y otherwise; a vertical
                        // guide at 100 px runs from (100, 0) to (100, height).
                        val start =
                            if (guide.isVertical()) Offset(linePosition, 0f) else Offset(0f, linePosition)
                        val end = if (guide.isVertical()) Offset(
                            linePosition,
                            size.height
                        ) else Offset(size.width, linePosition)

                        // The round cap reaches past each endpoint by half the stroke width.
                        drawLine(
                            color = color,
                            start = start,
                            end = end,
                            strokeWidth = strokeWidthPx,
                            cap = StrokeCap.Round
                        )
                    }
                }

                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = drawSnapGuideLine
                )
            }
        }
    }
}
