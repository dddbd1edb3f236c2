/*
 * Lists the icon variants an aspect-ratio preset can show, including None.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

internal enum class AspectRatioPresetIcon {
    Format169,
    Format11,
    Format34,
    Format43,
    Format916,
    None,
}
