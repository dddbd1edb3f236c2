/*
 * Decodes an image from a Uri at a size that fits the container, then hosts an interactive crop
 * editor over the decoded bitmap. ImageCropperFromUri starts a CropState session for each uri and
 * stores the uri and sample factor once decoding succeeds. It composes the cropper only after a
 * decoded result exists. The cropper reacts to counters and flags on the shared CropState: a new
 * reset revision animates rotation back to zero, and viewport changes re-resolve the crop frame by
 * snapping or animating. A pending crop request runs the export and reports the result or the
 * failure through callbacks.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropImageLayer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropOverlayLayer
import java.util.concurrent.CancellationException

@Composable
fun ImageCropperFromUri(
    uri: Uri,
    state: CropState,
    callbacks: CropperCallbacks,
    modifier: Modifier = Modifier,
    config: CropConfig = CropConfig(),
) {
    // Keyed on uri, so recomposing with the same uri does not start a new session; a new uri bumps
    // the session and clears per-session state below.
    LaunchedEffect(uri) {
        state.beginImageSession()
    }

    BoxWithConstraints(modifier = modifier) {
        // The decode target is the largest size the container allows, so the bitmap need not be
        // much larger than what can be shown.
        val targetSize = IntSize(
            width = constraints.maxWidth,
            height = constraints.maxHeight,
        )
        // The result stays null until decoding finishes; the success callback records the sample
        // factor and the uri, and the crop export later uses the uri to choose a source-based crop
        // over cropping the preview bitmap.
        val decodeResult = rememberDecodedBitmapResult(
            uri = uri,
            targetSize = targetSize,
            onDecodeSuccess = { result ->
                state.loadedUri = uri
                state.inSampleSize = result.inSampleSize
            },
            onDecodeFailure = callbacks.onFailedToLoadImage,
        )
        // Nothing is drawn while decoding is pending or after it fails; failures reach the caller
        // only through onFailedToLoadImage.
        decodeResult?.let { result ->
            ImageCropper(
                bitmap = result.imageBitmap,
                state = state,
                callbacks = callbacks,
                modifier = Modifier.matchParentSize(),
                config = config,
            )
        }
    }
}

@Composable
private fun ImageCropper(
    bitmap: ImageBitmap,
    state: CropState,
    callbacks: CropperCallbacks,
    modifier: Modifier = Modifier,
    config: CropConfig = CropConfig(),
) {
    val density = LocalDensity.current
    val spacing = ILovePDFSpacing.current
    // Edge tolerance is passed to both the gesture input and the overlay, so the touch area around
    // the frame matches the drawn handles.
    val cropFrameEdgePaddingPx = remember { with(density) { spacing.lg.toPx() } }
    // The insets shrink the container into the rect the image is fitted into, leaving room for
    // handles at the edges.
    val horizontalInsetPx = remember(density, spacing) { with(density) { spacing.lg.toPx() } }
    val verticalInsetPx = remember(density, spacing) { with(density) { spacing.lg.toPx() } }
    val initialFrameSpec = config.initialFrameSpec
    // Null until both source dimensions are positive; it is a key of the viewport effect, so the
    // frame is resolved again once the real source size is known.
    val decodedSourceSize = state.sourceImageSize.takeIf { it.width > 0 && it.height > 0 }
    // Each crop session resolves its initial frame once.
    var hasInitializedFrame by remember(state, state.sessionRevision) {
        mutableStateOf(false)
    }
    // Last frame spec applied to the viewport.
    var lastAppliedFrameSpec by remember(state, state.sessionRevision) {
        mutableStateOf<CropFrameSpec?>(null)
    }
    // Last reset revision resolved against the viewport.
    var lastResolvedResetRevision by remember(state, state.sessionRevision) {
        // Starts at the current revision, so a fresh session does not treat an existing revision
        // as a reset still to animate.
        mutableIntStateOf(state.resetRevision)
    }
    // Last reset revision whose rotation animation has finished.
    var lastAnimatedResetRevision by remember(state, state.sessionRevision) {
        mutableIntStateOf(state.resetRevision)
    }
    LaunchedEffect(state.resetRevision, state.sessionRevision) {
        val targetRevision = state.resetRevision
        // Also covers the first launch of a session, where both revisions start equal.
        if (targetRevision == lastAnimatedResetRevision) {
            return@LaunchedEffect
        }

        state.setResetInteractionActive(true)
        try {
            // Rotation eases from its current value to zero over 240 ms; for example, starting at
            // 90, each frame pushes an intermediate angle such as 45 into the state.
            Animatable(
                initialValue = state.rotationDegrees,
            ).animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 240,
                    easing = FastOutSlowInEasing,
                ),
            ) {
                state.updateRotationDegrees(value)
            }
        } finally {
            // Clear the pending reset after the animation scope exits, even when interrupted by a newer revision.
            state.completeReset()
            state.setResetInteractionActive(false)
            // Set even when a newer revision cancels this effect, so the relaunched effect sees a
            // different target and still runs its own animation.
            lastAnimatedResetRevision = targetRevision
        }
    }

    BoxWithConstraints(
        modifier = modifier.clipToBounds().cropGestureInput(
            frameSpec = initialFrameSpec,
            state = state,
            tolerance = cropFrameEdgePaddingPx,
            onZoomIndicatorChanged = callbacks.onIndicatorChanged,
        ),
    ) {
        val context = LocalContext.current

        val constraintsSize = Size(
            width = constraints.maxWidth.toFloat(),
            height = constraints.maxHeight.toFloat(),
        )
        val bitmapCropRect = constraintsSize.toInsetRect(
            horizontalInset = horizontalInsetPx,
            verticalInset = verticalInsetPx,
        )

        // The effect is keyed on the flag, so it runs when a request is raised and returns at once
        // when the flag goes back to false.
        val submitRequestId = state.pendingCropRequest
        LaunchedEffect(submitRequestId) {
            if (!state.pendingCropRequest) {
                return@LaunchedEffect
            }

            try {
                // With a known uri the crop goes through cropSampledImage, which takes the uri and
                // the state along with the possibly downsampled bitmap; without one, the displayed
                // bitmap itself is cropped.
                val croppedImage = state.loadedUri
                    ?.let { uri ->
                        cropSampledImage(
                            context = context,
                            bitmap = bitmap,
                            uri = uri,
                            state = state,
                        )
                    }
                    ?: cropBitmap(
                        bitmap = bitmap.asAndroidBitmap(),
                        state = state,
                    )
                        .asImageBitmap()

                callbacks.onImageCropped(croppedImage)
                state.completeCropRequest()
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                // The request is cleared before the failure is reported, so the caller sees no
                // pending request when handling the error.
                state.completeCropRequest()
                callbacks.onFailedToCropImage(exception)
            }
        }

        /**
         * recalculate image position when any of the following inputs change:
         *
         * - bitmap → new image loaded
         * - initial frame spec → new frame target
         * - constraints → container resized
         * - reset or session revision → reset requested or new session
         * - decoded source size → source dimensions known
         */
        LaunchedEffect(
            bitmap,
            config.initialFrameSpec,
            constraints,
            state.resetRevision,
            state.sessionRevision,
            decodedSourceSize,
        ) {
            // A reset revision not yet resolved forces the resolver to reset the frame instead of
            // carrying the previous frame over to the new image bounds.
            val resetRevisionChanged = state.resetRevision != lastResolvedResetRevision
            val frameUpdate = resolveViewportFrameUpdate(
                previousImageBounds = state.imageBoundsRect,
                previousFrameRect = state.cropFrameRect,
                nextImageBounds = calculateImagePosition(
                    bitmap = bitmap,
                    contentBounds = bitmapCropRect,
                ),
                cropFrameSpec = config.initialFrameSpec,
                sourceImageSize = decodedSourceSize,
                hasInitializedFrame = hasInitializedFrame,
                lastAppliedFrameSpec = lastAppliedFrameSpec,
                forceReset = resetRevisionChanged,
            )
            // Mark the initial frame as handled once the resolver reports it.
            if (frameUpdate.shouldMarkInitialized) {
                hasInitializedFrame = true
            }
            // Recorded after every resolution so the next run can tell whether the configured spec
            // changed in between.
            lastAppliedFrameSpec = config.initialFrameSpec
            lastResolvedResetRevision = state.resetRevision
            // Snap writes bounds and frame in one step; Animate moves the frame over time and may
            // stop applying it partway if the user grabs the frame.
            when (frameUpdate.updateMode) {
                FrameUpdateMode.Snap -> {
                    state.updateViewport(
                        imageBoundsRect = frameUpdate.imageBoundsRect,
                        cropFrameRect = frameUpdate.frameRect,
                        minimumCropFrameSize = frameUpdate.minimumFrameSize,
                        cropViewportRect = bitmapCropRect,
                    )
                }

                FrameUpdateMode.Animate -> {
                    animateViewportFrameUpdate(
                        state = state,
                        frameUpdate = frameUpdate,
                        cropViewportRect = bitmapCropRect,
                    )
                }
            }
        }

        // The image is drawn with the state's current transform and clipped to the same inset rect
        // used to fit it.
        CropImageLayer(
            bitmap = bitmap,
            transform = state.imageTransform,
            imageClipRect = bitmapCropRect,
            config = config,
            modifier = Modifier.matchParentSize(),
        )

        // Side handles are shown only when no fixed initial frame spec is configured.
        CropOverlayLayer(
            offset = state.cropFrameRect.topLeft,
            size = state.cropFrameRect.size,
            tolerance = cropFrameEdgePaddingPx,
            config = config,
            isInteracting = state.isInteracting,
            isRotating = state.isRotationInteractionActive,
            showSideHandles = initialFrameSpec == null,
            modifier = Modifier.matchParentSize(),
        )
    }
}

