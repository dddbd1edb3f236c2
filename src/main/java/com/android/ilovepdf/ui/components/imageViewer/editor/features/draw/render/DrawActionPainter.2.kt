package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Ambient [DrawActionPainter] available to Compose descendants of the viewer.
 */
val LocalDrawActionPainter: ProvidableCompositionLocal<DrawActionPainter> =
    staticCompositionLocalOf { DrawActionPainter() }
