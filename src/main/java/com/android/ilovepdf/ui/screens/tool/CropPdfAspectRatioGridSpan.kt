package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

private class CropPdfAspectRatioGridSpan(
    private val span: (LazyGridItemSpanScope, CropPdfAspectRatio) -> GridItemSpan,
    private val items: List<CropPdfAspectRatio>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Resolves the span for the item at index, passing the span scope through unchanged; index must point
     * into items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
