/*
 * Animates the pager to one fixed page, suspending until that animation finishes or is cancelled.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.pager.PagerState

internal class ScrubScrollToPage(
    private val pagerState: PagerState,
    private val selectedPage: Int,
) {
    suspend fun scroll() {
        pagerState.animateScrollToPage(selectedPage)
    }
}
