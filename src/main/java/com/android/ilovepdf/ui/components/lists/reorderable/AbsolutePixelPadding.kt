/*
 * Converts density-independent PaddingValues into pixel floats, resolving start and end against
 * the current layout direction so later code can work with plain numbers.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection

/**
 * Holds padding in absolute pixel values.
 */
internal data class AbsolutePixelPadding(
    val start: Float,
    val end: Float,
    val top: Float,
    val bottom: Float,
) {
    companion object {
        @Composable
        fun fromPaddingValues(paddingValues: PaddingValues): AbsolutePixelPadding {
            // Density and layout direction come from composition locals, which is why this factory
            // must be called from a composable and why the result follows screen density and
            // right-to-left layouts.
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            return with(density) {
                // For example, a 16.dp top padding at density 2.0 becomes top = 32f.
                AbsolutePixelPadding(
                    start = paddingValues.calculateStartPadding(layoutDirection).toPx(),
                    end = paddingValues.calculateEndPadding(layoutDirection).toPx(),
                    top = paddingValues.calculateTopPadding().toPx(),
                    bottom = paddingValues.calculateBottomPadding().toPx(),
                )
            }
        }

        /**
         * Shared instance for callers that have no content padding.
         */
        val Zero = AbsolutePixelPadding(0f, 0f, 0f, 0f)
    }
}
