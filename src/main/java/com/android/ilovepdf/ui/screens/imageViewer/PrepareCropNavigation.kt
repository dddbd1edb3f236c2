/*
 * Runs crop input preparation on the edit view model and shows a busy flag meanwhile, navigating
 * to crop with the input and optional temporary path only on success.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.MutableState

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionResult
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel

internal suspend fun prepareCropNavigation(
    editImageViewModel: EditImageViewModel,
    onNavigateToCrop: (String, String?) -> Unit,
    isPreparingCrop: MutableState<Boolean>
) {
    isPreparingCrop.value = true
    val result = editImageViewModel.prepareCropInput()
    when (result) {
        is PrepareCropExecutionResult.Success -> {
            onNavigateToCrop(result.inputPath, result.temporaryInputPath)
        }

        is PrepareCropExecutionResult.Error -> Unit
    }
    // Reset after either outcome, so an error keeps the current screen.
    isPreparingCrop.value = false
}
