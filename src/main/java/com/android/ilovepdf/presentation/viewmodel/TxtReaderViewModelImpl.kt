/*
 * Loads a text file through the injected loader and turns UI events into state updates and
 * one-shot actions. Init first publishes the file name and loading flag. It then either replaces
 * the whole state with the loaded content, or clears loading and emits an open error. Copy and
 * share read the state at click time, so before loading finishes they act on empty text.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.android.ilovepdf.txtreader.TxtReaderContent
import com.android.ilovepdf.txtreader.TxtReaderContentLoader
import com.android.ilovepdf.txtreader.TxtReaderInput

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TxtReaderViewModelImpl(
    private val contentLoader: TxtReaderContentLoader
) : TxtReaderViewModel() {

    private val _viewStateFlow = MutableStateFlow(ViewState())
    override val viewStateFlow: StateFlow<ViewState> = _viewStateFlow.asStateFlow()

    /**
     * With no replay, actions emitted while nothing collects are dropped; the one extra slot lets
     * a single action wait behind a slow collector without suspending emit.
     */
    private val _actionsFlow = MutableSharedFlow<Action>(extraBufferCapacity = 1)
    override val actionsFlow: SharedFlow<Action> = _actionsFlow.asSharedFlow()

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(event.input)
            Event.OnShareClicked -> onShareClicked()
            Event.OnCopyClicked -> onCopyClicked()
        }
    }

    private fun onInit(input: TxtReaderInput) {
        viewModelScope.launch {
            // Text and shareable path keep their previous values while loading, and a null file
            // name becomes an empty string.
            _viewStateFlow.emit(
                viewStateFlow.value.copy(
                    fileName = input.fileName.orEmpty(),
                    isLoading = true,
                    scrollDown = input.scrollDown
                )
            )

            // A failed result or null content clears isLoading and emits ShowOpenError.
            contentLoader.load(input).getOrNull()?.let {
                onContentLoaded(it)
            } ?: run {
                _viewStateFlow.emit(viewStateFlow.value.copy(isLoading = false))
                _actionsFlow.emit(Action.ShowOpenError)
            }
        }
    }

    private suspend fun onContentLoaded(content: TxtReaderContent) {
        // A fresh ViewState is built rather than copied, so every field comes from the content,
        // including a scrollDown that can differ from the input's.
        _viewStateFlow.emit(
            ViewState(
                fileName = content.fileName,
                text = content.text,
                isLoading = false,
                shareablePath = content.shareablePath,
                scrollDown = content.scrollDown
            )
        )
    }

    private fun onCopyClicked() {
        viewModelScope.launch {
            _actionsFlow.emit(Action.CopyText(viewStateFlow.value.text))
        }
    }

    private fun onShareClicked() {
        viewModelScope.launch {
            // Reading the state once means the null check and the use see the same snapshot, which
            // also allows the smart cast.
            val value = viewStateFlow.value
            // A shareable path takes precedence, so the file is shared whenever one exists and the
            // raw text otherwise.
            val action = if (value.shareablePath != null) {
                Action.ShareFile(value.shareablePath)
            } else {
                Action.ShareText(value.text)
            }

            _actionsFlow.emit(action)
        }
    }
}
