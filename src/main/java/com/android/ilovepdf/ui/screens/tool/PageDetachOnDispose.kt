/*
 * Compose disposable-effect result that notifies the view model, by page index, when the effect
 * leaves composition or its keys change.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.DisposableEffectResult
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel

internal class PageDetachOnDispose(
    private val viewModel: CropPdfViewModel,
    private val page: CropPdfViewModel.Page,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onPageDetached(page.index)
    }
}
