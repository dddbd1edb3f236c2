/*
 * Lists the two layout styles a selector can take: horizontal strip or vertical list.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.more.ui

enum class MoreSelectorLayoutStyle {
    HorizontalStrip,
    VerticalList,
}
