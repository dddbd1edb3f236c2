/*
 * Shows a floating context menu in a Popup, placed next to an anchor rectangle in window pixels,
 * with an optional second card of tools beside it. Placement is computed on each recomposition
 * from the first card's measured size, which starts at zero and is filled in by onSizeChanged, so
 * the first pass uses estimates and the next one corrects them. Two shared flags,
 * firstLevelVisible and exitRequested, drive the enter animation, the exit animation and the
 * delayed onDismiss call. When the second level is shown, first-level clicks and scrolling are
 * disabled, and the second card moves to the top margin if its tools overflow.
 */
package com.android.ilovepdf.ui.components.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.UIContextualOption
import com.android.ilovepdf.utils.ResourceUtils
import kotlinx.coroutines.delay
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun FilePopup(
    anchorBoundsInWindow: Rect,
    firstLevelItems: List<UIContextualOption> = emptyList(),
    secondLevelItems: List<Tools>? = null,
    secondLevelAnchor: Rect? = null,
    onDismiss: () -> Unit = {},
    onActionPressed: (action: ContextualAction, anchor: Rect) -> Unit = { _, _ -> },
    onToolPressed: (Tools) -> Unit = {},
) {
    // With no first-level items nothing is drawn, and onDismiss is never called from here.
    if (firstLevelItems.isEmpty()) return

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val context = LocalContext.current

    // All placement math is in pixels against the configuration's screen size, keeping a 12dp
    // margin from every edge and an 8dp gap from the anchor.
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.dp.roundToPx() }
    val marginPx = with(density) { 12.dp.roundToPx() }
    val gapPx = with(density) { 8.dp.roundToPx() }

    val firstLevelMinWidth = 180.dp
    val firstLevelMaxWidth = 280.dp

    val secondLevelMinWidth = 180.dp
    val secondLevelMaxWidth = 260.dp
    // The second card's actual width is never measured, so this maximum width stands in for it,
    // both when choosing a side and when clamping x.
    val secondLevelMaxWidthPx = with(density) { secondLevelMaxWidth.roundToPx() }

    // This starts false so that flipping it to true in the first LaunchedEffect plays the enter
    // transition, instead of showing the card already visible.
    val firstLevelVisible = remember { mutableStateOf(false) }
    val exitRequested = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        firstLevelVisible.value = true
    }

    // Waits 120 ms, the exit tween length, so the fade and scale-out can finish before the caller
    // removes the popup.
    LaunchedEffect(exitRequested.value, firstLevelVisible.value) {
        if (exitRequested.value && !firstLevelVisible.value) {
            delay(120)
            onDismiss()
        }
    }


    // Repeated requests, such as a back press followed by an outside tap, return early, so
    // onDismiss is scheduled only once.
    fun requestDismiss() {
        if (exitRequested.value) return
        exitRequested.value = true
        firstLevelVisible.value = false
    }

    // Each size change triggers recomposition, and firstMenuOffset is recomputed from the new
    // size.
    var firstMenuSize by remember { mutableStateOf(IntSize.Zero) }

    val firstMenuOffset = run {
        val measuredWidth = firstMenuSize.width
        val measuredHeight = firstMenuSize.height

        // Before the first measure, the width is taken as the 280dp maximum and the height as 0,
        // so the first pass always opens below the anchor.
        val widthForPlacement = if (measuredWidth != 0) measuredWidth
        else with(density) { firstLevelMaxWidth.roundToPx() }

        val heightForPlacement = measuredHeight

        val safeTop = marginPx
        val safeBottom = screenHeightPx - marginPx

        val spaceBelow = safeBottom - (anchorBoundsInWindow.bottom.roundToInt() + gapPx)
        val spaceAbove = anchorBoundsInWindow.top.roundToInt() - gapPx

        // The card opens above only when it does not fit below but does fit above. Example: screen
        // height 2000 gives safeBottom 1988; anchor bottom 1500 gives spaceBelow 480; height 600
        // is too tall; anchor top 1400 gives spaceAbove 1392, and 600 <= 1380, so y = 1400 - 8 -
        // 600 = 792.
        val openBelow = heightForPlacement <= spaceBelow || heightForPlacement > (spaceAbove - marginPx)

        // The left candidate aligns the card's left edge with the anchor. The right candidate
        // aligns its right edge with the anchor's right edge.
        val leftCandidate = anchorBoundsInWindow.left.roundToInt()
        val rightCandidate = anchorBoundsInWindow.right.roundToInt() - widthForPlacement

        val fitsLeft = leftCandidate >= marginPx && (leftCandidate + widthForPlacement) <= (screenWidthPx - marginPx)
        val fitsRight = rightCandidate >= marginPx && (rightCandidate + widthForPlacement) <= (screenWidthPx - marginPx)

        // Left alignment wins when it fits inside the margins, then right alignment. Otherwise the
        // left candidate is pushed back inside the margins.
        val xRaw = when {
            fitsLeft -> leftCandidate
            fitsRight -> rightCandidate
            else -> {
                val minX = marginPx
                val maxX = screenWidthPx - marginPx - widthForPlacement
                leftCandidate.coerceIn(minX, maxX)
            }
        }

        val yRaw = if (openBelow) {
            anchorBoundsInWindow.bottom.roundToInt() + gapPx
        } else {
            anchorBoundsInWindow.top.roundToInt() - gapPx - heightForPlacement
        }

        // maxY keeps the card's bottom edge at safeBottom.
        val minY = safeTop
        val maxY = safeBottom - heightForPlacement
        // coerceIn throws when the range is empty; the fallback yields a zero vertical offset
        val safeY = try {
            yRaw.coerceIn(minY, maxY)
        } catch (e: Exception) {
            0
        }

        IntOffset(xRaw, safeY)
    }

    // Both the items and the anchor must be present. While they are, first-level clicks are
    // ignored.
    val hasSecondLevel = secondLevelItems != null && secondLevelAnchor != null

    // The second card goes right if its full maximum width fits there, left if it fits there, and
    // otherwise to the roomier side. Example: x 12, width 560, screen 1080 give rightSpace 488 and
    // leftSpace -8, so it goes right.
    val sideToRight = if (!hasSecondLevel) true else run {
        val rightSpace = screenWidthPx - marginPx - (firstMenuOffset.x + firstMenuSize.width + gapPx)
        val leftSpace = firstMenuOffset.x - gapPx - marginPx

        when {
            rightSpace >= secondLevelMaxWidthPx -> true
            leftSpace >= secondLevelMaxWidthPx -> false
            else -> rightSpace >= leftSpace
        }
    }

    // The second card's top aligns with its anchor's top, kept within the margins. The height
    // limit below can then shrink toward zero near the bottom edge.
    val secondMenuTopClamped = if (!hasSecondLevel) 0 else {
        val yRaw = secondLevelAnchor!!.top.roundToInt()
        val minY = marginPx
        val maxY = screenHeightPx - marginPx
        yRaw.coerceIn(minY, maxY)
    }

    val secondMenuFitTestScroll = rememberScrollState()
    // The remember keys reset the pin whenever the second-level inputs change. The effect only
    // ever sets it to true, so once pinned the card stays at the top margin until those inputs
    // change.
    val startSecondMenuPinnedToTop = remember(hasSecondLevel, secondLevelAnchor, secondLevelItems) { mutableStateOf(false) }
    LaunchedEffect(hasSecondLevel, secondMenuFitTestScroll.maxValue) {
        if (!hasSecondLevel) return@LaunchedEffect
        // A positive maxValue means the tools are taller than the card's height limit.
        val hasOverflow = secondMenuFitTestScroll.maxValue > 0
        if (hasOverflow) startSecondMenuPinnedToTop.value = true
    }

    val secondMenuTop = if (!hasSecondLevel) 0 else {
        if (startSecondMenuPinnedToTop.value) marginPx else secondMenuTopClamped
    }

    // The height available runs from the chosen top to the bottom margin, so pinning to the top
    // gives the card the most room.
    val secondLevelMaxHeightPx = if (!hasSecondLevel) 0 else {
        val maxY = screenHeightPx - marginPx
        max(0, (maxY - secondMenuTop))
    }
    val secondLevelMaxHeightDp = with(density) { secondLevelMaxHeightPx.toDp() }

    // On the left side, the full maximum width is reserved even if the card renders narrower,
    // which can leave a gap wider than gapPx.
    val secondMenuOffset = if (!hasSecondLevel) IntOffset.Zero else {
        val xRaw = if (sideToRight) {
            firstMenuOffset.x + firstMenuSize.width + gapPx
        } else {
            firstMenuOffset.x - gapPx - secondLevelMaxWidthPx
        }

        val minX = marginPx
        val maxX = screenWidthPx - marginPx - secondLevelMaxWidthPx
        val x = xRaw.coerceIn(minX, maxX)

        val y = secondMenuTop
        IntOffset(x, y)
    }

    // These control points give an ease-in-out curve. Enter lasts 100 ms, and exit lasts 120 ms to
    // match the dismiss delay.
    val animationEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
    val enterTransition = fadeIn(animationSpec = tween(100), initialAlpha = 0.0f) +
        scaleIn(animationSpec = tween(100, easing = animationEasing), initialScale = 0.7f)

    val exitTransition = fadeOut(animationSpec = tween(120), targetAlpha = 0.0f) +
        scaleOut(animationSpec = tween(120, easing = animationEasing), targetScale = 0.98f)

    val popupProperties = PopupProperties(
        focusable = true,
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )

    // Back presses and outside clicks reach requestDismiss through onDismissRequest, so they
    // animate out instead of closing at once.
    Popup(
        onDismissRequest = { requestDismiss() },
        properties = popupProperties,
    ) {
        // The full-size box catches taps on empty space, with no ripple, and dismisses. Top-left
        // absolute alignment makes the offsets measure from the left edge in both layout
        // directions.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { requestDismiss() },
            contentAlignment = AbsoluteAlignment.TopLeft
        ) {
            AnimatedVisibility(
                visible = firstLevelVisible.value,
                modifier = Modifier.absoluteOffset { firstMenuOffset },
                enter = enterTransition,
                exit = exitTransition
            ) {
                // The reported size feeds firstMenuSize. The 800dp height cap bounds the height
                // used in placement.
                Card(
                    modifier = Modifier
                        .widthIn(min = firstLevelMinWidth, max = firstLevelMaxWidth)
                        .heightIn(max = 800.dp)
                        .onSizeChanged { firstMenuSize = it },
                    shape = CircleShape.copy(all = CornerSize(16.dp)),
                    colors = CardDefaults
                        .cardColors(containerColor = ILovePDFColors.current.surface.secondary),
                    elevation = CardDefaults
                        .cardElevation(
                            defaultElevation = 4.dp
                        )
                ) {
                    // Scrolling is turned off while the second card is shown, which keeps item
                    // bounds fixed under the open submenu.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState(), enabled = hasSecondLevel.not())
                            .padding(vertical = 8.dp)
                    ) {
                        firstLevelItems.forEach { item ->

                            var itemBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
                            // Clicks report the item's action with its last recorded window
                            // bounds. That is a zero rect if the item has not been laid out yet.
                            DropdownMenuItem(
                                text = { Text(stringResource(item.text)) },
                                onClick = {
                                    if (hasSecondLevel) return@DropdownMenuItem
                                    onActionPressed(item.action, itemBounds)
                                },
                                modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                                    val offset = layoutCoordinates.positionInWindow()
                                    // Bounds are rebuilt from position and size in window
                                    // coordinates on every layout, matching the coordinate space
                                    // of anchorBoundsInWindow.
                                    val size = layoutCoordinates.size
                                    itemBounds = Rect(
                                        left = offset.x,
                                        top = offset.y,
                                        right = offset.x + size.width,
                                        bottom = offset.y + size.height
                                    )
                                },
                                leadingIcon = {
                                     Icon(
                                         painter = painterResource(if (isRtl && item.rtlIcon != null) item.rtlIcon else item.icon),
                                         contentDescription = stringResource(item.text),
                                         tint = colorResource(id = R.color.bottom_sheet_icon)
                                     )
                                },
                            )
                        }
                    }
                }
            }

            // The second card is tied to the first card's visibility, so it animates out together
            // with it when dismissing.
            AnimatedVisibility(
                visible = firstLevelVisible.value && hasSecondLevel,
                modifier = Modifier.absoluteOffset { secondMenuOffset },
                enter = enterTransition,
                exit = exitTransition
            ) {
                Card(
                    modifier = Modifier
                        .widthIn(min = secondLevelMinWidth, max = secondLevelMaxWidth)
                        .heightIn(max = secondLevelMaxHeightDp),
                    shape = CircleShape.copy(all = CornerSize(16.dp)),
                    colors = CardDefaults
                        .cardColors(containerColor = ILovePDFColors.current.surface.secondary),
                    elevation = CardDefaults
                        .cardElevation(
                            defaultElevation = 4.dp
                        )
                ) {
                    // This scroll state is the same one the overflow check watches, so its
                    // maxValue tells whether the tools fit.
                    Column(
                        modifier = Modifier
                            .verticalScroll(secondMenuFitTestScroll)
                            .padding(vertical = 8.dp)
                    ) {
                        // Each tool's title is looked up once and used for both the label and the
                        // icon's content description.
                        secondLevelItems!!.forEach { item ->
                            val itemTitle = ResourceUtils.getToolTitle(context, item)
                            DropdownMenuItem(
                                text = { Text(itemTitle) },
                                onClick = { onToolPressed(item) },
                                leadingIcon = {
                                    Image(
                                        painter = painterResource(ResourceUtils.getToolIconResourceId(item)),
                                        contentDescription = itemTitle
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
