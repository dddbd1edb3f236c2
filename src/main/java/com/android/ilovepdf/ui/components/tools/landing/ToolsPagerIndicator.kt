/*
 * Shows a swipeable pager of tool category pages under a lazy row of indicators, and both take the
 * same PagerState. ToolsCategoryPager creates that state from the tab list, reports page changes
 * to the caller through onPageSet, and hands the state to the indicator row. The caller owns the
 * indicator row's LazyListState, so it can control that row's scroll position.
 */
package com.android.ilovepdf.ui.components.tools.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.model.ToolCategory
import com.android.ilovepdf.ui.utils.DeviceUtils
import org.koin.compose.koinInject

@Composable
fun ToolsCategoryPager(
    modifier: Modifier = Modifier,
    indicatorState: LazyListState,
    tabs: List<ToolCategoryTab>,
    initialPage: Int = 0,
    onPageSet: (Int) -> Unit = {},
    onIndicatorClick: (ToolCategory) -> Unit,
    userScrollEnabled: Boolean = true
) {

    // Returning before any state is remembered is needed because with no tabs lastIndex is -1, and
    // coerceIn(0, -1) would throw.
    if (tabs.isEmpty()) return
    // Out-of-range pages are clamped, so with 3 tabs an initialPage of 7 becomes 2 and -1 becomes
    // 0.
    val safeInitial = initialPage.coerceIn(0, tabs.lastIndex)
    // The pageCount lambda reads tabs.size each time it is called, so the page count follows the
    // current list.
    val pagerState = rememberPagerState(
        initialPage = safeInitial,
        pageCount = { tabs.size }
    )
    LaunchedEffect(pagerState) {
        // The pair changes whenever the offset fraction moves, so onPageSet is called many times
        // with the same page during a swipe, not only when the page changes.
        snapshotFlow { pagerState.currentPage to pagerState.currentPageOffsetFraction }
            .collect { (page, _) ->
                onPageSet(page)
            }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolsPagerIndicatorRow(
            tabs = tabs,
            pagerState = pagerState,
            onIndicatorClick = onIndicatorClick,
            state = indicatorState,
            modifier = Modifier.fillMaxWidth()
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = userScrollEnabled
        ) { page ->
            val item = tabs[page]
            // page stays within the page count, so this lookup is in range while tabs is
            // unchanged.
            item.content()
        }
    }
}

@Composable
private fun ToolsPagerIndicatorRow(
    tabs: List<ToolCategoryTab>,
    pagerState: PagerState,
    onIndicatorClick: (ToolCategory) -> Unit,
    state: androidx.compose.foundation.lazy.LazyListState,
    modifier: Modifier = Modifier,
    deviceUtils: DeviceUtils = koinInject()
) {

    val coroutineScope = rememberCoroutineScope()
    deviceUtils.getDeviceType()
    val theme = ILovePDFColors.current
    val palette = ILovePDFColors.currentPalette
    val localSpacing = ILovePDFSpacing.current

    // The row has side and bottom padding but none on top, so it sits directly below whatever is
    // above it.
    val contentPadding = PaddingValues(
        start = localSpacing.sm,
        end = localSpacing.sm,
        top = 0.dp,
        bottom = localSpacing.sm
    )
    val horizontalArrangement = Arrangement.spacedBy(localSpacing._2xs, Alignment.Start)
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement
    ) {
        itemsIndexed(tabs) { index, tab ->
        }
    }
}
