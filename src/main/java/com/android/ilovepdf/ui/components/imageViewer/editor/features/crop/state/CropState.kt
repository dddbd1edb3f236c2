/*
 * Holds the observable Compose state of an image crop editor: the crop frame, the image's layout
 * bounds and viewport, and the user's zoom, pan and rotation. Layout updates and rotation changes
 * recompute the minimum image scale and then clamp the translation. Gestures move the frame or the
 * image, and the engine's cover tests keep the frame on the image. Crop and reset run in two
 * steps: a request method raises a flag or bumps a counter, and a later call completes it.
 * beginImageSession starts over for a new image by clearing geometry, load and interaction fields
 * and bumping sessionRevision.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropImageTransform
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropTouchTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.calculateMinimumScaleToCoverFrame
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.CROP_ROTATION_RANGE_DEGREES
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.clampFrameTranslationToVisibleImage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.clampImageTranslationToCoverFrame
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.isFrameCoveredByImage

import kotlin.math.abs

/**
 * Estado observable del recorte de una imagen.
 */
@Stable
class CropState {
    /**
     * Frame to crop, in the same coordinate space as imageBoundsRect and cropViewportRect; while
     * it has no area, requestCrop does nothing.
     */
    internal var cropFrameRect by mutableStateOf(Rect.Zero)
    /**
     * Layout rect of the image before translation, scale and rotation; cover tests apply those on
     * top of it.
     */
    internal var imageBoundsRect by mutableStateOf(Rect.Zero)
    /**
     * Area the frame may move and resize in; resizeBounds falls back to imageBoundsRect while this
     * rect has no area.
     */
    internal var cropViewportRect by mutableStateOf(Rect.Zero)
    /**
     * Lower bound on frame size; minimumWidth and minimumHeight combine it by max with each call's
     * minimumVertexDistance.
     */
    internal var minimumCropFrameSize by mutableStateOf(Size.Zero)
    /**
     * Raised only by requestCrop, and lowered by completeCropRequest or beginImageSession.
     */
    internal var pendingCropRequest by mutableStateOf(false)

    /** Estado de carga, que se reinicia con cada nueva sesión de imagen. */
    internal var loadedUri: Uri? = null
    internal var inSampleSize = 1

    /**
     * Set through updateRotationDegrees, which keeps it within ±CROP_ROTATION_RANGE_DEGREES; any
     * angle beyond SCALE_EPSILON makes the minimum scale come from the engine instead of staying
     * at 1.
     */
    internal var rotationDegrees by mutableFloatStateOf(0f)

    /**
     * Smallest visible scale allowed; it is 1 at zero angle and otherwise the engine's cover
     * scale, never below 1.
     */
    internal var minimumImageScale by mutableFloatStateOf(BASE_IMAGE_SCALE)

    /**
     * Offset added to imageBoundsRect to place the image; every write outside the resets to zero
     * goes through clampImageTranslationToCoverFrame.
     */
    internal var imageTranslation by mutableStateOf(Offset.Zero)
        private set

    /**
     * Zoom pedido por el usuario. La escala visible nunca baja de
     * `minimumImageScale`, pero conservar este valor permite recuperarlo cuando el mínimo baja.
     */
    private var preferredImageScale by mutableFloatStateOf(BASE_IMAGE_SCALE)
    /**
     * Written by setSourceImageSize and zeroed by beginImageSession.
     */
    internal var sourceImageSize by mutableStateOf(IntSize.Zero)
        private set
    /**
     * Bumped once per beginImageSession, after every other field has been reset.
     */
    internal var sessionRevision by mutableIntStateOf(0)
        private set
    /**
     * Bumped by each requestReset; beginImageSession does not clear it.
     */
    internal var resetRevision by mutableIntStateOf(0)
        private set

    /**
     * Se incrementa cada vez que el marco cambia por un gesto o por un ajuste a la imagen visible.
     */
    internal var frameGestureRevision by mutableIntStateOf(0)
        private set

    /**
     * Together with the gesture and reset flags, this feeds isInteracting; only the setter methods
     * change these three flags.
     */
    internal var isRotationInteractionActive by mutableStateOf(false)
        private set
    /**
     * Last handle grabbed; releaseHandle clears only isHandleGrabbed, so this value can still be
     * read after release until the next grab or session.
     */
    internal var grabbedHandle by mutableStateOf<CropTouchTarget?>(null)
        private set
    internal var isHandleGrabbed by mutableStateOf(false)
        private set
    private var isGestureInteractionActive by mutableStateOf(false)
    private var isResetInteractionActive by mutableStateOf(false)

