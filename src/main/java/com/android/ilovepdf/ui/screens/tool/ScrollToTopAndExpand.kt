package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.LazyListState
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel

/**
 * Scrolls to the top of the list and updates the expanded state for a category.
 */
suspend fun scrollToTopAndExpand(
    listState: LazyListState,
    viewModel: ToolsLandingViewModel,
    key: String,
    expanded: Boolean
) {
    // Expansion waits until the scroll animation ends; cancelling the scroll skips it.
    listState.animateScrollToItem(0)
    viewModel.onExpandChanged(key, expanded)
}
