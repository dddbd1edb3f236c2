/*
 * Adapts a span function that takes the scope, index and page to the two-argument form a lazy grid
 * expects, so spans can depend on the page.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

private class ItemsIndexedSpan(
    private val span: (LazyGridItemSpanScope, Int, ScannerDocumentPageModel) -> GridItemSpan,
    private val items: List<ScannerDocumentPageModel>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        lazyGridItemSpanScope: LazyGridItemSpanScope,
        i: Int,
    ): GridItemSpan {
        // Reads items[i], so i must be a valid index into items.
        return span(lazyGridItemSpanScope, i, items[i])
    }
}
