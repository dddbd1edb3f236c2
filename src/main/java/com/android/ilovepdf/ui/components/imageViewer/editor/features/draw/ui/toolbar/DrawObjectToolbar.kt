/*
 * Places a floating toolbar beside a drawn object on the viewport, and supplies the parts used to
 * build it: tap chips, an icon wrapper, a thin separator and a 0..100 slider. The container
 * projects the object's local rect into viewport space and learns the toolbar's pixel size through
 * a modifier it hands to the content. It then picks a position below the object, above it, or
 * pinned to the bottom, clamped inside the side margins. A long-press drag overrides that position
 * for the current objectKey. The slider turns taps and drags into values and wraps each change in
 * start and finish callbacks.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.ViewportRect
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle

import kotlin.math.roundToInt

/**
 * Kept between the toolbar and every viewport edge, both when the position is computed and while
 * it is dragged.
 */
internal val DrawObjectToolbarSideMargin = 16.dp
internal val DrawObjectToolbarCornerRadius = 14.dp
internal val DrawObjectToolbarChipSize = 32.dp
/**
 * Shared by the separator and the unfilled part of the slider track.
 */
internal val DrawObjectToolbarHairline: Color = Color.White.copy(alpha = 0.14f)

private val DrawObjectToolbarSliderHeight = 28.dp
private val DrawObjectToolbarSliderGap = 8.dp
private val DrawObjectToolbarSliderLeadingSize = 22.dp
private val DrawObjectToolbarValueWidth = 46.dp
private val DrawObjectToolbarTrackHeight = 4.dp
private val DrawObjectToolbarKnobSize = 13.dp

@Composable
internal fun DrawObjectToolbarContainer(
    objectKey: String,
    localRect: ViewportRect,
    projection: DrawViewportProjection,
    fallbackSize: DpSize,
    modifier: Modifier = Modifier,
    content: @Composable (Modifier) -> Unit,
) {
    val density = LocalDensity.current
    val margin = with(density) { DrawObjectToolbarSideMargin.toPx() }
    val gap = with(density) { ILovePDFSpacing.current.sm.toPx() }

    // Last measured pixel size of the content, 0 until onSizeChanged reports; each update
    // recomposes and re-places the toolbar.
    var width by remember { mutableIntStateOf(0) }
    var height by remember { mutableIntStateOf(0) }
    // Until the toolbar has been measured, the fallback size is used for placement.
    val toolbarWidth = if (width > 0) width.toFloat() else with(density) { fallbackSize.width.toPx() }
    val toolbarHeight = if (height > 0) height.toFloat() else with(density) { fallbackSize.height.toPx() }
    // Cached per rect and projection pair, so an unchanged object is not re-projected on every
    // recomposition.
    val projected = remember(localRect, projection) { projection.project(localRect) }
    val viewport = projection.viewportSize

    // Prefer below the object, then above it, otherwise pin to the bottom edge.
    val anchorBottom = projected.bottom + gap
    val anchorTop = projected.top - toolbarHeight - gap
    // Example: viewport height 1000, margin 40, gap 16, toolbar 120, projected.bottom 800 gives
    // anchorBottom 816, and 936 <= 960 fits below; with bottom 850, 986 > 960, so the above
    // position is tried next.
    val fitsBottom = anchorBottom + toolbarHeight <= viewport.height - margin
    val anchorY = when {
        fitsBottom -> anchorBottom
        anchorTop >= margin -> anchorTop
        else -> (viewport.height - toolbarHeight - margin).coerceAtLeast(margin)
    }
    // Falls back to margin when the toolbar is wider than the space between the margins, so
    // coerceIn below never gets an empty range, which would throw.
    val maxX = (viewport.width - toolbarWidth - margin).coerceAtLeast(margin)
    // Centres the toolbar on the object: left 100, width 200 and toolbar 300 give 100 + (-100)/2 =
    // 50, which is then raised to the margin if smaller.
    val anchorX = (projected.left + (projected.width - toolbarWidth) / 2f)
        .coerceIn(margin, maxX)
    val anchor = Offset(anchorX, anchorY)

    // Position chosen by the user via long-press drag; reset when the object changes.
    var manualOffset by remember(objectKey) { mutableStateOf<Offset?>(null) }
    // Clamping on every composition keeps a stored offset on screen after the viewport or the
    // toolbar size changes.
    val effective = (manualOffset ?: anchor).coerceToViewport(margin, maxX, viewport, toolbarHeight)

    // These keys restart the detector when placement inputs change, so its lambdas read the
    // current anchor and bounds.
    val dragModifier = Modifier.pointerInput(objectKey, anchor, viewport, toolbarWidth, toolbarHeight) {
        detectDragGesturesAfterLongPress(
            onDragStart = { if (manualOffset == null) manualOffset = anchor },
            onDrag = { change, drag ->
                change.consume()
                manualOffset = (manualOffset ?: anchor)
                    .plus(drag)
                    .coerceToViewport(margin, maxX, viewport, toolbarHeight)
            },
        )
    }
    // One modifier carries both dragging and size tracking; the content must apply it to its root
    // for either to work.
    val sizedModifier = dragModifier.onSizeChanged {
        width = it.width
        height = it.height
    }

    // Fills the available space and measures and places only the first child, at the effective
    // offset; any other children are neither measured nor placed.
    Layout(
        content = { content(sizedModifier) },
        modifier = modifier.fillMaxSize(),
    ) { measurables, constraints ->
        val placeable = measurables.firstOrNull()?.measure(
            constraints.copy(minWidth = 0, minHeight = 0),
        )
        layout(constraints.maxWidth, constraints.maxHeight) {
            placeable?.place(effective.x.roundToInt(), effective.y.roundToInt())
        }
    }
}

