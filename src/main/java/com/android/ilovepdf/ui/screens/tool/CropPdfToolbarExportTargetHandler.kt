/*
 * Passes the export target chosen from the toolbar options straight to the view model's
 * onExportSelected, with no checks or mapping.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget

internal class CropPdfToolbarExportTargetHandler(
    private val viewModel: CropPdfViewModel,
) : Function1<ToolExportTarget, Unit> {
    override fun invoke(target: ToolExportTarget) {
        viewModel.onExportSelected(target)
    }
}
