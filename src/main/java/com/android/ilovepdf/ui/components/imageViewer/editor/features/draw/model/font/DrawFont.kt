package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font

import androidx.compose.ui.text.font.FontFamily

/**
 * A single font the draw tool can render text in.
 *
 * [fontFamily] is the Compose representation, while [id] uniquely identifies the font.
 */
data class DrawFont(
    val id: String,
    val displayName: String,
    val category: DrawFontCategory,
    val fontFamily: FontFamily
)