    /**
     * True while any one of the three interaction flags is set.
     */
    internal val isInteracting: Boolean
        get() = isGestureInteractionActive || isResetInteractionActive || isRotationInteractionActive

    /** Escala visible de la imagen: la preferida, nunca por debajo de la mínima. */
    internal val displayImageScale: Float
        get() = maxOf(preferredImageScale, minimumImageScale)
    /**
     * Zoom ceiling of four times the current minimum, so it rises when rotation raises the
     * minimum.
     */
    private val maximumImageScale: Float
        get() = minimumImageScale * MAX_USER_ZOOM_MULTIPLIER

    /**
     * Raises the request at most once until completeCropRequest, and only for a frame with
     * positive width and height.
     */
    fun requestCrop() {
        if (pendingCropRequest.not() && cropFrameRect.width > 0f && cropFrameRect.height > 0f) {
            pendingCropRequest = true
        }
    }

    internal fun completeCropRequest() {
        pendingCropRequest = false
    }

    /** Restablece zoom y posición; el ángulo se restablece en `completeReset`. */
    fun requestReset() {
        preferredImageScale = BASE_IMAGE_SCALE
        imageTranslation = Offset.Zero
        // The counter changes on every call, even when zoom and position were already at rest; no
        // clamp runs here.
        resetRevision++
    }

    internal fun completeReset() {
        // Going through updateRotationDegrees also recomputes the minimum scale and clamps the
        // translation for the unrotated image.
        updateRotationDegrees(0f)
    }

    /** Reinicia el estado de la página para empezar con una nueva imagen. */
    internal fun beginImageSession() {
        // Geometry is zeroed, so requestCrop does nothing until a later updateViewport gives the
        // frame an area.
        cropFrameRect = Rect.Zero
        imageBoundsRect = Rect.Zero
        cropViewportRect = Rect.Zero
        minimumCropFrameSize = Size.Zero
        pendingCropRequest = false
        loadedUri = null
        inSampleSize = 1
        rotationDegrees = 0f
        minimumImageScale = BASE_IMAGE_SCALE
        imageTranslation = Offset.Zero
        preferredImageScale = BASE_IMAGE_SCALE
        sourceImageSize = IntSize.Zero
        frameGestureRevision = 0
        isGestureInteractionActive = false
        isResetInteractionActive = false
        isRotationInteractionActive = false
        grabbedHandle = null
        isHandleGrabbed = false
        sessionRevision++
    }

    internal fun grabHandle(handle: CropTouchTarget) {
        grabbedHandle = handle
        isHandleGrabbed = true
    }

    internal fun releaseHandle() {
        isHandleGrabbed = false
    }

    internal fun setGestureInteractionActive(active: Boolean) {
        isGestureInteractionActive = active
    }

    internal fun setResetInteractionActive(active: Boolean) {
        isResetInteractionActive = active
    }

    internal fun setRotationInteractionActive(active: Boolean) {
        isRotationInteractionActive = active
    }

    internal fun setSourceImageSize(width: Int, height: Int) {
        sourceImageSize = IntSize(width = width, height = height)
    }

    /**
     * Stores all layout rects first and only then recomputes the minimum scale and clamps, so the
     * checks see a consistent layout; the viewport defaults to the image bounds.
     */
    internal fun updateViewport(
        imageBoundsRect: Rect,
        cropFrameRect: Rect,
        minimumCropFrameSize: Size = Size.Zero,
        cropViewportRect: Rect = imageBoundsRect
    ) {
        this.imageBoundsRect = imageBoundsRect
        this.cropFrameRect = cropFrameRect
        this.minimumCropFrameSize = minimumCropFrameSize
        this.cropViewportRect = cropViewportRect
        refreshMinimumScaleAndClamp()
    }

    /**
     * Frame changes that arrive here leave frameGestureRevision untouched, but the method still
     * recomputes the minimum scale and clamps the translation.
     */
    internal fun updateAnimatedFrame(cropFrameRect: Rect) {
        this.cropFrameRect = cropFrameRect
        refreshMinimumScaleAndClamp()
    }

    internal fun updateRotationDegrees(value: Float) {
        // Out-of-range angles are clamped rather than rejected, and each call recomputes the
        // minimum scale for the new angle.
        rotationDegrees = value.coerceIn(-CROP_ROTATION_RANGE_DEGREES, CROP_ROTATION_RANGE_DEGREES)
        refreshMinimumScaleAndClamp()
    }

