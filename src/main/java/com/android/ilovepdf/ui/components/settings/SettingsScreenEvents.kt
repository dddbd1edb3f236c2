/*
 * Initialises the settings view model and routes its navigation events and actions to their
 * handlers, using the given context.
 */
package com.android.ilovepdf.ui.components.settings

import android.content.Context
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeSettingsEvents(
    viewModel: SettingsViewModel,
    context: Context
) {
    viewModel.init()
    // Each collect suspends its own coroutine, so two launches keep both flows live at once.
    launch {
        viewModel.navigationEvent.collect { destination ->
            handleNavigationEvent(context, destination)
        }
    }

    launch {
        viewModel.action.collect { action ->
            handleAction(context, action)
        }
    }
}
