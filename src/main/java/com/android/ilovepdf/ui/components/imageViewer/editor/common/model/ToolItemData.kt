/*
 * Pairs a tool's display name with an integer icon resource id.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.model

data class ToolItemData(
    val name: String,
    val iconRes: Int
)
