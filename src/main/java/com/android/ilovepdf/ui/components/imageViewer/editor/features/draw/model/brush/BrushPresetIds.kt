/*
 * Stable string ids for the brush presets, grouped by blank lines. BrushPresetDeviceBlacklist
 * rules block a preset only when the preset's id exactly equals an entry in blockedPresetIds.
 * Renaming a value here therefore stops every rule that lists the old string from matching, with
 * no error. It can also break any lookup that uses getPresetById.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

/**
 * Preset ids. Device blacklists (see [BrushPresetDeviceBlacklist]) reference presets by these ids.
 */
internal object BrushPresetIds {
    const val CLEAN_PEN = "clean_pen"
    const val ARROW_CLEAN_PEN = "arrow_clean_pen"
    const val RIBBON = "ribbon"
    const val SHADOW = "shadow"
    const val NEON = "neon"

    const val THICK_MARKER = "thick_marker"
    const val ROUGH_MARKER = "rough_marker"

    const val DASHED = "dashed"
    const val DOUBLE_LINE = "double_line"
    const val WAVE = "wave"
    const val ZIGZAG = "zigzag"
    const val TRIPLE_LINE = "triple_line"
    const val STITCH = "stitch"
    const val LADDER = "ladder"
    const val TUBE = "tube"
    const val COMET = "comet"

    const val HEART_TRAIL = "heart_trail"
    const val LIGHTNING_TRAIL = "lightning_trail"
    const val STAR_TRAIL = "star_trail"
    const val SPARKLE_TRAIL = "sparkle_trail"
    const val MUSIC_TRAIL = "music_trail"
    const val CALLIGRAPHY = "calligraphy"
    const val CUSTOM_EMOJI_TRAIL = "custom_emoji_trail"
    const val SMILE_TRAIL = "smile_trail"
}
