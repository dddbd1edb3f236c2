/*
 * Turns a brush preset, the tool's slider state and a chosen color into an androidx.ink Brush. The
 * preset's ink config picks a stock brush family and scales size and alpha. The state supplies
 * size and opacity. The final color is packed into an ARGB int for the brush.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine

import androidx.compose.ui.graphics.Color
import androidx.ink.brush.Brush
import androidx.ink.brush.StockBrushes
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BaseBrushFamily
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.InkBrushConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.BrushToolState

class InkBrushEngine : BrushEngine {
    override fun buildBrush(
        preset: BrushPreset,
        state: BrushToolState,
        color: Color
    ): Brush {
        // Presets without an ink config fail fast with an IllegalStateException instead of
        // producing a brush.
        val config = preset.config as? InkBrushConfig
            ?: error("Preset ${preset.id} is not an ink preset")

        val family = when (config.baseBrushFamily) {
            BaseBrushFamily.PRESSURE_PEN -> StockBrushes.pressurePen()
            BaseBrushFamily.MARKER -> StockBrushes.marker()
            BaseBrushFamily.HIGHLIGHTER -> StockBrushes.highlighter()
            BaseBrushFamily.DASHED -> StockBrushes.dashedLine()
        }

        // Slider 0..100 maps to a base size of 2..80, scaled per preset
        val normalizedSize =
            (2f + (state.sizeSliderValue.coerceIn(0, 100) / 100f) * 78f) *
                    config.sizeMultiplier

        // Opacity is multiplied rather than replaced, and any alpha already in the incoming color
        // is discarded; for example, 0.5 opacity with a 0.6 multiplier gives 0.3.
        val adjustedColor = color.copy(
            alpha = state.opacityFraction * config.alphaMultiplier
        )

        // Each channel is truncated, not rounded, so an alpha of 0.3 becomes 76.
        val colorInt = android.graphics.Color.argb(
            (adjustedColor.alpha * 255).toInt(),
            (adjustedColor.red * 255).toInt(),
            (adjustedColor.green * 255).toInt(),
            (adjustedColor.blue * 255).toInt()
        )

        // With slider 50 and multiplier 1, size is 2 + 0.5 × 78 = 41; epsilon takes the preset's
        // smoothing.
        return Brush.createWithColorIntArgb(
            family = family,
            colorIntArgb = colorInt,
            size = normalizedSize,
            epsilon = config.smoothing
        )
    }
}