    /**
     * Aplica un pellizco con foco, preservando el punto de la imagen que estaba bajo el centroide.
     *
     * Las entradas no finitas se descartan antes del cálculo.
     */
    internal fun applyTransformGesture(
        zoomChange: Float,
        panChange: Offset,
        centroid: Offset
    ): Float {
        // Zoom starts from the visible scale, not the stored preference, so a pinch begins from
        // what is shown even when the minimum holds the image above preferredImageScale.
        val previousScale = displayImageScale
        // Zero, negative, infinite or NaN zoom counts as no zoom.
        val candidateScale = zoomChange
            .takeIf { it.isFinite() && it > 0f }
            ?: 1f
        // A change within SCALE_EPSILON of 1 keeps the stored preference; otherwise the product is
        // limited to 1 through maximumImageScale. Example: visible 1.5 and zoomChange 2 give 3,
        // which stays at 3 while the minimum is 1 and the maximum is 4.
        val nextPreferredScale = if (abs(candidateScale - 1f) > SCALE_EPSILON) {
            (previousScale * candidateScale)
                .coerceIn(BASE_IMAGE_SCALE, maximumImageScale)
        } else {
            preferredImageScale
        }
        val nextDisplayScale = maxOf(nextPreferredScale, minimumImageScale)
        // Ratio of new to old visible scale, with the divisor kept away from zero.
        val scaleChange = nextDisplayScale / previousScale.coerceAtLeast(SCALE_EPSILON)
        // Without a finite centroid, the displayed image centre stands in for it, which makes the
        // correction below zero.
        val limitedCentroid = centroid
            .takeIf { it.x.isFinite() && it.y.isFinite() }
            ?: imageBoundsRect.center + imageTranslation
        val limitedPan = panChange
            .takeIf { it.x.isFinite() && it.y.isFinite() }
            ?: Offset.Zero
        // Keeps the point under the centroid fixed. A point v from the displayed centre moves to
        // v·k when scaled by k, so the translation shifts by v·(1−k). Example: v = (100, 0) and k
        // = 2 give a correction of (−100, 0).
        val centroidCorrection = (limitedCentroid - imageBoundsRect.center - imageTranslation) *
            (1f - scaleChange)
        preferredImageScale = nextPreferredScale
        // Pan and focus correction are summed before a single clamp at the new visible scale.
        imageTranslation = clampImageTranslationToCoverFrame(
            imageRect = imageBoundsRect,
            frameRect = cropFrameRect,
            scale = nextDisplayScale,
            rotationDegrees = rotationDegrees,
            desiredTranslation =
                imageTranslation + limitedPan + centroidCorrection,
        )
        // If the clamp still left the frame uncovered and the angle is zero, the frame shrinks
        // around its centre instead.
        shrinkCropFrameToVisibleImage()
        // Returns the visible scale, which exceeds nextPreferredScale while the minimum is higher.
        return displayImageScale
    }

    /**
     * Mueve el marco desde su posición al inicio del gesto.
     *
     * Con zoom de usuario, la parte del desplazamiento que el viewport no admite se compensa
     * desplazando la imagen en sentido contrario.
     */
    internal fun moveCropFrame(
        sourceRect: Rect,
        sourceImageTranslation: Offset = imageTranslation,
        offset: Offset,
    ): Boolean {
        // Snapshots taken so the result can report whether anything moved.
        val previousFrame = cropFrameRect
        val previousTranslation = imageTranslation
        // With user zoom, the frame moves only within the bounds, and the part of the drag it
        // cannot take pans the image the other way.
        if (hasUserZoom()) {
            val movedFrame = moveFrameWithinViewport(sourceRect, offset)
            val appliedOffset = movedFrame.topLeft - sourceRect.topLeft
            // Example: an offset of (50, 0) with (20, 0) admitted moves the image by (−30, 0) from
            // sourceImageTranslation. Offsets are measured from the start of the gesture, so the
            // start values are used here, not the current ones.
            val correctedImageTranslation = sourceImageTranslation - (offset - appliedOffset)
            cropFrameRect = movedFrame
            imageTranslation = clampImageTranslationToCoverFrame(
                imageRect = imageBoundsRect,
                frameRect = movedFrame,
                scale = displayImageScale,
                rotationDegrees = rotationDegrees,
                desiredTranslation = correctedImageTranslation,
            )
            // A moved frame counts as a frame gesture and needs the minimum scale recomputed; a
            // pan alone does neither.
            if (previousFrame != cropFrameRect) {
                frameGestureRevision++
                refreshMinimumScaleAndClamp()
            }
            return previousFrame != cropFrameRect || previousTranslation != imageTranslation
        }
        // Without user zoom, the image stays where it is and clampFrameTranslationToVisibleImage
        // limits the offset against the placed image, the viewport, the scale and the angle.
        val clampedOffset = clampFrameTranslationToVisibleImage(
            imageBoundsRect.translate(imageTranslation),
            sourceRect,
            cropViewportRect,
            displayImageScale,
            rotationDegrees,
            offset
        )
        // Translating the start rect, not the current frame, keeps successive calls in one drag
        // from adding up.
        return updateFrameFromGesture(sourceRect.translate(clampedOffset))
    }

