/*
 * Defines the contract for a PDF reader view model and holds no state of its own. Callers feed it
 * events through the abstract methods: two init entry points, tool and bottom-option presses,
 * cloud-saving choices, annotation, toolbar and dialog responses, document load, resume and close.
 * They observe actionsLiveData for Action values to react to. Implementations supply the file, the
 * cloud flag and all the behaviour.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.pspdfkit.document.PdfDocument

abstract class PdfReaderViewModel : ViewModel() {

    /**
     * Values emitted through actionsLiveData. Data classes carry payloads such as premium status,
     * a FileItem or a showcase id, while the objects are payload-free signals compared by
     * identity.
     */
    sealed class Action {

        data class UpdatePremium
            (val isPremium: Boolean) : Action()

        object AskForCloudSavingMode : Action()

        data class OverrideCloudFile
            (val fileItem: FileItem, val finish: Boolean) : Action()

        data class SaveCloudFileAsCopy
            (val fileItem: FileItem, val finish: Boolean) : Action()

        object ShowNoTextInDocumentAlert : Action()

        object ShowContentEditorOverrideDialog : Action()

        object ShowContentEditorRTLAlertDialog : Action()

        object ShowReaderViewModeRtlAlertDialog : Action()

        object EnterInReaderViewMode : Action()

        object ShowPremiumReaderView : Action()

        data class SetupToolbarMenu
            (val isPremiumUser: Boolean) : Action()

        data class ShowShowcase
            (val showcaseId: String) : Action()
    }

    /**
     * Options passed to onBottomOptionPressed. As data objects they get a readable toString and
     * equality by type.
     */
    sealed class BottomOptions {

        data object MarkFavorite : BottomOptions()

        data object UnmarkFavorite : BottomOptions()

        data object Print : BottomOptions()

        /**
         * This nested object is distinct from the imported Tools type. Outside BottomOptions the
         * bare name Tools still refers to the import, as in onToolSelected.
         */
        data object Tools : BottomOptions()

        data object Share : BottomOptions()

        data object GoToFolder : BottomOptions()

        data object PdfGrid : BottomOptions()

        data object Bookmark : BottomOptions()

        data object Settings : BottomOptions()
    }

    abstract val actionsLiveData: LiveData<Action>

    abstract fun init(file: FileModel)

    abstract fun init(
        path: String,
        storeOpened: Boolean,
    )

    abstract fun onToolSelected(
        tool: Tools,
        files: List<FileModel>,
    )

    abstract fun onReaderViewModePressed()

    abstract fun onReaderViewModeHidden()

    abstract val file: FileModel?

    abstract val isFromCloud: Boolean

    abstract fun setupToolbar()

    /**
     * Callers that omit the argument get true. Overrides inherit this default and cannot redeclare
     * it.
     */
    abstract fun onSaveCloudDocument(shouldCloseAfterSaved: Boolean = true)

    abstract fun onBottomOptionPressed(option: BottomOptions)

    abstract fun markAsFavorite()

    abstract fun removeFavorite()

    abstract fun onAnnotationPressed(annotationId: Int)

    abstract fun onToolbarMoved()

    abstract fun onDoNotShowContentEditorDialogAgain()

    abstract fun onEnterToContentEditorMode()

    abstract fun onDoNotShowReaderViewModeRTLAlertDialogAgain()

    abstract fun onDoNotShowRTLAlertDialogAgain()

    abstract fun onOverrideCloudFile()

    abstract fun onSaveCloudFileAsCopy()

    abstract fun onCloseDocument()

    abstract fun onResume()

    abstract fun onDocumentLoaded(document: PdfDocument)
}
