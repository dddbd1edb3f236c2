/*
 * Declares two brush panel slot values, LIST and FOOTER.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

internal enum class BrushPanelSlot {
    LIST,
    FOOTER
}
