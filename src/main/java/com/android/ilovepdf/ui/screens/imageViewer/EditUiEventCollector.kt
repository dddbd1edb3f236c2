/*
 * Turns editor UI events from a flow into screen effects, either raising a shared snack flag or
 * navigating up with the saved image path, which may be null.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.MutableState

import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditUiEvent

import kotlinx.coroutines.flow.FlowCollector

internal class EditUiEventCollector(
    private val onNavigateUp: (String?) -> Unit,
    private val shouldShowSnack: MutableState<Boolean>
) : FlowCollector<EditUiEvent> {
    override suspend fun emit(value: EditUiEvent) {
        when (value) {
            is EditUiEvent.ShowSnack -> shouldShowSnack.value = true
            is EditUiEvent.CloseEditor -> onNavigateUp(value.savedImagePath)
        }
    }
}
