/*
 * Lists the three arrangements available for laying out basic options.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

enum class BasicOptionsLayout {
    HorizontalStrip,
    CenteredStrip,
    VerticalList,
}
