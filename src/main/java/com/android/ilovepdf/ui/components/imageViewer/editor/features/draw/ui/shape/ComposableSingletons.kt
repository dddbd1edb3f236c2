/*
 * Holds two reusable composable lambdas that each draw a handle dot, one at the shape handle size
 * and one at the radius handle size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.runtime.Composable

@Suppress("unused")
internal object `ComposableSingletons$DrawShapeItemKt` {
    internal val handleDotContent: @Composable () -> Unit = @Composable {
        HandleDot(DrawShapeHandleVisualSize)
    }

    internal val radiusHandleDotContent: @Composable () -> Unit = @Composable {
        HandleDot(ShapeRadiusHandleVisualSize)
    }
}
