package com.android.ilovepdf.ui.components.imageViewer.editor.screen

import androidx.compose.runtime.Stable

import com.android.ilovepdf.ui.utils.UiText

/**
 * One-time UI events emitted by the editor.
 */
@Stable
sealed class EditUiEvent {
    data class ShowSnack(val message: UiText) : EditUiEvent()
    /**
     * savedImagePath defaults to null, so CloseEditor() needs no path.
     */
    data class CloseEditor(val savedImagePath: String? = null) : EditUiEvent()
}