    /**
     * Desplaza la imagen cuando el marco toca un borde de los límites en la dirección del arrastre
     * y devuelve el desplazamiento aplicado.
     */
    internal fun autoPanImageFromFrameEdge(
        outwardDirection: Offset,
        distance: Float,
    ): Offset {
        // Works only with user zoom and a positive, finite distance; otherwise nothing moves and
        // zero is returned.
        if (hasUserZoom().not() || distance <= 0f ||
            distance.isFinite().not()
        ) {
            return Offset.Zero
        }
        val bounds = resizeBounds()
        // A tolerance of half a unit counts a frame resting on a bound as touching it.
        val touchesLeft = cropFrameRect.left <= bounds.left + EDGE_EPSILON
        val touchesTop = cropFrameRect.top <= bounds.top + EDGE_EPSILON
        val touchesRight = cropFrameRect.right >= bounds.right - EDGE_EPSILON
        val touchesBottom = cropFrameRect.bottom >= bounds.bottom - EDGE_EPSILON
        // On each axis where the frame touches the bound it is dragged toward, the image moves
        // against the drag. Example: dragging right at the right bound gives −1 on x.
        val direction = Offset(
            when {
                outwardDirection.x > 0f && touchesRight -> -1f
                outwardDirection.x < 0f && touchesLeft -> 1f
                else -> 0f
            },
            when {
                outwardDirection.y > 0f && touchesBottom -> -1f
                outwardDirection.y < 0f && touchesTop -> 1f
                else -> 0f
            },
        )
        val directionDistance = direction.getDistance()
        // With no touching edge in the drag direction, the image stays in place.
        if (directionDistance == 0f) return Offset.Zero
        val previousTranslation = imageTranslation
        // The direction is normalised, so a diagonal pan covers the distance in total. Example:
        // (−1, 1) with distance 10 gives about (−7.07, 7.07) before the clamp.
        imageTranslation = clampImageTranslationToCoverFrame(
            imageRect = imageBoundsRect,
            frameRect = cropFrameRect,
            scale = displayImageScale,
            rotationDegrees = rotationDegrees,
            desiredTranslation =
                imageTranslation + (direction / directionDistance) * distance,
        )
        // Returns the shift actually applied after clamping, which may be zero.
        return imageTranslation - previousTranslation
    }

    /** Redimensiona el marco desde una esquina o un lado, en forma libre o con relación fija. */
    internal fun resizeCropFrame(
        sourceRect: Rect,
        target: CropTouchTarget,
        frameSpec: CropFrameSpec?,
        amount: Offset,
        minimumVertexDistance: Float,
    ): Boolean {
        // Corners resize freely or keep frameSpec's ratio. A side under a fixed ratio, or any
        // other target, leaves the frame as it was.
        val candidate = when (target) {
            is CropTouchTarget.Corner -> {
                if (frameSpec == null) {
                    resizeFreeFormFrame(
                        sourceRect = sourceRect,
                        point = target,
                        amount = amount,
                        minimumVertexDistance = minimumVertexDistance
                    )
                } else {
                    resizeFixedRatioFrame(
                        sourceRect = sourceRect,
                        point = target,
                        frameSpec = frameSpec,
                        amount = amount,
                        minimumVertexDistance = minimumVertexDistance
                    )
                }
            }
            is CropTouchTarget.Side -> {
                if (frameSpec == null) {
                    resizeFreeFormSide(
                        sourceRect,
                        target,
                        amount,
                        minimumVertexDistance
                    )
                } else {
                    sourceRect
                }
            }
            else -> sourceRect
        }
        // Free form limits each axis on its own. A fixed ratio is limited in one search, and both
        // edges share one weight, so a start rect that already has the ratio keeps it.
        val clamped = if (frameSpec == null) {
            constrainFreeFormResizeToVisibleImage(
                sourceRect = sourceRect,
                desiredRect = candidate
            )
        } else {
            constrainResizeToVisibleImage(sourceRect = sourceRect, desiredRect = candidate)
        }
        return updateFrameFromGesture(clamped)
    }

