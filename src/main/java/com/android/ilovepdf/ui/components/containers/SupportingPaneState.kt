package com.android.ilovepdf.ui.components.containers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State Holder for a pane that can be open/closed
 * @property initialValue initial state of the pane (true = "open", false = "closed")
 * @property onStateChange function to invoke state modifications
 * */
class SupportingPaneState(
    initialValue: Boolean,
    private val onStateChange: (Boolean) -> Unit
) {
    /**
     * Only open and close write this, so every change reaches onStateChange.
     */
    var isOpen by mutableStateOf(initialValue)
        private set

    /**
     * isOpen is set before the callback runs, so onStateChange sees it already updated.
     */
    fun open() {
        isOpen = true
        onStateChange(true)
    }

    fun close() {
        isOpen = false
        onStateChange(false)
    }

    fun toggle() {
        if (isOpen) close() else open()
    }
}
