/*
 * Converts a recorded list of touch points, a brush preset, the brush tool's slider state and a
 * colour into drawing actions tied to the canvas size. createActions chooses the action by the
 * type of the preset's config: ink configs go through the injected BrushEngine and the
 * androidx.ink stroke API, vector configs keep the raw points, and stamp configs become spaced
 * glyph placements. Vector and stamp actions share one size mapping and one alpha mapping, so the
 * size and opacity sliders act the same way on both. The class keeps no per-gesture state between
 * calls.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.ink.brush.InputToolType
import androidx.ink.strokes.MutableStrokeInputBatch
import androidx.ink.strokes.Stroke
import androidx.ink.strokes.StrokeInput
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.StampPlacement
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.InkBrushConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.StampBrushConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.StampBrushStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.VectorBrushConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.BrushToolState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.toDrawCanvasSize
import kotlin.random.Random

/**
 * Turns the points of one finished brush gesture into draw actions, by the preset's config: an ink
 * stroke, a vector stroke or a trail of stamps. Fewer than one point gives no action.
 */
class DrawBrushActionFactory(
    private val inkBrushEngine: BrushEngine = InkBrushEngine(),
) {
    /**
     * shouldMirror is read only by the stamp branch, which copies it into the action.
     */
    fun createActions(
        preset: BrushPreset,
        brush: BrushToolState,
        color: Color,
        points: List<Offset>,
        canvasSize: Size,
        shouldMirror: Boolean = false,
    ): List<DrawAction> {
        // An empty gesture returns before any canvas conversion or brush building is done.
        if (points.isEmpty()) return emptyList()
        // Converted once here and shared by every branch, so all actions from one gesture carry
        // the same canvas size.
        val drawCanvasSize = canvasSize.toDrawCanvasSize()
        // A config of any other type falls to the else branch and produces no action.
        return when (val config = preset.config) {
            is InkBrushConfig -> {
                // Each point becomes one stroke input, in the order the points were recorded.
                val batch = MutableStrokeInputBatch()
                // The index serves as the elapsed time, so each input is one millisecond after the
                // one before it, and every input is tagged as stylus input.
                points.forEachIndexed { index, point ->
                    val input = StrokeInput()
                    input.update(
                        x = point.x,
                        y = point.y,
                        elapsedTimeMillis = index.toLong(),
                        toolType = InputToolType.STYLUS
                    )
                    // The suppression covers only the add call on the next line.
                    @Suppress("DEPRECATION")
                    batch.add(input)
                }
                // The engine combines the preset, the tool's size and opacity and the colour into
                // the brush that renders this batch of inputs.
                val stroke = Stroke(inkBrushEngine.buildBrush(preset, brush, color), batch)
                // The whole gesture becomes a single ink action.
                listOf(DrawAction.InkStroke(stroke = stroke, canvasSize = drawCanvasSize))
            }

            is VectorBrushConfig -> listOf(
                DrawAction.VectorStroke(
                    points = points,
                    style = config.style,
                    colorArgb = colorArgb(color, brush, config.alphaMultiplier),
                    sizePx = thicknessPx(brush) * config.sizeMultiplier,
                    canvasSize = drawCanvasSize,
                )
            )

            is StampBrushConfig -> listOf(
                DrawAction.StampStroke(
                    placements = stampPlacements(points, config, brush),
                    colorArgb = colorArgb(color, brush, config.alphaMultiplier),
                    nativeColor = config.nativeColor,
                    canvasSize = drawCanvasSize,
                    isMirrored = shouldMirror,
                )
            )

            else -> emptyList()
        }
    }

    // Same 0..100 to 2..80 px mapping as the ink engine and the size slider.
    private fun thicknessPx(brush: BrushToolState): Float =
        2f + (brush.sizeSliderValue.coerceIn(0, 100) / 100f) * 78f

    /**
     * The alpha is the product of the colour's alpha, the tool's opacity and the preset's
     * multiplier. For example, 1.0 × 0.5 × 0.8 gives 0.4. The clamp keeps a multiplier above 1
     * from pushing the alpha past 1.
     */
    private fun colorArgb(color: Color, brush: BrushToolState, alphaMultiplier: Float): Int =
        color.copy(alpha = (color.alpha * brush.opacityFraction * alphaMultiplier).coerceIn(0f, 1f)).toArgb()

    /**
     * One stamp every size * spacingMultiplier pixels along the polyline, starting at the first
     * point. Size and rotation jitter come from a generator seeded by the stamp's index, so the
     * same gesture always gives the same trail.
     */
    private fun stampPlacements(
        points: List<Offset>,
        config: StampBrushConfig,
        brush: BrushToolState,
    ): List<StampPlacement> {
        // All stamps of one trail use the same glyph.
        val glyph = stampGlyph(config.style, brush.customEmoji)
        // Worked example: a slider at 50 gives 2 + 0.5 × 78 = 41 px. With a size multiplier of 1
        // and a spacing multiplier of 0.5, stamps are 41 px wide and 20.5 px apart.
        val baseSize = thicknessPx(brush) * config.sizeMultiplier
        // The floor of 1 px keeps the spacing positive. With a zero spacing, distance would never
        // grow and the while loop below would never end.
        val spacing = (baseSize * config.spacingMultiplier).coerceAtLeast(1f)
        val placements = mutableListOf<StampPlacement>()
        fun place(center: Offset) {
            // nextFloat lies in 0 until 1, so each jitter term lies in -1 until 1 times its limit.
            // For example, a size jitter of 0.2 gives a factor from 0.8 up to just under 1.2.
            val random = Random(placements.size)
            val sizeFactor = 1f + (random.nextFloat() * 2f - 1f) * config.sizeJitterFraction
            val rotation = (random.nextFloat() * 2f - 1f) * config.rotationJitterDegrees
            placements += StampPlacement(center, glyph, baseSize * sizeFactor, rotation)
        }
        // The first point always gets a stamp, so a one-point gesture gives a trail of exactly one
        // stamp.
        place(points.first())
        // carried holds the distance travelled since the last stamp, so the spacing is kept across
        // segment joins and not restarted at each point.
        var carried = 0f
        for (index in 1 until points.size) {
            val start = points[index - 1]
            val segment = points[index] - start
            val length = segment.getDistance()
            // A zero-length segment is skipped so that the division below never divides by zero;
            // carried stays as it was.
            if (length <= 0f) continue
            // Worked example: with a spacing of 10 and a first segment of 25, stamps land at 10
            // and 20, and carried becomes 25 − 20 = 5. The next segment then gets its first stamp
            // 5 px in, which is 10 px after the last one.
            var distance = spacing - carried
            while (distance <= length) {
                place(start + segment * (distance / length))
                distance += spacing
            }
            // distance − spacing is the position of the last stamp in this segment, or negative if
            // there was none. For example, with carried 5, spacing 10 and length 3, carried
            // becomes 3 − (5 − 10) = 8.
            carried = length - (distance - spacing)
        }
        return placements
    }

    /**
     * Each preset style maps to a fixed glyph string; only the custom style reads the tool state.
     */
    private fun stampGlyph(style: StampBrushStyle, customEmoji: String): String =
        when (style) {
            StampBrushStyle.SMILE_TRAIL -> "\uD83D\uDE42"
            StampBrushStyle.HEART_TRAIL -> "\u2764\uFE0F"
            StampBrushStyle.STAR_TRAIL -> "\u2B50"
            StampBrushStyle.SPARKLE_TRAIL -> "\u2728"
            StampBrushStyle.MUSIC_TRAIL -> "\uD83C\uDFB5"
            StampBrushStyle.LIGHTNING_TRAIL -> "\u26A1"
            // A blank custom emoji falls back to the smile, as the preset row shows it.
            StampBrushStyle.CUSTOM_EMOJI_TRAIL -> customEmoji.ifBlank { "\uD83D\uDE42" }
        }
}
