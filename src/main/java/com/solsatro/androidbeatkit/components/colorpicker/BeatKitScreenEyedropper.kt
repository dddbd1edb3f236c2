/*
 * Shows a full-screen, undimmed dialog over the eyedropper state's screenshot bitmap so the user
 * can drag a magnifying lens and pick a pixel's color. ScreenEyedropper renders only while that
 * bitmap is non-null and wires the overlay's callbacks to the state's cancel, preview and confirm.
 * EyedropperOverlay stretches the bitmap over the whole overlay and tracks one pointer, sending
 * each sampled color to preview and the color at release to confirm. Overlay coordinates are
 * mapped to bitmap pixels in proportion to size, both in sampleBitmapColor and in the lens, so
 * sampling only matches the display once the overlay has been measured. lensOffset keeps the lens
 * beside the finger, and findActivity walks a context's wrapper chain.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButton
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButtonState
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography
import kotlin.math.roundToInt

@Composable
fun rememberScreenEyedropperState(pickerState: ColorPickerState): ScreenEyedropperState {
    // Keyed on pickerState, so the same state object survives recompositions and a new one is
    // built only when a different picker state is passed.
    return remember(pickerState) { ScreenEyedropperState(pickerState) }
}

@Composable
fun ScreenEyedropper(eyedropper: ScreenEyedropperState, title: String, selectedColor: Color) {
    // Emits nothing while there is no screenshot, so the dialog exists exactly as long as the
    // state holds a bitmap.
    val screenshot = eyedropper.screenshot ?: return
    // Turning off the platform default width and system-window fitting lets the dialog cover the
    // whole screen. A back press or other dismiss request goes to cancel, like the close button.
    Dialog(
        onDismissRequest = eyedropper::cancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val view = LocalView.current
        // Runs after every successful composition and clears the window's dim, so the screenshot
        // is shown at its own brightness instead of darkened behind the dialog.
        SideEffect {
            (view.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)
        }

        EyedropperOverlay(
            title = title,
            screenshot = screenshot,
            selectedColor = selectedColor,
            onCancel = eyedropper::cancel,
            onColorPreview = eyedropper::preview,
            onColorSelected = eyedropper::confirm,
        )
    }
}

@Composable
private fun EyedropperOverlay(
    title: String,
    screenshot: android.graphics.Bitmap,
    selectedColor: Color,
    onCancel: () -> Unit,
    onColorPreview: (Color) -> Unit,
    onColorSelected: (Color) -> Unit,
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    // Remembered per screenshot so the Compose wrapper is not rebuilt on every recomposition.
    val imageBitmap = remember(screenshot) { screenshot.asImageBitmap() }
    val density = LocalDensity.current
    // Stays Zero until the first layout pass, and every coordinate mapping below divides by this
    // size.
    var overlaySize by remember { mutableStateOf(IntSize.Zero) }
    var lensPosition by remember { mutableStateOf<Offset?>(null) }

    // Reruns whenever the overlay size changes, but the null check seeds the lens only once. For
    // example, a 1080x2340 overlay puts the lens at (540, 1170) and previews that pixel before any
    // touch.
    LaunchedEffect(overlaySize) {
        if (overlaySize != IntSize.Zero && lensPosition == null) {
            val initialPosition = Offset(
                x = overlaySize.width / 2f,
                y = overlaySize.height / 2f,
            )
            lensPosition = initialPosition
            onColorPreview(sampleBitmapColor(screenshot, overlaySize, initialPosition))
        }
    }

    // Must match the 128.dp size of the EyedropperLens Surface so lensOffset clamps with the real
    // lens size; at density 2.75 this is 352 px.
    val lensSizePx = with(density) { 128.dp.roundToPx() }
    val lensOuterGapPx = with(density) { 24.dp.roundToPx() }
    val lensTopThresholdPx = with(density) { 48.dp.roundToPx() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { overlaySize = it }
            .pointerInput(screenshot, overlaySize) {
                // Follow the pointer while pressed, then pick the color under it on release.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    var position = clampToBounds(down.position, overlaySize)
                    lensPosition = position
                    onColorPreview(sampleBitmapColor(screenshot, overlaySize, position))
                    while (true) {
                        val event = awaitPointerEvent()
                        // If the tracked pointer no longer appears in an event, tracking stops and
                        // the last clamped position is still confirmed below.
                        val change = event.changes.firstOrNull { it.id == down.id } ?: break
                        position = clampToBounds(change.position, overlaySize)
                        lensPosition = position
                        onColorPreview(sampleBitmapColor(screenshot, overlaySize, position))
                        change.consume()
                        // The release event itself updates position and preview before the loop
                        // exits, so the confirmed color is taken where the finger lifted.
                        if (!change.pressed) break
                    }
                    // Called after every gesture, including a plain tap, so any touch on the
                    // overlay ends the pick.
                    onColorSelected(sampleBitmapColor(screenshot, overlaySize, position))
                }
            },
    ) {
        // FillBounds stretches the bitmap exactly to the overlay. This is what makes the
        // proportional mapping in sampleBitmapColor and the lens line up with what the user sees.
        Image(
            bitmap = imageBitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )

        Surface(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(start = 24.dp, top = 12.dp, end = 24.dp),
            shape = RoundedCornerShape(28.dp),
            color = colors.surface.primary.copy(alpha = 0.94f),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = title,
                        style = typography.body.large.emphasized,
                        color = colors.text.primary,
                    )
                    Text(
                        text = "Drag and release to sample a color",
                        style = typography.body.small.regular,
                        color = colors.text.secondary,
                    )
                }
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .padding(2.dp),
                ) {
                    // Shows the selectedColor passed in by the caller, not the sampled color
                    // directly.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(10.dp),
                        color = selectedColor,
                    ) {}
                }
                BeatKitSpecificButton(
                    title = "Close eyedropper",
                    icon = BeatKitIcons.xClose,
                    state = BeatKitSpecificButtonState.Focused,
                    size = 40.dp,
                    showLabel = false,
                    onClick = onCancel,
                )
            }
        }

        // Copied to a local so the delegated state can be smart-cast to non-null.
        val currentLensPosition = lensPosition
        if (currentLensPosition != null) {
            val lensPositionOffset = lensOffset(
                position = currentLensPosition,
                overlaySize = overlaySize,
                lensSizePx = lensSizePx,
                spacingPx = lensOuterGapPx,
                topThresholdPx = lensTopThresholdPx,
            )
            // The offset lambda is applied at placement time, and aligning to TopStart makes
            // lensOffset's result an absolute position within the overlay.
            EyedropperLens(
                bitmap = imageBitmap,
                containerSize = overlaySize,
                samplePosition = currentLensPosition,
                previewColor = selectedColor,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset { lensPositionOffset },
            )
        }
    }
}

/**
 * Draws a round magnifier: a window of bitmap pixels around samplePosition, one third of the lens
 * in each dimension, scaled up to fill it (3x). On top come a ring in the preview color and a
 * white crosshair marking the sampled point.
 */
