/*
 * Holds the text tool settings: a size slider value that defaults to 30 and a font id that
 * defaults to "system".
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

import androidx.compose.runtime.Immutable

@Immutable
data class TextToolState(
    val sizeSliderValue: Int = 30,
    val selectedFontId: String = "system",
)
