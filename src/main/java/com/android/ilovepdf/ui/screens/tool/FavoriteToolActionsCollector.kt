/*
 * Suspending block that collects the selector view model's action flow and dismisses on each
 * action, suspending until the flow completes or its coroutine is cancelled.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModel
import kotlinx.coroutines.CoroutineScope

private class FavoriteToolActionsCollector(
    private val viewModel: FavoriteToolsSelectorViewModel,
    private val onDismissRequest: () -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.actionFlow.collect(FavoriteToolActionCollector(onDismissRequest))
    }
}
