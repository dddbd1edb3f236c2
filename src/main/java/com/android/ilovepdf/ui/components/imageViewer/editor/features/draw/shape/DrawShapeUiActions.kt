/*
 * Bundles the shape drawing commands with callbacks for the fill and border color controls.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape

class DrawShapeUiActions(
    val commands: DrawShapeCommands,
    val onFillColorClicked: () -> Unit,
    val onBorderColorClicked: () -> Unit,
)
