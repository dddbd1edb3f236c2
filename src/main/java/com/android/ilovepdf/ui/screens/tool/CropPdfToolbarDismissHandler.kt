/*
 * Closes the export options by calling the view model's dismissExportOptions each time it is
 * invoked.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfToolbarDismissHandler(
    private val viewModel: CropPdfViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissExportOptions()
    }
}
