/*
 * Wraps the view model's onConfirm as a no-argument callback for the confirm action.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfScreenConfirmHandler(
    private val viewModel: CropPdfViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onConfirm()
    }
}
