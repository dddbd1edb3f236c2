/*
 * Passes every page index emitted by the flow it collects to the view model's
 * onCurrentPageChanged, in emission order.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CropPdfScreenPageCollector(
    private val model: CropPdfViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        model.onCurrentPageChanged(value)
    }
}
