/*
 * Draws a guided-tour overlay in Compose from an OverlayRenderState: a dimmed scrim with a rounded
 * hole cut around the target, a full-screen touch layer, and a card bubble placed next to the
 * target. The same boundsInOverlay rectangle feeds both the scrim and the bubble, so the hole and
 * the bubble track the same target. Touches go to a TargetTouchForwarder that is kept per host
 * view and refreshed by an effect whenever the step or the target changes. The bubble measures
 * itself after layout and is repositioned on the next composition using that stored size.
 */
package com.mobile.ilovepdf.tooltips.ui

import android.graphics.RectF
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.mobile.ilovepdf.tooltips.TooltipStyle
import com.mobile.ilovepdf.tooltips.view.tooltipCircleReveal
import com.mobile.ilovepdf.tooltips.view.tooltipFloatingAnimation
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The opt-in is required because pointerInteropFilter is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TooltipOverlay(
    state: OverlayRenderState,
    style: TooltipStyle,
    overlayHostView: View,
    onNext: (() -> Unit)?,
    onClose: (() -> Unit)?,
    onTargetTap: (() -> Unit)?
) {
    val density = LocalDensity.current
    val target = state.target
    val highlightPaddingPx = with(density) { style.highlightPadding.toPx() }
    // Keyed on overlayHostView, so one forwarder instance survives recompositions and is replaced
    // only when the host view changes. Per-step data reaches it through update() rather than
    // through a new instance.
    val forwarder = remember(overlayHostView) { TargetTouchForwarder(overlayHostView) }

    // The effect relaunches whenever any key changes, including the identity of the onTargetTap
    // lambda. The generation key re-runs update() for a new render even when the bounds and the
    // other keys happen to be equal.
    LaunchedEffect(
        state.generation,
        target.touchReceiver,
        target.boundsInOverlay,
        state.step.allowTargetInteraction,
        highlightPaddingPx,
        onTargetTap
    ) {
        forwarder.update(
            target = target,
            allowTargetInteraction = state.step.allowTargetInteraction,
            highlightPaddingPx = highlightPaddingPx,
            onTargetTap = onTargetTap
        )
    }

    // Children stack in declaration order: the scrim at the bottom, then the touch layer. The
    // bubble has zIndex 1, so it sits above the touch layer, and its buttons are reached before
    // the interop filter.
    Box(modifier = Modifier.fillMaxSize()) {
        SpotlightScrim(targetBounds = target.boundsInOverlay, style = style)
        // This transparent layer claims a touch only when forwarder.onMotionEvent returns true for
        // that MotionEvent.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInteropFilter { forwarder.onMotionEvent(it) }
        )

        TooltipBubble(
            modifier = Modifier.zIndex(1f),
            targetBounds = target.boundsInOverlay,
            style = style,
            model = state.step,
            onNext = onNext,
            onClose = onClose
        )
    }
}

@Composable
private fun SpotlightScrim(
    targetBounds: RectF,
    style: TooltipStyle
) {
    val density = LocalDensity.current
    val padding = with(density) { style.highlightPadding.toPx() }
    val cornerRadius = with(density) { style.highlightCornerRadius.toPx() }
    val borderWidth = with(density) { style.highlightBorderWidth.toPx() }
    val scrimColor = style.scrimColor()
    val highlightBorderColor = style.highlightBorderColor()

    // Offscreen compositing makes BlendMode.Clear erase pixels only inside this canvas layer.
    // Without it, the clear would punch through whatever was drawn beneath it in the window.
    androidx.compose.foundation.Canvas(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    ) {
        drawRect(color = scrimColor)
        // The hole is the target grown by the padding on every side. For example, target x from
        // 100 to 200 with 8px padding gives a hole from 92 to 208, which is 116px wide.
        val left = targetBounds.left - padding
        val top = targetBounds.top - padding
        val right = targetBounds.right + padding
        val bottom = targetBounds.bottom + padding
        val topLeft = Offset(left, top)
        // The coercion keeps the size non-negative, so an inverted target rectangle cannot produce
        // a negative hole.
        val size = Size((right - left).coerceAtLeast(0f), (bottom - top).coerceAtLeast(0f))
        val radius = CornerRadius(cornerRadius, cornerRadius)

        // Clear a hole over the target, then outline it.
        drawRoundRect(
            color = Color.Transparent,
            topLeft = topLeft,
            size = size,
            cornerRadius = radius,
            blendMode = BlendMode.Clear
        )
        // The border is drawn after the clear so it stays visible. The stroke is centred on the
        // hole's edge, so half of it lies inside the hole and half over the scrim.
        drawRoundRect(
            color = highlightBorderColor,
            topLeft = topLeft,
            size = size,
            cornerRadius = radius,
            style = Stroke(width = borderWidth)
        )
    }
}