@Composable
private fun EyedropperLens(
    bitmap: ImageBitmap,
    containerSize: IntSize,
    samplePosition: Offset,
    previewColor: Color,
    modifier: Modifier = Modifier,
) {
    val lensPreviewColor = previewColor.copy(alpha = 0.95f)
    Surface(
        modifier = modifier.size(128.dp),
        shape = RoundedCornerShape(64.dp),
        color = Color.White.copy(alpha = 0.92f),
        tonalElevation = 0.dp,
        shadowElevation = 10.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(64.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val lensClipPath = Path().apply {
                    addOval(Rect(offset = Offset.Zero, size = size))
                }

                clipPath(path = lensClipPath) {
                    // At 352 px the lens shows a 117x117 bitmap-pixel window, so each source pixel
                    // covers about three lens pixels.
                    val zoomWidth = (size.width / 3f).roundToInt().coerceAtLeast(1)
                    val zoomHeight = (size.height / 3f).roundToInt().coerceAtLeast(1)
                    // Maps overlay x to bitmap x in proportion to size. With a 1080-wide overlay
                    // and a 540-wide bitmap, x = 540 becomes 270.
                    val zoomSourceX = (
                        samplePosition.x / containerSize.width *
                            bitmap.width
                        ).roundToInt()
                    val zoomSourceY = (
                        samplePosition.y / containerSize.height *
                            bitmap.height
                        ).roundToInt()
                    // Shifts the window so it stays inside the bitmap, which means near an edge
                    // the crosshair is no longer on the sampled pixel. For example, zoomSourceX 10
                    // with width 117 gives -48, clamped to 0.
                    val left = (zoomSourceX - zoomWidth / 2).coerceIn(
                        0,
                        bitmap.width - zoomWidth,
                    )
                    val top = (zoomSourceY - zoomHeight / 2).coerceIn(
                        0,
                        bitmap.height - zoomHeight,
                    )

                    drawImage(
                        image = bitmap,
                        srcOffset = androidx.compose.ui.unit.IntOffset(left, top),
                        srcSize = IntSize(zoomWidth, zoomHeight),
                        dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
                    )
                }

                // The radius is inset by half of the 4dp stroke, so the ring's outer edge lies
                // exactly on the lens border and is not clipped.
                drawCircle(
                    color = lensPreviewColor,
                    radius = size.minDimension / 2f - 2.dp.toPx(),
                    style = Stroke(width = 4.dp.toPx()),
                )
                drawCircle(
                    color = Color.White.copy(alpha = 0.95f),
                    radius = 14.dp.toPx(),
                    style = Stroke(width = 2.dp.toPx()),
                )
                drawLine(
                    color = Color.White.copy(alpha = 0.95f),
                    start = Offset(size.width / 2f, size.height / 2f - 20.dp.toPx()),
                    end = Offset(size.width / 2f, size.height / 2f + 20.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                )
                drawLine(
                    color = Color.White.copy(alpha = 0.95f),
                    start = Offset(size.width / 2f - 20.dp.toPx(), size.height / 2f),
                    end = Offset(size.width / 2f + 20.dp.toPx(), size.height / 2f),
                    strokeWidth = 2.dp.toPx(),
                )
            }
        }
    }
}

