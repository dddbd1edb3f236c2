/*
 * Renders a tabbed screen: a row of selectable cards above a horizontal pager, with a sort
 * dropdown between them. ScalableTopCardIndicatorPager owns the PagerState and shares it with
 * TopCardIndicatorRow. That row turns each tab's distance from the current scroll position into a
 * 0-to-1 selectedness through rememberIndicatorSelectedness, and IndicatorCard uses it to blend
 * colors with lerpColor. Tapping a card scrolls the pager, and each page the pager settles on goes
 * back to the caller through onPageSet. Sort state is not held here: expansion and the chosen
 * criteria arrive as parameters, and changes leave only through the callbacks.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.feedback.AnimatedCountBadge
import com.android.ilovepdf.ui.components.popup.DropdownOrderAndFilter
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import kotlin.math.abs

/**
 * Shows one indicator card and one pager page per entry in tabs, in list order. The caller keeps
 * the sort dropdown's expanded and selected state and updates it from the callbacks.
 * userScrollEnabled controls both swiping and card taps.
 */
@Composable
fun ScalableTopCardIndicatorPager(
    tabs: List<PagerTab>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    orderDialogExpanded : Boolean = false,
    onExpandOrderDialog : () -> Unit = {},
    onOrderCriteriaSelected : (OrderCriteria) -> Unit = {},
    onDismissOrderDialog: () -> Unit = {},
    selectedOrderCriteria : OrderCriteria = OrderCriteria.DefaultOrder,
    sortEnabled : Boolean,
    onPageSet : (Int) -> Unit = {},
    userScrollEnabled : Boolean = true
) {
    // The check must come before coerceIn: with an empty list lastIndex is -1, and coerceIn(0, -1)
    // would throw with a less helpful error.
    require(tabs.isNotEmpty()) { "tabs cannot be empty" }
    // Clamps out-of-range requests instead of failing. With three tabs, initialPage 5 becomes 2
    // and -1 becomes 0.
    val safeInitialPage = initialPage.coerceIn(0, tabs.lastIndex)

    val pagerState = rememberPagerState(
        initialPage = safeInitialPage,
        pageCount = { tabs.size },
        initialPageOffsetFraction = 0f
    )

    // Keyed on pagerState, so the collector and its isFirst flag start over only when a new pager
    // state is created, not on each recomposition.
    LaunchedEffect(pagerState) {
        var isFirst = true

        // The flow emits only when the page or the offset actually changes. A page is therefore
        // reported again only after the pager has moved away from rest and settled once more.
        snapshotFlow {
            pagerState.currentPage to pagerState.currentPageOffsetFraction
        }.collect { (page, offset) ->
            // only report a page once the pager has settled on it (no offset)
            if (offset == 0f) {
                // the first settled page is reported after a short delay
                if (isFirst) {
                    // Collection is sequential, so later emissions wait until this delay ends
                    // before they are handled; only the first settled page is delayed.
                    delay(300)
                    isFirst = false
                }
                onPageSet(page)
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // indicatorEnabled follows userScrollEnabled, so when swiping is turned off the cards are
        // disabled as well and cannot move the pager by tap.
        TopCardIndicatorRow(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            orderDialogExpanded = orderDialogExpanded,
            onExpandOrderDialog = onExpandOrderDialog,
            onOrderCriteriaSelected = onOrderCriteriaSelected,
            onDismissOrderDialog = onDismissOrderDialog,
            selectedOrderCriteria = selectedOrderCriteria,
            enabled = sortEnabled,
            indicatorEnabled = userScrollEnabled
        )

        // tabs[page] stays in range because the pager's page count is tabs.size.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = userScrollEnabled
        ) { page ->
            tabs[page].content()
        }
    }
}

/**
 * Builds the card row and the sort control under it. The caller's modifier goes on the inner Row,
 * while the outer Column always fills the width.
 */
@Composable
private fun TopCardIndicatorRow(
    tabs: List<PagerTab>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    deviceUtils: DeviceUtils = koinInject(),
    orderDialogExpanded: Boolean = false,
    onExpandOrderDialog: () -> Unit = {},
    onOrderCriteriaSelected: (OrderCriteria) -> Unit = {},
    onDismissOrderDialog: () -> Unit = {},
    selectedOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
    enabled : Boolean,
    indicatorEnabled: Boolean = true
) {
    val scope = rememberCoroutineScope()
    // Read on every composition; the result chooses between shared width and fixed-width cards
    // below.
    val deviceType = deviceUtils.getDeviceType()

    Column(modifier = Modifier.fillMaxWidth()) {

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            // On mobile each card takes an equal share of the row. On other device types each card
            // is a fixed 200dp wide, and the group is centered with 10dp gaps.
            val itemModifier = if (deviceType == DeviceType.Mobile) {
                Modifier.weight(1f)
            } else {Modifier.width(200.dp)}
            tabs.forEachIndexed { index, tab ->
                val selectedness = rememberIndicatorSelectedness(
                    pagerState = pagerState,
                    index = index
                )

                // Taps launch the scroll in the composition-bound scope, so an animation still
                // running is cancelled if the row leaves composition.
                IndicatorCard(
                    title = tab.title,
                    icon = tab.icon,
                    badgeCount = tab.badgeCount,
                    selectedness = selectedness,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    modifier = itemModifier,
                    indicatorEnabled = indicatorEnabled
                )
            }
        }

        // A 36dp strip that pins the sort control to the right end, under the cards.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The six criteria passed here are the only ones offered. The default
            // selectedOrderCriteria, DefaultOrder, is not among them.
            DropdownOrderAndFilter(
                icon = BeatKitIcon.ParagraphSpacing.resId,
                1f,
                contentDescription = R.string.sort_files_cont_desc,
                orderCriteriaOptions = listOf(
                    OrderCriteria.OrderByName,
                    OrderCriteria.OrderByNameZA,
                    OrderCriteria.OrderByNewest,
                    OrderCriteria.OrderByDate,
                    OrderCriteria.OrderBySizeLower,
                    OrderCriteria.OrderBySizeBigger
                ),
                selectedOrderCriteria = selectedOrderCriteria,
                expanded = orderDialogExpanded,
                onExpandRequest = { onExpandOrderDialog()},
                onDismissRequest = { onDismissOrderDialog() },
                onOrderCriteriaSelected = { onOrderCriteriaSelected(it) },
                enabled = enabled
            )
        }
    }

}

