/*
 * Defines the contract for a text reader screen. The UI sends Event values to onEvent, observes
 * the current ViewState through a StateFlow, and receives one-off Action values through a
 * SharedFlow.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.txtreader.TxtReaderInput

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class TxtReaderViewModel : ViewModel() {
    abstract val viewStateFlow: StateFlow<ViewState>
    abstract val actionsFlow: SharedFlow<Action>

    sealed class Event {
        data class Init(val input: TxtReaderInput) : Event()
        data object OnShareClicked : Event()
        data object OnCopyClicked : Event()
    }

    sealed class Action {
        data class ShareText(val text: String) : Action()
        data class CopyText(val text: String) : Action()
        data object ShowOpenError : Action()
        /**
         * ShareFile carries a file path, while ShareText and CopyText carry the text itself.
         */
        data class ShareFile(val path: String) : Action()
    }

    /**
     * The defaults describe an empty, idle screen with no shareable path.
     */
    data class ViewState(
        val fileName: String = "",
        val text: String = "",
        val isLoading: Boolean = false,
        val shareablePath: String? = null,
        val scrollDown: Boolean = false
    )

    abstract fun onEvent(event: Event)
}
