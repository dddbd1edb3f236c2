/*
 * Adds an all-tools block to a lazy list: a sticky header and one item holding the category pager.
 * The pager appears only once the expansion map is non-null. Whether it is shown follows the
 * all_grid_section entry of that map. Page and indicator events go straight to the caller's
 * callbacks.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.android.ilovepdf.ui.components.containers.ExpandableSectionContent
import com.android.ilovepdf.ui.components.tools.landing.ToolCategoryTab
import com.android.ilovepdf.ui.components.tools.landing.ToolsCategoryPager
import com.android.ilovepdf.ui.model.ToolCategory

/**
 * As a LazyListScope extension, this must be called inside a lazy list's content block.
 */
fun LazyListScope.allToolsSection(
    listState: LazyListState,
    expandedStatus: Map<String, Boolean>?,
    onExpandedChanged: (String, Boolean) -> Unit,
    categoryIndicatorState: LazyListState,
    toolsTabs: List<ToolCategoryTab>,
    currentCategoryPage: Int,
    onPageSet: (Int) -> Unit,
    onIndicatorClick: (ToolCategory) -> Unit,
) {
    stickyHeader(key = "header_all_tools") { headerIndex ->
        val pinProgress by rememberHeaderPinProgress(listState, headerIndex, false)
    }
    // Fixed keys keep each entry's composition state tied to it when the items around it change.
    item(key = "tools_pager", contentType = "pager") {
        // While the map is null this item renders nothing. A missing all_grid_section entry counts
        // as collapsed.
        if (expandedStatus != null) {
            ExpandableSectionContent(
                expanded = expandedStatus["all_grid_section"] ?: false,
            ) {
                ToolsCategoryPager(
                    modifier = Modifier,
                    indicatorState = categoryIndicatorState,
                    tabs = toolsTabs,
                    initialPage = currentCategoryPage,
                    onPageSet = onPageSet,
                    onIndicatorClick = onIndicatorClick,
                )
            }
        }
    }
}