    /** Cada borde se ajusta de forma independiente según la esquina arrastrada y los límites. */
    private fun resizeFreeFormFrame(
        sourceRect: Rect,
        point: CropTouchTarget.Corner,
        amount: Offset,
        minimumVertexDistance: Float,
    ): Rect {
        // All four edges are computed, but only the two that belong to the dragged corner are
        // used; the opposite edges stay at sourceRect.
        val nextLeft = adjustLeft(
            sourceRect.left + amount.x,
            sourceRect,
            minimumVertexDistance
        )
        val nextTop = adjustTop(
            sourceRect.top + amount.y,
            sourceRect,
            minimumVertexDistance
        )
        val nextRight = adjustRight(
            sourceRect.right + amount.x,
            sourceRect,
            minimumVertexDistance
        )
        val nextBottom = adjustBottom(
            sourceRect.bottom + amount.y,
            sourceRect,
            minimumVertexDistance
        )
        return when (point) {
            CropTouchTarget.Corner.TOP_LEFT ->
                Rect(nextLeft, nextTop, sourceRect.right, sourceRect.bottom)

            CropTouchTarget.Corner.TOP_RIGHT ->
                Rect(sourceRect.left, nextTop, nextRight, sourceRect.bottom)

            CropTouchTarget.Corner.BOTTOM_LEFT ->
                Rect(nextLeft, sourceRect.top, sourceRect.right, nextBottom)

            CropTouchTarget.Corner.BOTTOM_RIGHT ->
                Rect(sourceRect.left, sourceRect.top, nextRight, nextBottom)
        }
    }
    private fun resizeFreeFormSide(
        sourceRect: Rect,
        side: CropTouchTarget.Side,
        amount: Offset,
        minimumVertexDistance: Float,
    ): Rect {
        // Each side stays within resizeBounds and at least the minimum size from the opposite
        // side; the size check runs last, so it wins when the two conflict.
        val bounds = resizeBounds()
        return when (side) {
            CropTouchTarget.Side.LEFT -> sourceRect.copy(
                left = (sourceRect.left + amount.x)
                    .coerceAtLeast(bounds.left)
                    .coerceAtMost(sourceRect.right - minimumWidth(minimumVertexDistance))
            )

            CropTouchTarget.Side.TOP -> sourceRect.copy(
                top = (sourceRect.top + amount.y)
                    .coerceAtLeast(bounds.top)
                    .coerceAtMost(sourceRect.bottom - minimumHeight(minimumVertexDistance))
            )

            CropTouchTarget.Side.RIGHT -> sourceRect.copy(
                right = (sourceRect.right + amount.x)
                    .coerceAtMost(bounds.right)
                    .coerceAtLeast(sourceRect.left + minimumWidth(minimumVertexDistance))
            )

            CropTouchTarget.Side.BOTTOM -> sourceRect.copy(
                bottom = (sourceRect.bottom + amount.y)
                    .coerceAtMost(bounds.bottom)
                    .coerceAtLeast(sourceRect.top + minimumHeight(minimumVertexDistance))
            )
        }
    }

