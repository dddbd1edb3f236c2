/*
 * Asks the view model to load the files landing by sending GetFilesLanding.
 */
package com.android.ilovepdf.ui.screens

import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel

internal suspend fun loadFilesLanding(viewModel: FilesLandingViewModel) {
    viewModel.onEvent(FilesLandingViewModel.Event.GetFilesLanding)
}
