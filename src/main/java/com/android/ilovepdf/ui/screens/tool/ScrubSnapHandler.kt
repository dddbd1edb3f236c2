/*
 * Animates the pager to a chosen page, then clears the snap flag however the animation ends.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

internal class ScrubSnapHandler(
    private val pagerState: PagerState,
    private val selectedPage: Int,
    private val isSnappingToScrubPage: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            pagerState.animateScrollToPage(
                page = selectedPage,
            )
        } finally {
            isSnappingToScrubPage.value = false
        }
    }
}
