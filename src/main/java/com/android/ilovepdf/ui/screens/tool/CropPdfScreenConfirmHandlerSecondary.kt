/*
 * A second no-argument confirm callback, with the same behaviour: it calls onConfirm each time.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfScreenConfirmHandlerSecondary(
    private val viewModel: CropPdfViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onConfirm()
    }
}