/**
 * Uses the same bounds as the anchor: x within margin..maxX, and y within margin..maxY, where maxY
 * falls back to margin when the toolbar is too tall.
 */
private fun Offset.coerceToViewport(margin: Float, maxX: Float, viewport: Size, toolbarHeight: Float): Offset {
    val maxY = (viewport.height - toolbarHeight - margin).coerceAtLeast(margin)
    return Offset(x.coerceIn(margin, maxX), y.coerceIn(margin, maxY))
}

@Composable
internal fun DrawObjectToolbarChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = DrawObjectToolbarChipSize,
    contentDescription: String? = null,
    content: @Composable () -> Unit,
) {
    // A remembered source with a null indication gives clicks with no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick, onClickLabel = contentDescription),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
internal fun DrawObjectToolbarChipIcon(
    isActive: Boolean,
    icon: @Composable (BeatKitIconStyle?) -> Unit,
) {
    val colors = ILovePDFColors.current
    Box(modifier = Modifier.size(ILovePDFSpacing.current.lg), contentAlignment = Alignment.Center) {
        // An active chip gets the fixed highlight colour; null lets the icon use its own default
        // style.
        val style = if (isActive) BeatKitIconStyle.Fixed(color = colors.accent.highlight) else null
        icon(style)
    }
}

@Composable
internal fun DrawObjectToolbarSeparator(height: Dp, modifier: Modifier = Modifier) {
    // A vertical line one dp wide, in the hairline colour.
    Box(modifier = modifier.size(width = 1.dp, height = height).background(DrawObjectToolbarHairline))
}

@Composable
internal fun DrawObjectToolbarSlider(
    value: Int,
    valueLabel: String,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    onChangeStarted: () -> Unit = {},
    onChangeFinished: () -> Unit = {},
    leading: @Composable () -> Unit,
) {
    val colors = ILovePDFColors.current
    // The pointerInput(Unit) blocks below never restart, so they read the callbacks through these
    // states to reach the latest ones.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnChangeStarted by rememberUpdatedState(onChangeStarted)
    val currentOnChangeFinished by rememberUpdatedState(onChangeFinished)
    // Stays 0 until the canvas is measured; valueForX then floors the travel at 1 to avoid
    // dividing by zero.
    var trackWidth by remember { mutableFloatStateOf(0f) }
    val knobRadius = with(LocalDensity.current) { DrawObjectToolbarKnobSize.toPx() / 2f }
    // Maps a horizontal touch position to a value in 0..100 along the knob's travel.
    fun valueForX(x: Float): Int {
        val travel = (trackWidth - knobRadius * 2f).coerceAtLeast(1f)
        // Example: trackWidth 200 and knobRadius 10 give a travel of 180; x = 100 maps to 90/180 =
        // 0.5, so 50. Any x below 10 gives 0, and any x above 190 gives 100.
        return (((x - knobRadius) / travel).coerceIn(0f, 1f) * 100f).roundToInt()
    }
    Row(
        modifier = modifier.height(DrawObjectToolbarSliderHeight),
        horizontalArrangement = Arrangement.spacedBy(DrawObjectToolbarSliderGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(DrawObjectToolbarSliderLeadingSize), contentAlignment = Alignment.Center) { leading() }
        Canvas(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .onSizeChanged { trackWidth = it.width.toFloat() }
                .pointerInput(Unit) {
                    // A tap counts as a whole change: started, one value, then finished, always in
                    // that order.
                    detectTapGestures { offset ->
                        currentOnChangeStarted(); currentOnValueChange(valueForX(offset.x)); currentOnChangeFinished()
                    }
                }
                .pointerInput(Unit) {
                    // Sends the value at the start point and at every move. Both end and cancel
                    // call finished, so each started call gets a matching finish.
                    detectDragGestures(
                        onDragStart = { offset -> currentOnChangeStarted(); currentOnValueChange(valueForX(offset.x)) },
                        onDrag = { change, _ -> change.consume(); currentOnValueChange(valueForX(change.position.x)) },
                        onDragEnd = { currentOnChangeFinished() },
                        onDragCancel = { currentOnChangeFinished() },
                    )
                },
        ) {
            val trackHeight = DrawObjectToolbarTrackHeight.toPx()
            val centerY = size.height / 2f
            // Uses the same travel as valueForX, so the drawn knob sits where a touch would set
            // it; value 50 on width 200 with radius 10 gives 10 + 180 * 0.5 = 100. Values outside
            // 0..100 are drawn at the ends.
            val knobX = knobRadius + (size.width - knobRadius * 2f).coerceAtLeast(1f) * (value.coerceIn(0, 100) / 100f)
            drawRoundRect(
                color = DrawObjectToolbarHairline,
                topLeft = Offset(0f, centerY - trackHeight / 2f),
                size = Size(size.width, trackHeight),
                cornerRadius = CornerRadius(trackHeight / 2f),
            )
            // The filled part runs from the left edge to the knob centre, over the hairline track
            // drawn first.
            drawRoundRect(
                color = colors.accent.highlight,
                topLeft = Offset(0f, centerY - trackHeight / 2f),
                size = Size(knobX, trackHeight),
                cornerRadius = CornerRadius(trackHeight / 2f),
            )
            drawCircle(color = Color.White, radius = knobRadius, center = Offset(knobX, centerY))
        }
        // Fixed width and end alignment keep the track from shifting as the label's length
        // changes.
        Text(
            text = valueLabel,
            modifier = Modifier.width(DrawObjectToolbarValueWidth),
            style = MaterialTheme.typography.labelMedium,
            color = Color.White.copy(alpha = 0.7f),
            textAlign = TextAlign.End,
            maxLines = 1,
        )
    }
}