@Composable
private fun TooltipBubble(
    modifier: Modifier,
    targetBounds: RectF,
    style: TooltipStyle,
    model: OverlayStepModel,
    onNext: (() -> Unit)?,
    onClose: (() -> Unit)?
) {
    val density = LocalDensity.current
    // The size starts at zero, so the first pass places the bubble at the margin. onSizeChanged
    // then stores the real size, and this recomposes the bubble into its computed position.
    var bubbleSize by remember { mutableStateOf(IntSize.Zero) }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val screenWidth = constraints.maxWidth.toFloat()
        val screenHeight = constraints.maxHeight.toFloat()
        val margin = with(density) { style.bubbleMargin.toPx() }
        val gap = with(density) { style.bubbleGap.toPx() }
        val bubbleWidth = bubbleSize.width.toFloat()
        val bubbleHeight = bubbleSize.height.toFloat()

        val centerX = targetBounds.centerX() - bubbleWidth / 2f
        // x centres the bubble on the target, then clamps it inside the margins. With a screen
        // 1080 wide, margin 16, a bubble 400 wide and a target centre at 1000, the raw x is 800,
        // which is clamped to 664. The max() keeps the upper bound at or above the lower one,
        // because coerceIn throws when the bubble is wider than the space between the margins.
        val x = centerX.coerceIn(margin, max(margin, screenWidth - margin - bubbleWidth))

        // Both spaces subtract the gap and the margin. With screen height 2000, margin 16, gap 12
        // and a target spanning 1400 to 1500, spaceBelow is 472 and spaceAbove is 1372.
        val spaceBelow = screenHeight - targetBounds.bottom - gap - margin
        val spaceAbove = targetBounds.top - gap - margin

        // Prefer below the target, then above, otherwise the side with more room.
        val y = when {
            // A zero height means the bubble has not been measured yet, so it is parked at the
            // margin.
            bubbleHeight <= 0f -> margin
            spaceBelow >= bubbleHeight -> targetBounds.bottom + gap
            // With the numbers above and a bubble 600 tall, the space below is too small, so this
            // branch gives y = 1400 - 12 - 600 = 788.
            spaceAbove >= bubbleHeight -> targetBounds.top - gap - bubbleHeight
            // When neither side fits, the roomier side wins and the bubble is pulled inside the
            // screen edge. The final coerceAtLeast keeps the top edge at or below the margin even
            // when the bubble is taller than the screen.
            spaceBelow >= spaceAbove -> min(screenHeight - margin - bubbleHeight, targetBounds.bottom + gap)
            else -> max(margin, targetBounds.top - gap - bubbleHeight)
        }.coerceAtLeast(margin)

        // widthIn comes before onSizeChanged, so the stored size already reflects the width cap.
        // offset only moves placement and does not change the measured size.
        Card(
            modifier = modifier
                .widthIn(max = style.maxBubbleWidth)
                .onSizeChanged { bubbleSize = it }
                .offsetPx(x.roundToInt(), y.roundToInt())
                .tooltipFloatingAnimation()
                .tooltipCircleReveal(model.title),
            shape = RoundedCornerShape(style.bubbleCornerRadius),
            colors = CardDefaults.cardColors().copy(
                containerColor = style.bubbleColor()
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = style.bubbleElevation)
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = style.bubbleHorizontalPadding,
                    vertical = style.bubbleVerticalPadding
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge is shown only for a non-blank label; its icon is optional.
                if (!model.badgeLabel.isNullOrBlank()) {
                    Card(
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = style.badgeContainerColor()),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Unspecified tint keeps the drawable's own colours. The null
                            // description treats the icon as decorative next to its text label.
                            model.badgeIconRes?.let {
                                Icon(
                                    painter = painterResource(it),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.Unspecified
                                )
                            }

                            Text(
                                text = model.badgeLabel,
                                color = style.badgeTextColor(),
                                style = style.badgeTextStyle()
                            )
                        }
                    }

                    Spacer(modifier = Modifier.size(16.dp))
                }

                if (!model.title.isNullOrBlank()) {
                    Text(
                        text = model.title,
                        color = style.titleColor(),
                        style = style.titleStyle()
                    )
                    Spacer(modifier = Modifier.size(16.dp))
                }

                // The message is always shown. When a title is present, it gets an extra 6dp on
                // top of the 16dp spacer below the title.
                Text(
                    text = model.message,
                    modifier = Modifier.padding(top = if (model.title.isNullOrBlank()) 0.dp else 6.dp),
                    color = style.textColor(),
                    style = style.textStyle()
                )

                Spacer(modifier = Modifier.size(24.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // currentStep is zero-based, so index 0 of 3 steps shows "1/3". The counter is
                    // hidden when there is only one step.
                    if (model.totalSteps > 1) {
                        Text(
                            text = "${model.currentStep + 1}/${model.totalSteps}",
                            color = style.counterColor(),
                            style = style.counterTextStyle()
                        )
                    }
                    // Inside the outer Row, fillMaxWidth gives this Row the width left after the
                    // counter. End arrangement then pushes the buttons to the right edge.
                    if(model.closeLabel != null || model.nextLabel != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            model.closeLabel?.let {
                                // A label can be shown while its callback is null; the button then
                                // does nothing.
                                TextButton(
                                    onClick = { onClose?.invoke() }
                                ) {
                                    Text(
                                        text = it,
                                        color = style.actionColor(),
                                        fontSize = 14.sp
                                    )
                                }
                            }
                            model.nextLabel?.let {
                                // Copying buttonColors gives this TextButton a filled container,
                                // which sets it apart from the close action.
                                TextButton(
                                    onClick = { onNext?.invoke() },
                                    colors = ButtonDefaults.buttonColors().copy(
                                        containerColor = style.actionContainerColor()
                                    )
                                ) {
                                    Text(
                                        text = it,
                                        color = style.actionColor(),
                                        fontSize = 14.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Takes raw pixel integers, so the pixel positions computed above are used without any dp
 * conversion.
 */
private fun Modifier.offsetPx(x: Int, y: Int): Modifier =
    this.then(Modifier.offset { IntOffset(x, y) })
