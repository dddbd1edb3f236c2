/*
 * Holds one toolbar menu entry: icon resource, label and a generic identifier.
 */
package com.android.ilovepdf.ui.components.home

data class ToolbarExtraAction<T>(
    val iconRes: Int,
    val text: String,
    val id: T
)
