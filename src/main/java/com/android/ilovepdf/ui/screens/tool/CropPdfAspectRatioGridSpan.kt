package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

private class CropPdfAspectRatioGridSpan(
    private val span: (LazyGridItemSpanScope, CropPdfAspectRatio) -> GridItemSpan,
    private val items: List<CropPdfAspectRatio>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Resolves the span for the item at p2, passing the span scope through unchanged; p2 must
     * index into items.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, items[p2])
}