/**
 * Final export dimensions, scaled up from the downsampled preview bitmap when needed.
 */
private fun cropOutputSize(
    bitmap: ImageBitmap,
    state: CropState,
): IntSize {
    // Without laid-out bounds or a frame there is nothing to map, so the size is zero.
    if (state.imageBoundsRect.isEmpty || state.cropFrameRect.isEmpty) {
        return IntSize.Zero
    }

    // For a downsampled preview, the recorded source size is used if known; otherwise it is
    // estimated from the bitmap, e.g. 1000×750 with sample 4 gives 4000×3000. Without downsampling
    // the bitmap size is the source size.
    val sourceSize = if (state.inSampleSize > 1) {
        state.sourceImageSize
            .takeIf { it.width > 0 && it.height > 0 }
            ?: IntSize(
                width = bitmap.width * state.inSampleSize,
                height = bitmap.height * state.inSampleSize,
            )
    } else {
        IntSize(
            width = bitmap.width,
            height = bitmap.height,
        )
    }

    // Both rects are in view coordinates; the helper receives them with the source pixel size and
    // returns the width and height as a pair.
    return computeOutputBitmapSize(
        sourceWidth = sourceSize.width,
        sourceHeight = sourceSize.height,
        imageRect = state.imageBoundsRect,
        frameRect = state.cropFrameRect,
    ).let { (width, height) ->
        IntSize(
            width = width,
            height = height,
        )
    }
}

