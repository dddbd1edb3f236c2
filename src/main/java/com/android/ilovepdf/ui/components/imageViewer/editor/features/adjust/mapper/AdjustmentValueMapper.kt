package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import kotlin.ranges.coerceIn

/**
 * Maps UI slider values (-100..100) to rendering ranges.
 */
object AdjustmentValueMapper {

    /**
     * Slider input outside these bounds is clamped, so 150 gives brightness 1.0 and contrast 2.0.
     * UI_DEFAULT maps to offset 0 or scale 1.0, both neutral.
     */
    const val UI_MIN = -100f
    const val UI_MAX = 100f
    const val UI_DEFAULT = 0f

    /**
     * Brightness in UI: -100..100
     * Output (offset in [-1, 1])
     */
    fun brightnessToRender(uiValue: Float): Float = (uiValue / UI_MAX).coerceIn(-1f, 1f)

    /**
     * Contrast in UI: -100..100
     * Output (scale):
     * -100 -> 0.0
     *    0 -> 1.0 (neutral)
     *  100 -> 2.0
     */
    fun contrastToRender(uiValue: Float): Float = (1f + (uiValue / UI_MAX)).coerceIn(0f, 2f)

    /**
     * Saturation in UI: -100..100
     * Output (scale):
     * -100 -> 0.0
     *    0 -> 1.0 (neutral)
     *  100 -> 2.0
     */
    fun saturationToRender(uiValue: Float): Float = (1f + (uiValue / UI_MAX)).coerceIn(0f, 2f)

    /**
     * Shadows in UI: -100..100 (slider)
     * Output (approx): map to [-1, 1] so 0 is neutral.
     */
    fun shadowsToRender(uiValue: Float): Float = (uiValue / UI_MAX).coerceIn(-1f, 1f)

    /**
     * Highlights in UI: -100..100 (slider)
     * Output (approx): map to [-1, 1] so 0 is neutral.
     */
    fun highlightsToRender(uiValue: Float): Float = (uiValue / UI_MAX).coerceIn(-1f, 1f)

    /**
     * Vignette in UI: -100..100 (strength)
     * Output (approx): map to [-1, 1] so 0 is neutral.
     */
    fun vignetteToRender(uiValue: Float): Float = (uiValue / UI_MAX).coerceIn(-1f, 1f)

    /**
     * Converts a full [AdjustState] from UI ranges to render ranges.
     *
     * Note: [AdjustState.rotation] is kept as-is.
     */
    fun toRenderState(uiState: AdjustState): AdjustState {
        // The result holds render values in the same type, so it must not be mapped again:
        // contrast 1.0 would become 1.01 and brightness 0.5 would become 0.005.
        return uiState.copy(
            brightness = brightnessToRender(uiState.brightness),
            contrast = contrastToRender(uiState.contrast),
            saturation = saturationToRender(uiState.saturation),
            shadows = shadowsToRender(uiState.shadows),
            highlights = highlightsToRender(uiState.highlights),
            vignette = vignetteToRender(uiState.vignette)
        )
    }
}
