/*
 * Groups the callbacks for text formatting controls: style, alignment and size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

class DrawTextFormatActions(
    val onNormalStyleClicked: () -> Unit,
    val onBoldClicked: () -> Unit,
    val onItalicClicked: () -> Unit,
    val onUnderlineClicked: () -> Unit,
    val onAlignmentClicked: () -> Unit,
    val onTextSizeChanged: (Int) -> Unit,
    val onTextSizeChangeFinished: () -> Unit
)
