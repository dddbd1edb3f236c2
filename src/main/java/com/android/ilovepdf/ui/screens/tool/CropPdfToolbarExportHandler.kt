/*
 * Turns a toolbar export tap into the view model's onExportClicked, which starts the export
 * choice.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class CropPdfToolbarExportHandler(
    private val viewModel: CropPdfViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onExportClicked()
    }
}
