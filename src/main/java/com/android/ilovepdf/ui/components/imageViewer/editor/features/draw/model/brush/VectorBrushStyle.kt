/*
 * Lists the twelve vector brush styles that a VectorBrushConfig can select from.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

enum class VectorBrushStyle {
    DOUBLE_LINE,
    RIBBON,
    NEON,
    TRIPLE_LINE,
    SHADOW,
    CALLIGRAPHY,
    ZIGZAG,
    LADDER,
    WAVE,
    STITCH,
    TUBE,
    COMET
}