    private fun resizeFixedRatioFrame(
        sourceRect: Rect,
        point: CropTouchTarget.Corner,
        frameSpec: CropFrameSpec,
        amount: Offset,
        minimumVertexDistance: Float,
    ): Rect {
        // Used as height over width, since height is width × ratio below.
        val ratio = frameSpec.aspectRatio
        // The dragged corner decides which edges move, and the opposite corner stays fixed.
        val moveLeft = point == CropTouchTarget.Corner.TOP_LEFT ||
                point == CropTouchTarget.Corner.BOTTOM_LEFT
        val moveTop = point == CropTouchTarget.Corner.TOP_LEFT ||
                point == CropTouchTarget.Corner.TOP_RIGHT

        // En relación fija, arrastrar hacia afuera aumenta ambos ejes y hacia adentro los
        // reduce, conservando la relación de aspecto del marco.
        val horizontalOutward = if (moveLeft) -amount.x else amount.x
        // The vertical drag is converted into width units by dividing by the ratio.
        val verticalOutward = (if (moveTop) -amount.y else amount.y) / ratio
        val maximumMagnitude = maxOf(
            abs(horizontalOutward),
            abs(verticalOutward)
        )
        // Both axes are summed and then limited to the larger single one, so a diagonal drag does
        // not double the change and opposing drags partly cancel. Example: ratio 0.5, bottom-right
        // corner, amount (10, 10) gives 10 + 20 = 30, limited to 20; amount (10, −10) gives −10.
        val outwardDelta =
            (horizontalOutward + verticalOutward).coerceIn(
                -maximumMagnitude,
                maximumMagnitude
            )
        // Coordinates of the fixed corner: x goes in fixedRight and y in fixedBottom, whichever
        // corner is dragged.
        val fixedRight = if (moveLeft) sourceRect.right else sourceRect.left
        val fixedBottom = if (moveTop) sourceRect.bottom else sourceRect.top
        val bounds = resizeBounds()
        // Room between the fixed corner and the bound in the direction of growth.
        val availableWidth = if (moveLeft) {
            fixedRight - bounds.left
        } else {
            bounds.right - fixedRight
        }
        val availableHeight = if (moveTop) {
            fixedBottom - bounds.top
        } else {
            bounds.bottom - fixedBottom
        }
        // Width allowed by both axes; it is floored at zero, so a fixed corner outside the bounds
        // allows no width.
        val maximumWidth =
            minOf(availableWidth, availableHeight / ratio)
                .coerceAtLeast(0f)
        // Minimum taken from both axes in width units, capped at the maximum so coerceIn always
        // gets a valid range.
        val minimumWidth = maxOf(
            this.minimumWidth(minimumVertexDistance),
            this.minimumHeight(minimumVertexDistance) / ratio,
            0f,
        ).coerceAtMost(maximumWidth)
        // Example: a 200×100 frame at (100, 100) with ratio 0.5, bounds 0..400 × 0..300,
        // bottom-right corner and delta 20. The maximum width is min(300, 200 / 0.5) = 300, the
        // width becomes 220 and the height 110, giving (100, 100)–(320, 210).
        val width = (sourceRect.width + outwardDelta)
            .coerceIn(minimumWidth, maximumWidth)
        val height = width * ratio
        val left = if (moveLeft) fixedRight - width else fixedRight
        val top = if (moveTop) fixedBottom - height else fixedBottom
        val right = if (moveLeft) fixedRight else fixedRight + width
        val bottom = if (moveTop) fixedBottom else fixedBottom + height
        return Rect(left, top, right, bottom)
    }
    /**
     * Clamps the edge to the bounds first, then keeps it at least the minimum width from
     * sourceRect.right; the later check wins on conflict. The other three adjust methods mirror
     * this.
     */
    private fun adjustLeft(
        left: Float,
        sourceRect: Rect,
        minimumVertexDistance: Float
    ): Float {
        val bounds = resizeBounds()
        val clamped = left.coerceAtLeast(bounds.left)
        return clamped.coerceAtMost(
            sourceRect.right - minimumWidth(minimumVertexDistance)
        )
    }

    private fun adjustTop(
        top: Float,
        sourceRect: Rect,
        minimumVertexDistance: Float
    ): Float {
        val bounds = resizeBounds()
        val clamped = top.coerceAtLeast(bounds.top)
        return clamped.coerceAtMost(
            sourceRect.bottom - minimumHeight(minimumVertexDistance)
        )
    }

    private fun adjustRight(
        right: Float,
        sourceRect: Rect,
        minimumVertexDistance: Float
    ): Float {
        val bounds = resizeBounds()
        val clamped = right.coerceAtMost(bounds.right)
        return clamped.coerceAtLeast(
            sourceRect.left + minimumWidth(minimumVertexDistance)
        )
    }

    private fun adjustBottom(
        bottom: Float,
        sourceRect: Rect,
        minimumVertexDistance: Float
    ): Float {
        val bounds = resizeBounds()
        val clamped = bottom.coerceAtMost(bounds.bottom)
        return clamped.coerceAtLeast(
            sourceRect.top + minimumHeight(minimumVertexDistance)
        )
    }

    /**
     * The larger of the configured minimum frame width and the caller's vertex distance.
     */
    private fun minimumWidth(
        minimumVertexDistance: Float
    ): Float {
        return maxOf(
            minimumCropFrameSize.width,
            minimumVertexDistance
        )
    }

    private fun minimumHeight(
        minimumVertexDistance: Float
    ): Float {
        return maxOf(
            minimumCropFrameSize.height,
            minimumVertexDistance
        )
    }

