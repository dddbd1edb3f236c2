package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.runtime.Composable

@Suppress("unused")
internal object `ComposableSingletons$DrawShapeItemKt` {
    /**
     * Stored as object vals so each HandleDot lambda is one shared instance, differing only in
     * size.
     */
    internal val `lambda$1009337870`: @Composable () -> Unit = @Composable {
        HandleDot(DrawShapeHandleVisualSize)
    }

    internal val `lambda$-1801449465`: @Composable () -> Unit = @Composable {
        HandleDot(ShapeRadiusHandleVisualSize)
    }
}
