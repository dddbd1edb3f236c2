/*
 * Adapts the crop view model's share handler into a plain no-argument callback.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

private class CropPdfShareClicked(
    private val viewModel: CropPdfViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onShareClicked()
    }
}
