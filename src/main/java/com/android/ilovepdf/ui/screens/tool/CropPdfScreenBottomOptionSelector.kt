/*
 * Forwards each bottom option tap, unchanged, to the crop view model's onBottomOptionClicked as a
 * plain callback.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfScreenBottomOptionSelector(
    private val viewModel: CropPdfViewModel,
) : Function1<CropPdfBottomOptions, Unit> {
    override fun invoke(option: CropPdfBottomOptions) {
        viewModel.onBottomOptionClicked(option)
    }
}
