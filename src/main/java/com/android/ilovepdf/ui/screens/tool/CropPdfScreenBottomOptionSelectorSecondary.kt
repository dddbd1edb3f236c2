/*
 * Works like the primary selector: every bottom option tap goes straight to onBottomOptionClicked,
 * with no filtering.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfScreenBottomOptionSelectorSecondary(
    private val viewModel: CropPdfViewModel,
) : Function1<CropPdfBottomOptions, Unit> {
    override fun invoke(option: CropPdfBottomOptions) {
        viewModel.onBottomOptionClicked(option)
    }
}