    /**
     * Only a real change bumps frameGestureRevision and re-clamps; the result tells the caller
     * whether the frame moved.
     */
    private fun updateFrameFromGesture(frameRect: Rect): Boolean {
        if (cropFrameRect == frameRect) return false
        cropFrameRect = frameRect
        frameGestureRevision++
        refreshMinimumScaleAndClamp()
        return true
    }

    private fun shrinkCropFrameToVisibleImage() {
        // With a non-zero angle this returns at once, because the minimum scale covers the frame
        // there.
        if (abs(rotationDegrees) > SCALE_EPSILON) return
        // Scale the image would need at the current translation; if the visible scale already
        // reaches it, nothing shrinks.
        val minimumCoverScale = calculateMinimumScaleToCoverFrame(
            imageBoundsRect,
            cropFrameRect,
            rotationDegrees,
            imageTranslation,
        )
        if (minimumCoverScale <= displayImageScale + SCALE_EPSILON) return
        // Share of the frame taken by the minimum size, so the shrink does not cut below it.
        // Example: a minimum width of 180 on a 200-wide frame gives 0.9.
        val minimumFrameFraction =
            maxOf(
                minimumCropFrameSize.width / cropFrameRect.width,
                minimumCropFrameSize.height / cropFrameRect.height
            ).coerceIn(0f, 1f)
        // Example: visible scale 1 and needed scale 1.25 give a factor of 0.8, so a 200×100 frame
        // becomes 160×80 around the same centre.
        val frameShrinkFactor =
            maxOf(
                displayImageScale / minimumCoverScale,
                minimumFrameFraction
            )
        val center = cropFrameRect.center
        val halfSize = Offset(
            x = cropFrameRect.width *
                    frameShrinkFactor /
                    2f,
            y = cropFrameRect.height *
                    frameShrinkFactor /
                    2f
        )
        cropFrameRect =
            Rect(
                center - halfSize,
                center + halfSize
            )
        // Counted as a fit change; the minimum scale is not recomputed here.
        frameGestureRevision++
    }

    /** Desplaza el marco completo dentro de los límites; si no cabe, lo devuelve sin cambios. */
    private fun moveFrameWithinViewport(
        sourceRect: Rect,
        offset: Offset,
    ): Rect {
        val bounds = resizeBounds()
        // This guard also stops coerceIn below from getting a lower limit above its upper one,
        // which would throw.
        if (sourceRect.width > bounds.width || sourceRect.height > bounds.height) return sourceRect
        // Example: bounds 0..400 and a 100-wide frame at left 250 with offset 100 give left = 300.
        val left = (sourceRect.left + offset.x)
            .coerceIn(bounds.left, bounds.right - sourceRect.width)
        val top = (sourceRect.top + offset.y)
            .coerceIn(bounds.top, bounds.bottom - sourceRect.height)
        return Rect(left, top, left + sourceRect.width, top + sourceRect.height)
    }

    /** Límites para mover y redimensionar: el viewport si tiene área; si no, los de la imagen. */
    private fun resizeBounds(): Rect =
        cropViewportRect
            .takeIf { it.width > 0f && it.height > 0f }
            ?: imageBoundsRect

    /**
     * Limita por separado cada eje del arrastre libre: primero el horizontal y después el
     * vertical, de modo que el tope de un eje no bloquee el otro.
     */
    private fun constrainFreeFormResizeToVisibleImage(
        sourceRect: Rect,
        desiredRect: Rect,
    ): Rect {
        // Horizontal step: only left and right are taken from the desired rect.
        val horizontalRect = sourceRect.copy(
            left = desiredRect.left,
            right = desiredRect.right,
        )
        val horizontalLimited = constrainResizeToVisibleImage(
            sourceRect = sourceRect,
            desiredRect = horizontalRect,
        )
        // The vertical step starts from the horizontally limited rect.
        val gestureLimited = horizontalLimited.copy(
            top = desiredRect.top,
            bottom = desiredRect.bottom,
        )
        return constrainResizeToVisibleImage(
            sourceRect = horizontalLimited,
            desiredRect = gestureLimited,
        )
    }

