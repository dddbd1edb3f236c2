/*
 * Maps an image transform state onto a DrawObjectOrientation, carrying over the rotation in
 * degrees and the horizontal and vertical flips one to one.
 */
@file:JvmName("DrawObjectOrientationKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState

internal fun ImageTransformState.toDrawObjectOrientation(): DrawObjectOrientation =
    DrawObjectOrientation(
        rotationOffset = rotationDegrees,
        isFlippedH = isHorizontallyFlipped,
        isFlippedV = isVerticallyFlipped,
    )
