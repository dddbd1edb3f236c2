/*
 * Names two ways to lay out a tool selector: horizontal strip or vertical list.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui

enum class ToolsSelectorLayoutStyle {
    HorizontalStrip,
    VerticalList
}
