/*
 * Declares the contract for a page-by-page PDF builder screen, with the concrete subclass
 * supplying all behaviour. The UI reads a single ViewState from stateLiveData, feeds every user
 * choice back through onEvent as an Event, and reads separately emitted Actions from
 * actionLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.create_pdf

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.model.PdfPageUIModel

abstract class CreatePdfViewModel : ViewModel() {
    abstract val stateLiveData: LiveData<ViewState>

    abstract fun setupParentPath(path: String)

    abstract fun getCurrentPreview(): PdfPageUIModel?
    abstract val pageParams: PageParams
    abstract fun getNumberOfPages(): Int

    /**
     * Single entry point for user input; each Event subtype carries the one value it changes,
     * except CreatePDF, which carries none.
     */
    abstract fun onEvent(event: Event)

    sealed class Event {
        data class PageNumbersSelected(val numberOfPages: Int) : Event()
        data class PageColorSelected(val color: String) : Event()
        data class PageSizeSelected(val size: PdfPageUIModel.PageSize) : Event()
        data class PatternSelected(val pattern: PdfPageUIModel.Pattern) : Event()
        data class OrientationChanged(val orientation: Int) : Event()
        data class TemplatePositionChanged(val position: Int) : Event()
        data class VariantPositionChanged(val position: Int) : Event()
        object CreatePDF: Event()
    }

    /**
     * Defaults describe a fresh screen: one page, first template and variant selected, a blank
     * preview and the Editing state.
     */
    data class ViewState(
        val templates: List<PdfPageUIModel> = listOf(),
        val variants: List<PdfPageUIModel> = listOf(),
        val templateSelectedIndex: Int = 0,
        val variantSelectedIndex: Int = 0,
        val pageParams: PageParams = PageParams(),
        val pageNumbers: Int = 1,
        val currentPreview: PdfPageUIModel = PdfPageUIModel.BlankPageUIModel("blank_page"),
        val creationState: CreationState = CreationState.Editing,
    )

    /**
     * Defaults give a blank A4 page in colour "#ffffff" with orientation 0.
     */
    data class PageParams(
        val pattern: PdfPageUIModel.Pattern = PdfPageUIModel.Pattern.BLANK,
        val pageSize: PdfPageUIModel.PageSize = PdfPageUIModel.PageSize.A4,
        val pageColor: String = "#ffffff",
        val orientation: Int = 0
    )

    sealed class CreationState {
        object Editing : CreationState()
        object CreatingPDF : CreationState()
        /**
         * Holds the output path and a flag for whether creation feedback is shown.
         */
        data class PDFCreated(val path: String, val showCreationFeedback: Boolean) : CreationState()
    }

    abstract val actionLiveData: LiveData<Action>

    /**
     * OpenPremium is the only Action defined here.
     */
    sealed class Action {
        object OpenPremium : Action()
    }
}
