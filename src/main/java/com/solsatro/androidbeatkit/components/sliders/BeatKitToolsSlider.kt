/*
 * Draws a Material 3 slider with an optional title and an optional value bubble that floats above
 * the thumb. The slider's width and the bubble's size are measured with onSizeChanged into state.
 * indicatorPosition then turns those sizes, and the value's fraction of the range, into the
 * bubble's offset and the pointer's x. Sizes come from the last layout and start at zero, so the
 * bubble settles once it has been measured. The bubble is placed by offset, and the Box's top
 * padding makes room for it.
 */
package com.solsatro.androidbeatkit.components.sliders

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography
import kotlin.math.roundToInt

/**
 * These set the size of the bubble's pointer triangle.
 */
private val TriangleWidth = 10.dp
private val TriangleHeight = 6.dp
/**
 * Half of ThumbWidth is taken as the gap between the slider edge and the thumb's centre at either
 * end of the range.
 */
private val ThumbWidth = 4.dp

/**
 * Slider for the tools' settings: an optional title above, and an optional bubble with
 * [indicatorText] that follows the thumb, its pointer kept over the thumb even where the bubble is
 * held inside the slider's edges.
 */
@Composable
fun BeatKitToolsSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier = Modifier,
    title: String? = null,
    titleColor: Color = Color.White,
    indicatorText: String? = null,
    activeTrackColor: Color = LocalBeatKitColors.current.accent.default,
    inactiveTrackColor: Color = LocalBeatKitColors.current.accent.highlight,
    contentDescription: String? = null,
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    val spacing = LocalBeatKitSpacing.current
    val density = LocalDensity.current
    // These hold the last measured sizes, both zero until the first layout.
    var sliderWidth by remember { mutableIntStateOf(0) }
    var bubbleSize by remember { mutableStateOf(IntSize.Zero) }

    // Adds _2xs between the title and the slider box.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(spacing._2xs)) {
        if (title != null) {
            Text(text = title, color = titleColor, style = typography.label.medium.regular)
        }
        // The top padding equals the bubble's height plus the pointer, which is exactly how far
        // indicatorPosition moves the bubble up, so the bubble sits in the padding and not over
        // the title.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                // Room above the track for the bubble and its pointer.
                .padding(top = if (indicatorText != null) with(density) { bubbleSize.height.toDp() } + TriangleHeight else 0.dp),
        ) {
            // Fills the width and reports it to sliderWidth; the semantics description is set only
            // when one is given.
            Slider(
                value = value,
                onValueChange = onValueChange,
                valueRange = valueRange,
                colors = SliderDefaults.colors(
                    thumbColor = activeTrackColor,
                    activeTrackColor = activeTrackColor,
                    inactiveTrackColor = inactiveTrackColor,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { sliderWidth = it.width }
                    .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
            )
            // Without indicatorText, no bubble is drawn or measured and the top padding is zero.
            if (indicatorText != null) {
                val span = valueRange.endInclusive - valueRange.start
                // An empty or reversed range puts the bubble at the start instead of dividing by
                // zero; range 0..200 with value 50 gives 0.25.
                val fraction = if (span > 0f) ((value - valueRange.start) / span).coerceIn(0f, 1f) else 0f
                val position = indicatorPosition(
                    fraction = fraction,
                    sliderWidth = sliderWidth,
                    bubble = bubbleSize,
                    thumbInset = with(density) { ThumbWidth.toPx() } / 2f,
                    pointerHeight = with(density) { TriangleHeight.toPx() },
                )
                // Box places this column at the top-left of its content area, and the offset moves
                // it from there.
                Column(
                    modifier = Modifier
                        .offset { IntOffset(position.offsetX.roundToInt(), position.offsetY.roundToInt()) }
                        .width(IntrinsicSize.Max)
                        .onSizeChanged { bubbleSize = IntSize(it.width, it.height - with(density) { TriangleHeight.roundToPx() }) },
                ) {
                    Text(
                        text = indicatorText,
                        color = colors.text.invert,
                        style = typography.label.small.emphasized,
                        modifier = Modifier
                            .background(colors.surface.invert, RoundedCornerShape(spacing._3xs))
                            .padding(horizontal = spacing._2xs, vertical = spacing._4xs),
                    )
                    // The canvas is exactly as tall as the pointer, and the path below draws a
                    // triangle pointing down.
                    Canvas(modifier = Modifier.fillMaxWidth().height(TriangleHeight)) {
                        val half = TriangleWidth.toPx() / 2f
                        drawPath(
                            Path().apply {
                                // triangleCenterX is in the bubble's own coordinates, so the tip
                                // stays over the thumb even when the bubble is held in at an edge.
                                moveTo(position.triangleCenterX - half, 0f)
                                lineTo(position.triangleCenterX + half, 0f)
                                lineTo(position.triangleCenterX, size.height)
                                close()
                            },
                            color = colors.surface.invert,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Places the bubble centred over the thumb but inside the slider's width; the pointer's centre is
 * the thumb's x in the bubble's own coordinates. The bubble sits above the track's box.
 */
internal fun indicatorPosition(
    fraction: Float,
    sliderWidth: Int,
    bubble: IntSize,
    thumbInset: Float,
    pointerHeight: Float,
): IndicatorPosition {
    // With width 400 and an inset of 6, fraction 0.5 gives thumbX = 6 + 0.5 × 388 = 200; a bubble
    // 80 wide then gets offsetX 160 and pointer x 40.
    val thumbX = thumbInset + fraction * (sliderWidth - 2 * thumbInset)
    // At fraction 0, thumbX 6 minus 40 is clamped to 0, so the pointer sits at x 6. The upper
    // bound is raised to 0 when the bubble is wider than the slider, because coerceIn throws if
    // its maximum is below its minimum.
    val offsetX = (thumbX - bubble.width / 2f).coerceIn(0f, (sliderWidth - bubble.width).coerceAtLeast(0).toFloat())
    // offsetY moves the bubble up by its full height, pointer included, so its bottom meets the
    // top of the slider track's box.
    return IndicatorPosition(
        offsetX = offsetX,
        offsetY = -(bubble.height + pointerHeight),
        triangleCenterX = thumbX - offsetX,
    )
}