/**
 * Animates the crop frame to the new target; frames stop being applied once a gesture changes the frame.
 */
private suspend fun animateViewportFrameUpdate(
    state: CropState,
    frameUpdate: ViewportFrameUpdate,
    cropViewportRect: Rect,
) {
    // New image bounds apply at once while the frame stays at its old rect, so the animation
    // starts from where the user last saw the frame.
    val previousFrameRect = state.cropFrameRect
    state.updateViewport(
        imageBoundsRect = frameUpdate.imageBoundsRect,
        cropFrameRect = previousFrameRect,
        minimumCropFrameSize = frameUpdate.minimumFrameSize,
        cropViewportRect = cropViewportRect,
    )

    // Snapshot of the gesture counter; if a gesture changes it, the remaining frames are skipped
    // while the spring runs out unapplied.
    val gestureRevision = state.frameGestureRevision
    Animatable(
        initialValue = previousFrameRect,
        typeConverter = Rect.VectorConverter,
    ).animateTo(
        targetValue = frameUpdate.frameRect,
        animationSpec = spring(
            dampingRatio = 0.75f,
            stiffness = 500f
        ),
    ) {
        if (state.frameGestureRevision != gestureRevision) {
            return@animateTo
        }
        state.updateAnimatedFrame(value)
    }
}
