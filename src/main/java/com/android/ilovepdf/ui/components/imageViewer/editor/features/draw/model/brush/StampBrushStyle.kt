/*
 * Lists stamp styles; the repository builds exactly one preset per constant.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

enum class StampBrushStyle {
    SMILE_TRAIL,
    HEART_TRAIL,
    STAR_TRAIL,
    SPARKLE_TRAIL,
    MUSIC_TRAIL,
    LIGHTNING_TRAIL,
    CUSTOM_EMOJI_TRAIL
}