    /**
     * Conserva el cambio pedido cuando queda dentro de la imagen. Solo cuando excede la cobertura,
     * recorta hacia la superficie observable interpolando entre origen y objetivo.
     */
    private fun constrainResizeToVisibleImage(
        sourceRect: Rect,
        desiredRect: Rect,
    ): Rect {
        if (sourceRect == desiredRect || isCoveredByCurrentImage(desiredRect)) {
            return desiredRect
        }
        // An uncovered start gives the search no covered point, so the frame stays as it was.
        if (isCoveredByCurrentImage(sourceRect).not()) return sourceRect

        // Binary search on the interpolation weight. lowerWeight always names a covered rect,
        // starting from the covered source.
        var lowerWeight = 0f
        var upperWeight = 1f
        // Twenty-four halvings narrow the weight to within 2^−24 of the requested change.
        repeat(24) {
            val middleWeight = (lowerWeight + upperWeight) / 2f
            val candidate = interpolateTo(
                sourceRect = sourceRect,
                desiredRect = desiredRect,
                weight = middleWeight,
            )
            if (isCoveredByCurrentImage(candidate)) {
                lowerWeight = middleWeight
            } else {
                upperWeight = middleWeight
            }
        }
        // Uses the last covered weight, so the result passes the cover test even if the true limit
        // lies slightly further.
        return interpolateTo(sourceRect, desiredRect, lowerWeight)
    }

    private fun isCoveredByCurrentImage(frameRect: Rect): Boolean {
        // Tests against the image as placed now: bounds shifted by the translation, at the visible
        // scale and current angle.
        val imageRect = imageBoundsRect.translate(imageTranslation)
        return isFrameCoveredByImage(
            imageRect = imageRect,
            frameRect = frameRect,
            scale = displayImageScale,
            rotationDegrees = rotationDegrees,
        )
    }

    /**
     * Linear blend of each edge: weight 0 gives sourceRect and weight 1 gives desiredRect.
     */
    private fun interpolateTo(
        sourceRect: Rect,
        desiredRect: Rect,
        weight: Float,
    ) = Rect(
        left = sourceRect.left + (desiredRect.left - sourceRect.left) * weight,
        top = sourceRect.top + (desiredRect.top - sourceRect.top) * weight,
        right = sourceRect.right + (desiredRect.right - sourceRect.right) * weight,
        bottom = sourceRect.bottom + (desiredRect.bottom - sourceRect.bottom) * weight,
    )

    /**
     * Looks only at the preference, so a minimum raised by rotation does not count as user zoom.
     */
    private fun hasUserZoom(): Boolean =
        preferredImageScale > BASE_IMAGE_SCALE + SCALE_EPSILON

    private fun refreshMinimumScaleAndClamp() {
        // At zero angle the minimum is 1; when rotated, the engine computes it for the current
        // frame and translation.
        val minimumScale = if (abs(rotationDegrees) > SCALE_EPSILON) {
            calculateMinimumScaleToCoverFrame(
                imageBoundsRect,
                cropFrameRect,
                rotationDegrees,
                imageTranslation,
            )
        } else {
            BASE_IMAGE_SCALE
        }.coerceAtLeast(BASE_IMAGE_SCALE)
        minimumImageScale = minimumScale
        // The preference is capped at the new maximum but never raised, because displayImageScale
        // already picks the minimum when it is larger.
        preferredImageScale = preferredImageScale.coerceAtMost(maximumImageScale)
        // Runs after the new minimum is stored, since the cover test reads displayImageScale.
        clampImageTranslation()
    }

    private fun clampImageTranslation() {
        // When the frame is already covered, the translation stays exactly as it is.
        if (isCoveredByCurrentImage(cropFrameRect)) {
            return
        }
        imageTranslation = clampImageTranslationToCoverFrame(
            imageRect = imageBoundsRect,
            frameRect = cropFrameRect,
            scale = displayImageScale,
            rotationDegrees = rotationDegrees,
            desiredTranslation = imageTranslation,
        )
    }

    /**
     * Current bounds, translation, visible scale and angle bundled for use outside this class.
     */
    internal val imageTransform: CropImageTransform
        get() = CropImageTransform(
            imageBoundsRect,
            imageTranslation,
            displayImageScale,
            rotationDegrees,
        )

    private companion object {
        // Neutral scale; the minimum and the stored preference never go below it.
        const val BASE_IMAGE_SCALE = 1f
        // Zoom ceiling as a multiple of minimumImageScale.
        const val MAX_USER_ZOOM_MULTIPLIER = 4f
        // Tolerance for scale comparisons, also used to treat tiny angles as zero.
        const val SCALE_EPSILON = 0.001f
        // Tolerance, in rect units, for a frame edge to count as touching a bound.
        const val EDGE_EPSILON = 0.5f
    }
}

/** A CropState kept across recompositions, starting at [initialRotationDegrees]. */
@Composable
fun rememberImageCropperState(initialRotationDegrees: Float = 0f): CropState =
    remember { CropState().apply { updateRotationDegrees(initialRotationDegrees) } }
