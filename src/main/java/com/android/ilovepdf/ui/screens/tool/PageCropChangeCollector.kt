/*
 * Flow collector that tells the view model this page's crop changed each time a positive value is
 * emitted; zero and negative values are dropped.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PageCropChangeCollector(
    private val viewModel: CropPdfViewModel,
    private val page: CropPdfViewModel.Page,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            viewModel.onPageCropChanged(page.index)
        }
    }
}
