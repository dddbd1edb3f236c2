/*
 * Suspends while the pager animates to the given page index.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.ZoomablePagerState

internal suspend fun scrollToPage(imageViewerState: ZoomablePagerState, page: Int) {
    imageViewerState.animateScrollToPage(page)
}
