/*
 * Lists the two layouts the aspect-ratio selector can take.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

enum class AspectRatioSelectorLayoutStyle {
    HorizontalStrip,
    Grid4,
}
