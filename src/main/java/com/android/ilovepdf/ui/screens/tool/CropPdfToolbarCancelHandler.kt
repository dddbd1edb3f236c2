/*
 * Turns a toolbar cancel tap into a call to the view model's onCancel.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfToolbarCancelHandler(
    private val viewModel: CropPdfViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onCancel()
    }
}