/**
 * Returns 1 for the tab the pager rests on and 0 for tabs a full page or more away. For example,
 * with currentPage 1 and offset 0.3, index 1 gives distance 0.3 and target 0.7, index 2 gives
 * |1-2+0.3| = 0.7 and target 0.3, and index 0 gives 1.3, which is clamped to 1, so the target is
 * 0.
 */
@Composable
private fun rememberIndicatorSelectedness(pagerState: PagerState, index: Int): Float {
    val pageDistance =
        abs(pagerState.currentPage - index + pagerState.currentPageOffsetFraction)

    // The clamp keeps the target within 0..1 whatever the distance, which the color and alpha
    // blends downstream rely on.
    val targetSelectedness = 1f - pageDistance.coerceIn(0f, 1f)

    // Animating toward the target smooths jumps, such as after a programmatic page change, instead
    // of snapping the card styling.
    val selectedness by animateFloatAsState(
        targetValue = targetSelectedness,
        label = "selectedness"
    )
    return selectedness
}

/**
 * Every visual state is driven by selectedness: 0 gives the unselected colors, 1 gives the
 * selected colors, and values in between blend proportionally.
 */
@Composable
private fun IndicatorCard(
    title: String,
    icon: Painter,
    badgeCount: Int,
    selectedness: Float,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    indicatorEnabled : Boolean = true
) {

    val containerColor  = lerpColor(ILovePDFColors.current.surface.primary, ILovePDFColors.current.surface.secondary, selectedness)
    val labelTextColor  = lerpColor(ILovePDFColors.current.text.secondary, ILovePDFColors.current.text.primary, selectedness)
    val borderColor     = lerpColor(ILovePDFColors.current.border.default, ILovePDFColors.current.border.invert, selectedness)
    val elevation   = CardDefaults.cardElevation(0.dp)

    // Starts from the default outlined border and replaces its width and brush, so only the
    // interpolated color and the 1dp stroke take effect.
    val border = CardDefaults.outlinedCardBorder(false).copy(
        width = 1.dp,
        brush = SolidColor(borderColor)
    )

    // A fixed 92dp height keeps every card the same size, whether it is sized by weight or by
    // fixed width.
    Card(
        onClick = onClick,
        modifier = modifier.height(92.dp),
        enabled = indicatorEnabled,
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        elevation = elevation,
        border = border
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )

                Spacer(Modifier.size(8.dp))

                // Alpha runs from 0.85 for an unselected tab to 1.0 for the selected one, so at
                // selectedness 0.5 it is 0.925.
                Text(
                    text = title,
                    modifier = Modifier
                        .alpha(0.85f + 0.15f * selectedness),
                    color = labelTextColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = ILovePDFTypography.current.headline.small.emphasized.copy(fontSize = 15.sp)
                )
            }

            // Drawn after the Column inside the same Box, so the badge overlays the card's
            // top-right corner instead of taking layout space.
            AnimatedCountBadge(
                count = badgeCount,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
            )
        }
    }
}

/**
 * Blends each channel, alpha included, linearly after clamping the fraction. For example, with
 * fraction 0.5 a red channel going from 0.2 to 0.6 gives 0.4, and a fraction of 1.4 is clamped to
 * 1, which returns stop unchanged.
 */
private fun lerpColor(start: Color, stop: Color, fraction: Float): Color {
    val clamped = fraction.coerceIn(0f, 1f)
    return Color(
        red = start.red + (stop.red - start.red) * clamped,
        green = start.green + (stop.green - start.green) * clamped,
        blue = start.blue + (stop.blue - start.blue) * clamped,
        alpha = start.alpha + (stop.alpha - start.alpha) * clamped
    )
}

@Composable
private fun lerpDp(from: Dp, to: Dp, fraction: Float): Dp {
    val clamped = fraction.coerceIn(0f, 1f)
    return from + (to - from) * clamped
}
