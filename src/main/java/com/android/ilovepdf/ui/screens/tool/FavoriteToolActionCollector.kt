/*
 * Collects favorite-tool selector actions and calls the dismiss callback once for every emitted
 * action, whatever its kind.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModel
import kotlinx.coroutines.flow.FlowCollector

private class FavoriteToolActionCollector(
    private val onDismissRequest: () -> Unit,
) : FlowCollector<FavoriteToolsSelectorViewModel.Action> {
    /**
     * The emitted value itself is never inspected.
     */
    override suspend fun emit(value: FavoriteToolsSelectorViewModel.Action) {
        onDismissRequest.invoke()
    }
}
