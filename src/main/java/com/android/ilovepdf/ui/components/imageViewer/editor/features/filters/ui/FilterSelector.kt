/*
 * Renders a picker of image filters in one of two layouts and passes taps to onFilterSelected
 * without keeping the selection itself. In the horizontal strip, the filter keyed "none" is moved
 * to a fixed slot at the start and the rest scroll in a LazyRow. Once that strip has scrolled, a
 * gradient edge is drawn over its leading side. In the centered grid, every filter, the "none" one
 * included, is an ordinary cell. A null selectedFilter falls back to the "none" key, and in the
 * strip layout an effect scrolls the selected item into view when it is off screen.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

@Composable
fun FilterSelector(
    filters: List<ImageFilter>,
    selectedFilter: ImageFilter?,
    onFilterSelected: (ImageFilter) -> Unit,
    layoutStyle: FilterSelectorLayoutStyle = FilterSelectorLayoutStyle.HorizontalStrip
) {
    val spacing = ILovePDFSpacing.current
    // Serves both as the minimum column width of the adaptive grid and as the fixed width of each
    // grid cell's box.
    val itemWidth = spacing._4xl
    val horizontalPadding = spacing.sm
    val gridHorizontalPadding = spacing.md
    val gridHorizontalSpacing = spacing.lg
    val gridVerticalSpacing = spacing.lg
    val verticalPadding = spacing.sm
    val edgeContentTransitionWidth = spacing._3xs
    val edgeColor = ILovePDFColors.current.surface.secondary
    val layoutDirection = LocalLayoutDirection.current
    // The unfiltered original is pinned before the scrolling strip
    val originalFilter = remember(filters) { filters.firstOrNull { it.key == "none" } }
    // With no selection, the "none" filter is highlighted; if it is also absent, the key is null
    // and no item is highlighted.
    val selectedFilterKey = selectedFilter?.key ?: originalFilter?.key
    val regularFilters = remember(filters, originalFilter) {
        // Removes by key, so every entry sharing the "none" key leaves the scrolling list, not
        // only the first.
        if (originalFilter == null) filters else filters.filterNot { it.key == originalFilter.key }
    }
    val listState = rememberLazyListState()
    // derivedStateOf triggers recomposition only when this boolean flips, not on every change of
    // scroll offset.
    val isHorizontallyScrolled by remember(listState) {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
        }
    }
    // Indexes regularFilters, since those are the LazyRow's items; for example, [none, a, b] with
    // "b" selected gives 1, while selecting the pinned original gives -1.
    val selectedIndex = remember(regularFilters, selectedFilterKey) {
        if (selectedFilterKey == null) {
            -1
        } else {
            regularFilters.indexOfFirst { filter -> filter.key == selectedFilterKey }
        }
    }

    // Restarts when the index or layout changes; in the grid layout it does nothing.
    LaunchedEffect(selectedIndex, listState, layoutStyle) {
        if (layoutStyle == FilterSelectorLayoutStyle.HorizontalStrip) {
            listState.animateScrollToSelectedFilter(selectedIndex)
        }
    }

    when (layoutStyle) {
        FilterSelectorLayoutStyle.HorizontalStrip -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (originalFilter != null) {
                    Box(modifier = Modifier.padding(start = horizontalPadding)) {
                        FilterItem(
                            imageFilter = originalFilter,
                            isSelected = selectedFilterKey == originalFilter.key,
                            onFilterSelect = { onFilterSelected(originalFilter) }
                        )
                    }
                }

                // weight(1f) gives the strip whatever width the pinned item leaves.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = horizontalPadding)
                ) {
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = if (originalFilter == null) horizontalPadding else 0.dp,
                            top = verticalPadding,
                            end = horizontalPadding,
                            bottom = verticalPadding
                        ),
                        horizontalArrangement = Arrangement.spacedBy(horizontalPadding)
                    ) {
                        // Items are keyed by filter key, so keys in regularFilters must be unique
                        // for the LazyRow.
                        items(
                            regularFilters,
                            key = { it.key }
                        ) { filter ->
                            FilterItem(
                                imageFilter = filter,
                                isSelected = selectedFilterKey == filter.key,
                                onFilterSelect = { onFilterSelected(filter) }
                            )
                        }
                    }

                    // Fades strip items as they scroll under the pinned original filter
                    if (originalFilter != null && isHorizontallyScrolled) {
                        Box(
                            modifier = Modifier.matchParentSize(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .width(edgeContentTransitionWidth)
                                    .fillMaxHeight()
                                    .background(
                                        brush = Brush.horizontalGradient(
                                            colors = if (layoutDirection == LayoutDirection.Rtl) {
                                                listOf(
                                                    edgeColor.copy(alpha = 0f),
                                                    edgeColor
                                                )
                                            } else {
                                                listOf(
                                                    edgeColor,
                                                    edgeColor.copy(alpha = 0f)
                                                )
                                            }
                                        )
                                    )
                            )
                        }
                    }
                }
            }
        }

        FilterSelectorLayoutStyle.CenteredGrid -> {
            // Adaptive fits as many columns of at least itemWidth as the width allows, and the
            // horizontal arrangement centers them as a group.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(itemWidth),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    horizontal = gridHorizontalPadding,
                    vertical = verticalPadding
                ),
                verticalArrangement = Arrangement.spacedBy(gridVerticalSpacing),
                horizontalArrangement = Arrangement.spacedBy(
                    gridHorizontalSpacing,
                    Alignment.CenterHorizontally
                )
            ) {
                // Uses the full list, not regularFilters, so the "none" filter is a regular cell
                // here.
                items(
                    filters,
                    key = { it.key }
                ) { filter ->
                    Box(modifier = Modifier.width(itemWidth)) {
                        FilterItem(
                            imageFilter = filter,
                            isSelected = selectedFilterKey == filter.key,
                            onFilterSelect = { onFilterSelected(filter) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Scrolls the strip only when the selected item has an index and is not already on screen.
 */
private suspend fun LazyListState.animateScrollToSelectedFilter(selectedIndex: Int) {
    // A negative index means nothing is selected or the pinned original is selected, so there is
    // nothing in the strip to reveal.
    if (selectedIndex < 0) {
        return
    }
    // Any visible item, even a partly visible one, counts, so tapping an item already in view does
    // not move the strip.
    if (layoutInfo.visibleItemsInfo.any { item -> item.index == selectedIndex }) {
        return
    }
    // Animates until the selected item sits at the start of the viewport.
    animateScrollToItem(selectedIndex)
}
