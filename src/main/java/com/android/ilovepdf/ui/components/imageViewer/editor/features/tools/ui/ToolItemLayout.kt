/*
 * Picks whether ToolItem stacks its icon above the label or beside it.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui

enum class ToolItemLayout {
    IconTop,
    ListRow
}
