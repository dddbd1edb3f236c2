/*
 * Defines how the OCR language picker talks to its view model. The UI sends Event values to
 * onEvent. It receives one-off Action values for adding or removing chips. A ViewState holds the
 * available languages, the current selection and whether the next button is enabled.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel

@Stable
abstract class OCRPDFViewModel: ViewModel() {
    abstract val actionsLiveData: LiveData<Action>
    abstract val stateLiveData: LiveData<ViewState>
    abstract val selectedLanguagesCodes: List<String>

    abstract fun onEvent(event: Event)

    sealed class Event {
        object Init: Event()

        object OnPause: Event()
        data class LanguageClicked(val language: OCRPDFLanguageUIModel): Event()
        data class OnChipCloseClicked(val language: OCRPDFLanguageUIModel): Event()
    }

    sealed class Action {
        data class AddChip(val item: OCRPDFLanguageUIModel): Action()
        data class RemoveChip(val item: OCRPDFLanguageUIModel): Action()
    }

    /**
     * The defaults describe an empty screen with nothing selected, so the next button starts
     * disabled.
     */
    data class ViewState(
        val languages: List<OCRPDFLanguageUIModel> = emptyList(),
        val nextButtonEnabled: Boolean = false,
        val selectedItems: List<OCRPDFLanguageUIModel> = emptyList()
    )
}
