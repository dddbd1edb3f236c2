/*
 * Declares the contract for a tool-selection screen: state arrives through stateFlow, one-off
 * events through actionFlow, and user taps come in through the three handlers.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.lifecycle.ViewModel
import com.android.ilovepdf.ui.model.ToolUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class FavoriteToolsSelectorViewModel : ViewModel() {
    abstract val stateFlow: StateFlow<ViewState>
    abstract val actionFlow: Flow<Action>

    abstract fun onToolSelected(tool: ToolUIModel)
    abstract fun onClearPressed()
    abstract fun onAddToolsPressed()

    data class ViewState(
        val tools: List<ToolUIModel> = emptyList(),
        val addButtonIsEnabled: Boolean = false
    )

    /**
     * Close is the only one-off event defined.
     */
    sealed class Action {
        data object Close : Action()
    }
}
