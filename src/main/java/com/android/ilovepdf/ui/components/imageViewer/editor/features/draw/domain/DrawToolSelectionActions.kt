/*
 * Groups six draw-tool click callbacks; each defaults to an empty lambda, so callers pass only the
 * ones they handle.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

data class DrawToolSelectionActions(
    val onColorClicked: () -> Unit = {},
    val onBrushClicked: () -> Unit = {},
    val onShapeClicked: () -> Unit = {},
    val onTextClicked: () -> Unit = {},
    val onEraserClicked: () -> Unit = {},
    val onEraserLongClick: () -> Unit = {}
)
