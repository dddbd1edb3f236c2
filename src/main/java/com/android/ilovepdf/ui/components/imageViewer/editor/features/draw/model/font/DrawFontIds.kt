package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font

/**
 * Stable identifiers for the draw tool's font catalog.
 */
object DrawFontIds {
    /** The platform default font. */
    const val SYSTEM = "system"
}
