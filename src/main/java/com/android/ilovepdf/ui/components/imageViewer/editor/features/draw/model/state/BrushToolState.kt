/*
 * Holds brush settings: preset, size and opacity sliders, and a custom emoji.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

data class BrushToolState(
    val selectedPresetId: String = "clean_pen",
    val sizeSliderValue: Int = 10,
    val opacitySliderValue: Int = 100,
    val customEmoji: String = "🙂"
) {
    /**
     * Clamps the slider to 0..100 before scaling, so 150 gives 1.0 and 45 gives 0.45.
     */
    val opacityFraction: Float
        get() = opacitySliderValue.coerceIn(0, 100) / 100f
}