/**
 * Keeps a pointer that is dragged off the overlay on its edge. With width 1080, x = -15 becomes 0
 * and x = 1200 becomes 1080, one past the last pixel, which sampleBitmapColor then clamps.
 */
internal fun clampToBounds(position: Offset, bounds: IntSize): Offset {
    return Offset(
        x = position.x.coerceIn(0f, bounds.width.toFloat().coerceAtLeast(0f)),
        y = position.y.coerceIn(0f, bounds.height.toFloat().coerceAtLeast(0f)),
    )
}

internal fun sampleBitmapColor(bitmap: android.graphics.Bitmap, containerSize: IntSize, position: Offset): Color {
    // Raising the size to at least 1 avoids dividing by zero when sampling before the overlay is
    // measured.
    val containerWidth = containerSize.width.coerceAtLeast(1)
    val containerHeight = containerSize.height.coerceAtLeast(1)
    // Maps in proportion, then clamps to a valid pixel index. With a 1080x2340 overlay and a
    // 540x1170 bitmap, (540, 1170) samples (270, 585), and x = 1080 gives 540, which is clamped to
    // 539.
    val imageX = (position.x / containerWidth * bitmap.width).roundToInt()
        .coerceIn(0, bitmap.width - 1)
    val imageY = (position.y / containerHeight * bitmap.height).roundToInt()
        .coerceIn(0, bitmap.height - 1)
    // getPixel returns a packed ARGB int, which Color(Int) reads as ARGB.
    return Color(bitmap.getPixel(imageX, imageY))
}

/**
 * Centers the lens horizontally on the finger and puts it above the finger when there is room,
 * otherwise below, then clamps it inside the overlay.
 */
private fun lensOffset(
    position: Offset,
    overlaySize: IntSize,
    lensSizePx: Int,
    spacingPx: Int,
    topThresholdPx: Int,
): IntOffset {
    val maxX = (overlaySize.width - lensSizePx).coerceAtLeast(0)
    val maxY = (overlaySize.height - lensSizePx).coerceAtLeast(0)
    val x = (position.x - lensSizePx / 2f).roundToInt().coerceIn(0, maxX)
    // At density 2.75 (lens 352, gap 66, threshold 132), y = 1000 is above 484, so the lens top
    // goes to 1000 - 352 - 66 = 582. For y = 300 the lens goes below the finger, at 366.
    val yBase = if (position.y > lensSizePx + topThresholdPx) {
        position.y - lensSizePx - spacingPx
    } else {
        position.y + spacingPx
    }
    // maxY is clamped at 0 so an overlay shorter than the lens still gives a valid range.
    val y = yBase.roundToInt().coerceIn(0, maxY)
    return IntOffset(x, y)
}

/**
 * Follows baseContext through nested wrappers and returns the first Activity. It returns null once
 * it reaches a context that is not a ContextWrapper.
 */
internal fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
