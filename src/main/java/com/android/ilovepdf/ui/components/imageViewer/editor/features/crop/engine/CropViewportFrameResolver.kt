/*
 * Decides how the crop frame follows a change of image bounds or frame spec. It returns the new
 * bounds, frame and minimum frame size, whether to snap or animate, and whether the caller should
 * mark the frame initialized. The default frame and the minimum are always computed from the next
 * bounds, and the checks run in priority order with the first match winning.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec

internal fun resolveViewportFrameUpdate(
    previousImageBounds: Rect,
    previousFrameRect: Rect,
    nextImageBounds: Rect,
    cropFrameSpec: CropFrameSpec?,
    sourceImageSize: IntSize?,
    hasInitializedFrame: Boolean,
    lastAppliedFrameSpec: CropFrameSpec?,
    forceReset: Boolean = false,
): ViewportFrameUpdate {
    val defaultFrameRect = calculateFrameRect(
        imageRect = nextImageBounds,
        cropFrameSpec = cropFrameSpec,
        sourceImageSize = sourceImageSize,
    )
    val minimumCropFrameSize = calculateMinimumCropFrameSize(
        imageRect = nextImageBounds,
        sourceImageSize = sourceImageSize,
    )
    val shouldApplyDefaultFrame = !hasInitializedFrame || previousFrameRect.isEmpty || previousFrameRect == Rect.Zero
    val shouldAnimateFrameReset = hasInitializedFrame && cropFrameSpec != lastAppliedFrameSpec

    // A forced reset animates to the default frame even before initialization and leaves
    // shouldMarkInitialized false.
    if (forceReset) {
        return ViewportFrameUpdate(
            imageBoundsRect = nextImageBounds,
            frameRect = defaultFrameRect,
            minimumFrameSize = minimumCropFrameSize,
            updateMode = FrameUpdateMode.Animate,
            shouldMarkInitialized = false,
        )
    }

    // The first frame, or a lost one, snaps to the default. This is the only case that asks to be
    // marked initialized.
    if (shouldApplyDefaultFrame) {
        return ViewportFrameUpdate(
            imageBoundsRect = nextImageBounds,
            frameRect = defaultFrameRect,
            minimumFrameSize = minimumCropFrameSize,
            updateMode = FrameUpdateMode.Snap,
            shouldMarkInitialized = true,
        )
    }

    // After initialization, a spec that differs from lastAppliedFrameSpec animates back to the
    // default frame for the new spec.
    if (shouldAnimateFrameReset) {
        return ViewportFrameUpdate(
            imageBoundsRect = nextImageBounds,
            frameRect = defaultFrameRect,
            minimumFrameSize = minimumCropFrameSize,
            updateMode = FrameUpdateMode.Animate,
            shouldMarkInitialized = false,
        )
    }

    // Otherwise the user's frame keeps the same relative position in the new bounds. If either
    // bounds lacks area, it falls back to snapping to the default frame.
    return if (previousImageBounds.hasArea() && nextImageBounds.hasArea()) {
        ViewportFrameUpdate(
            imageBoundsRect = nextImageBounds,
            frameRect = preserveCropFrameInImageBounds(
                frameRect = previousFrameRect,
                previousImageBounds = previousImageBounds,
                nextImageBounds = nextImageBounds,
            ),
            minimumFrameSize = minimumCropFrameSize,
            updateMode = FrameUpdateMode.Snap,
            shouldMarkInitialized = false,
        )
    } else {
        ViewportFrameUpdate(
            imageBoundsRect = nextImageBounds,
            frameRect = defaultFrameRect,
            minimumFrameSize = minimumCropFrameSize,
            updateMode = FrameUpdateMode.Snap,
            shouldMarkInitialized = false,
        )
    }
}
