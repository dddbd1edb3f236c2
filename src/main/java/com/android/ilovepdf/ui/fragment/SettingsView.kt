package com.android.ilovepdf.ui.fragment

import androidx.compose.runtime.Composable
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.ui.components.settings.SettingsScreen
import org.koin.compose.viewmodel.koinViewModel

/**
 * The settings screen as hosted by SettingsFragment. The view model is the fragment's own, so a
 * dark mode change comes back to the fragment as a ChangeDarkMode action.
 */
class SettingsView {
    @Composable
    fun RenderScreen() {
        val viewModel = koinViewModel<SettingsViewModel>()
        SettingsScreen(
            onDarkModeClick = { isNowInDarkMode, _ -> viewModel.changeDarkMode(isNowInDarkMode) },
            isDarkMode = viewModel.isDarkMode
        )
    }
}
