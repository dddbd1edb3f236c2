/*
 * Drives the scanner's document list screen: the UI sends each event to onEvent, which routes it
 * to a handler that does its work inside executeBackground on viewModelScope. Each handler
 * replaces the private viewState with an immutable copy and publishes it through postViewState,
 * which feeds the StateFlow, the LiveData and the landing communicator's selected-file count.
 * One-shot navigation, premium prompts and tool tasks go out through actionFlow instead of the
 * state. Dialog flows take two events: a press stores the target in itemToProcess or
 * contextualDocuments, and the matching accept event reads it back, so the press must come before
 * the accept.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.PageToDelete
import com.android.domain.PathsProvider
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.GetScannerDocumentsUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.mapper.ScannerToModelMapper
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ocr.OCRToolInternalParams
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.getExtraParams
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.getExtraParams
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.getExtraParams
import com.android.ilovepdf.utils.getExtraParams
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.PageSize
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every collaborator is injected; the use cases do the loading, renaming and deleting, while
 * ToolManager and PathsProvider build the parameters for the PDF and OCR tasks.
 */
class ScannerDocumentListViewModelImpl(
    private val scannerLandingCommunicator: ScannerLandingCommunicator,
    private val getScannerDocumentsUseCase: GetScannerDocumentsUseCase,
    val getDocumentPagesUseCase: GetDocumentWithPagesUseCase,
    private val renameScannerDocumentUseCase: RenameScannerDocumentUseCase,
    private val getIsPremiumUserUseCase: GetIsPremiumUseCase,
    private val deletePagesFromDocumentUseCase: DeletePagesFromDocumentUseCase,
    private val removeBadgeUseCase: RemoveBadgeUseCase,
    private val canExecuteToolUseCase: CanExecuteToolUseCase,
    private val settingsManager: SettingsManager,
    private val toolManager: ToolManager,
    private val pathsProvider: PathsProvider,
    val mapper: ScannerToModelMapper,
    val logger: Logger,
    private val tracker: AnalyticsTracker,
) : ScannerDocumentListViewModel() {

    /**
     * Set by the convert, rename and text-extraction presses and read by their accept handlers;
     * when it is null, a PDF conversion shows the premium prompt and a rename does nothing.
     */
    private var itemToProcess: ScannerDocumentModel? = null

    /**
     * Ensures that repeated onResume calls start only one collector of communicator events.
     */
    private var isCollectingCommunicatorEvents = false

    private val _viewStateLiveData = MutableLiveData<ViewState>()
    private val _stateFlow: MutableStateFlow<ViewState> = MutableStateFlow(ViewState())
    /**
     * A MutableSharedFlow built with default arguments has no replay, so an action emitted while
     * nothing collects it is lost, and emit suspends until current collectors take it.
     */
    internal val _actionFlow: MutableSharedFlow<Action> = MutableSharedFlow()

    /**
     * The only copy of the screen state; handlers change it through copy and must call
     * postViewState for observers to see the change.
     */
    private var viewState: ViewState

    override val viewStateLiveData: LiveData<ViewState>
        get() = _viewStateLiveData

    override val stateFlow: StateFlow<ViewState>
        get() = _stateFlow

    override val actionFlow: MutableSharedFlow<Action>
        get() = _actionFlow

    init {
        viewState = ViewState()
    }

    /**
     * Single-document delete and share events are wrapped in one-element lists so they reuse the
     * same paths as a multi-selection.
     */
    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit()
            is Event.OnMorePressed -> onMorePressed(event.document, event.rect)
            is Event.OnDocumentPressed -> onDocumentPressed(event.documentId)
            is Event.OnContextualActionPressed -> onContextualAction(event.action)
            is Event.OnDocumentLongClick -> onDocumentLongPress(event.documentId)
            is Event.OnCloseActionBar -> onCloseActionBarClick()
            is Event.OnExtractDocumentTextPressed -> processTextExtraction(event.document)
            is Event.OnConvertDocumentToPDFPressed -> onConvertToPdfPressed(event.document)
            is Event.OnRenameDocumentPressed -> onRenameDocumentPressed(event.document)
            is Event.OnDeleteDocumentPressed -> onDeleteDocumentPressed(listOf(event.document))
            is Event.OnShareDocumentPressed -> processShare(listOf(event.document))
            is Event.OnConvertToPDFAccepted -> onConvertToPDFAccepted(
                event.newName,
                event.withOCR
            )

            is Event.OnRenameDocumentAccepted -> renameDocument(event.newName)
            is Event.OnDeleteDocumentAccepted -> deleteDocument()
            is Event.OnDismissPopup -> onDismissPopup()
            is Event.OnDismissDialog -> onDismissDialog()
        }
    }

    /**
     * Communicator events are forwarded to this ViewModel through ScannerListEventCollector for as long as
     * viewModelScope is active.
     */
    override fun onResume() {
        if (isCollectingCommunicatorEvents) return
        // The flag is set before the collector is launched, so a second onResume arriving while
        // the launch is pending still returns early.
        isCollectingCommunicatorEvents = true
        executeBackground(viewModelScope) {
            scannerLandingCommunicator.eventFlow.collect(
                ScannerListEventCollector(this@ScannerDocumentListViewModelImpl)
            )
        }
    }

    /**
     * Also called after a delete or a rename, so that the list is reloaded in the saved order and
     * the change shows up.
     */
    fun onInit() {
        executeBackground(viewModelScope) {
            val filterCriteria = settingsManager.getOrderCriteria()
            val documents = getScannerDocumentsUseCase.execute(filterCriteria)

            // The documents list is replaced by the freshly mapped result, and every other field
            // is carried over from the current state.
            viewState = viewState.copy(documents = mapper.mapToScannerModel(documents))

            // The landing screen receives the raw count of loaded documents before the new state
            // is posted.
            scannerLandingCommunicator.onEvent(
                ScannerLandingCommunicator.Event.OnDataLoaded(
                    ScannerLandingCommunicator.DataType.DOCUMENTS,
                    documents.size,
                )
            )

            postViewState()

            logger.logScannerEvent("Document list init")
        }
    }

    private fun onDocumentPressed(documentId: String) {
        executeBackground(viewModelScope) {
            // While selection mode is on, a tap toggles that document's selection and does not
            // open it.
            if (viewState.selectionMode) {
                handleFileSelection(documentId)
                return@executeBackground
            }

            sendAnalytics(UserAction.ScanOpen(AppScreen.Scanner))

            // The badge is cleared before navigation is emitted, so the detail screen opens after
            // the removal has run.
            removeBadgeUseCase.execute(documentId)

            _actionFlow.emit(Action.GoToDocumentDetail(documentId))

            logger.logScannerEvent("Document pressed with id: $documentId")
        }
    }

    private fun onMorePressed(document: ScannerDocumentModel, rect: Rect) {
        executeBackground(viewModelScope) {
            // contextualDocuments is set to this single document so that onContextualAction works
            // on it once an option is chosen.
            viewState = viewState.copy(
                filePopup = FilePopup(rect, ContextualOptionsProvider.getScannedDocumentOptions()),
                contextualDocuments = listOf(document),
            )

            postViewState()

            logger.logScannerEvent("Scanner Document list more pressed ${document.name}")
        }
    }

    private fun onMultipleMorePressed(rect: Rect) {
        executeBackground(viewModelScope) {
            // Example: with one document selected the popup offers single-document options; with 0
            // or 3 selected it offers the multiple-document options.
            val selectedDocuments = viewState.documents.filter { it.selected }

            viewState = viewState.copy(
                filePopup = FilePopup(
                    rect,
                    if (selectedDocuments.size == 1)
                        ContextualOptionsProvider.getScannedDocumentOptions()
                    else
                        ContextualOptionsProvider.getMultipleScannedDocumentOptions()
                ),
                contextualDocuments = selectedDocuments
            )

            postViewState()
        }
    }

    private fun onConvertToPdfPressed(document: ScannerDocumentModel) {
        executeBackground(viewModelScope) {
            itemToProcess = document
            // The premium status decides whether the dialog offers OCR.
            val showOCR = getIsPremiumUserUseCase.execute()
            viewState = viewState.copy(
                dialog = Dialog.ConvertToPDF(
                    currentName = document.name,
                    isPremium = showOCR,
                ),
            )
            postViewState()
            logger.logScannerEvent("Document list convert to PDF pressed")
        }
    }

    private fun onConvertToPDFAccepted(documentName: String, withOCR: Boolean) {
        executeBackground(viewModelScope) {
            // The dialog is closed and posted before any other check, so it disappears even when
            // the premium prompt follows.
            viewState = viewState.copy(dialog = null)
            postViewState()

            // Example: a non-premium user who asks for OCR gets ShowPremium(ImageToPdf), as does
            // any accept with no stored document; a premium user, or a request without OCR, goes
            // on to conversion.
            if ((shouldShowPremium(withOCR) || itemToProcess == null)) {
                _actionFlow.emit(Action.ShowPremium(Tools.ImageToPdf))
                return@executeBackground
            }

            // The pages are loaded fresh by document id, not taken from the list state.
            val pages = getDocumentPagesUseCase.run {
                execute(itemToProcess!!.documentId).pages
            }

            val mappedPages = mapper.mapToScannerPageModel(pages)

            if (withOCR) {
                processImageToPDFWithOCR(mappedPages, documentName)
            } else {
                processImageToPDF(mappedPages, documentName)
            }
        }
    }

    private fun processImageToPDF(
        pages: List<ScannerDocumentPageModel>,
        documentName: String,
    ) {
        executeBackground(viewModelScope) {
            // The tool gate is checked before any file work, and a refusal shows the premium
            // prompt for ImageToPdf.
            if (!canExecuteToolUseCase.execute()) {
                _actionFlow.emit(Action.ShowPremium(Tools.ImageToPdf))
                return@executeBackground
            }

            val imagePaths = pages.map { it.enhancedPagePath }
            val imageFiles = PathToFileModelConverter.convertPathsToFileModel(imagePaths)

            // The default parameters for ImageToPdf must be an ImageToPdfParams, or the cast
            // throws.
            val params = (toolManager.getDefaultParams(
                Tools.ImageToPdf,
                imageFiles
            ) as ImageToPdfParams).apply {
                margin = 0
                // Example: a 1-page document gives a single PDF with mergeAfter false, while a
                // 4-page document gives mergeAfter true.
                mergeAfter = imageFiles.size > 1
                pageSize = PageSize.FIT
                // An empty name typed in the dialog falls back to the stored document's current
                // name.
                outputFilename = documentName.ifEmpty {
                    itemToProcess!!.name
                }
                downloadPath = pathsProvider.getPdfsFromScannerDirectoryPath()
            }

            _actionFlow.emit(Action.ProcessTask(Tools.ImageToPdf, params, pages.size, true))

            logger.logScannerEvent("Document list starting image to PDF process")

            // The tool event carries extra parameters derived from the fully configured params, so
            // it records margin, page size and merge.
            tracker.trackToolEvent(
                ToolAction.ExecuteTool(
                    AppScreen.Scanner,
                    Tools.ImageToPdf.internalName,
                    AppReferrer.ScannerLanding,
                    getExtraParams(params)
                )
            )
        }
    }

    private fun processImageToPDFWithOCR(
        pages: List<ScannerDocumentPageModel>,
        documentName: String
    ) {
        executeBackground(viewModelScope) {
            // A refusal here prompts premium for OcrPdf, not ImageToPdf.
            if (!canExecuteToolUseCase.execute()) {
                _actionFlow.emit(Action.ShowPremium(Tools.OcrPdf))
                return@executeBackground
            }

            val imagePaths = pages.map { it.enhancedPagePath }
            val imageFiles = PathToFileModelConverter.convertPathsToFileModel(imagePaths)

            // Unlike the plain path, merge is always true whatever the page count, and no tool
            // event is tracked after the task is emitted.
            val params = (toolManager.getDefaultParams(
                Tools.OcrPdf,
                imageFiles
            ) as OCRToolInternalParams).apply {
                downloadPath = pathsProvider.getPdfsFromScannerDirectoryPath()
                merge = true
                outputFilename = documentName.ifEmpty {
                    itemToProcess!!.name
                }
            }

            _actionFlow.emit(Action.ProcessTask(Tools.OcrPdf, params, pages.size, true))

            logger.logScannerEvent("Document list starting image to PDF with OCR process")
        }
    }

    /**
     * Returns true only for a non-premium user who requested OCR; every other combination returns
     * false.
     */
    private suspend fun shouldShowPremium(withOCR: Boolean): Boolean {
        val isPremiumUser = getIsPremiumUserUseCase.execute()
        return !isPremiumUser && withOCR
    }

    private fun onDeleteDocumentPressed(documents: List<ScannerDocumentModel>) {
        executeBackground(viewModelScope) {
            // The documents are kept in contextualDocuments because the confirmation event carries
            // no list of its own.
            viewState = viewState.copy(
                dialog = Dialog.DeleteConfirmation,
                contextualDocuments = documents,
            )
            postViewState()
            logger.logScannerEvent("Document list delete document pressed")
            // The delete analytics count documents at press time, before the user confirms.
            sendAnalytics(
                UserAction.DeleteFiles(AppScreen.Scanner, AppReferrer.ScannerLanding, documents.size)
            )
        }
    }

    private fun deleteDocument() {
        executeBackground(viewModelScope) {
            // A confirmation that arrives with nothing captured is ignored.
            if (viewState.contextualDocuments.isEmpty()) return@executeBackground

            // The cleared dialog is posted only through the onInit call at the end.
            viewState = viewState.copy(dialog = null)

            // The documents deleted are the ones captured by the delete press, not a list
            // passed with the confirmation.
            val documents = viewState.contextualDocuments

            for (document in documents) {
                val pages = getDocumentPagesUseCase.run {
                    execute(document.documentId).pages
                }

                val mappedPages = mapper.mapToScannerPageModel(pages)

                // A document is removed by deleting every one of its pages, identified by their
                // document and page id pairs.
                val indices = mappedPages.map { PageToDelete(it.documentId, it.pageId) }
                deletePagesFromDocumentUseCase.execute(indices)
                removeBadgeUseCase.execute(document.documentId)
            }
            logger.logScannerEvent("Document deleted and loading again the list")
            // Reloads the list so the deleted documents disappear and the communicator gets the
            // new count.
            onInit()
        }
    }

    private fun processTextExtraction(document: ScannerDocumentModel) {
        executeBackground(viewModelScope) {
            // The tool gate is checked before the document is stored or its pages are read.
            if (!canExecuteToolUseCase.execute()) {
                _actionFlow.emit(Action.ShowPremium(Tools.Ocr))
                return@executeBackground
            }

            itemToProcess = document

            val pages = getDocumentPagesUseCase.run { execute(document.documentId).pages }
            val mappedList = mapper.mapToScannerPageModel(pages)
            val files =
                PathToFileModelConverter.convertPathsToFileModel(mappedList.map { it.enhancedPagePath })

            // The default Ocr params are used with no cast or overrides, and the task is emitted
            // with false where the PDF tasks pass true.
            val params = toolManager.getDefaultParams(Tools.Ocr, files)

            _actionFlow.emit(Action.ProcessTask(Tools.Ocr, params, mappedList.size, false))
            logger.logScannerEvent("Document list starting Text Extraction ${document.name}")
        }
    }

    private fun onRenameDocumentPressed(document: ScannerDocumentModel) {
        executeBackground(viewModelScope) {
            itemToProcess = document
            // The rename dialog is prefilled with the document's current name.
            viewState = viewState.copy(
                dialog = Dialog.Rename(itemToProcess?.name ?: ""),
            )
            logger.logScannerEvent("Document list rename pressed ${document.name}")
            sendAnalytics(UserAction.RenameFile(AppScreen.Scanner, AppReferrer.ScannerLanding))
            postViewState()
        }
    }

    private fun renameDocument(newName: String) {
        executeBackground(viewModelScope) {
            // The dialog closes even when no document is stored, so a stray accept still dismisses
            // it.
            viewState = viewState.copy(dialog = null)
            postViewState()

            val document = itemToProcess ?: return@executeBackground

            renameScannerDocumentUseCase.run {
                execute(document.documentId, newName)
            }

            logger.logScannerEvent("Document list renaming with name $newName")

            // The list is reloaded so the new name shows up.
            onInit()
        }
    }

    private fun processShare(documents: List<ScannerDocumentModel>) {
        executeBackground(viewModelScope) { shareDocuments(documents) }
    }

    private fun onDismissPopup() {
        executeBackground(viewModelScope) {
            viewState = viewState.copy(filePopup = null)
            postViewState()
        }
    }

    private fun onDismissDialog() {
        executeBackground(viewModelScope) {
            viewState = viewState.copy(
                dialog = null,
            )
            postViewState()
        }
    }

    private fun onContextualAction(action: ContextualAction) {
        // The popup dismissal is launched first; contextualDocuments is not touched by it, so the
        // reads below still see the documents that opened the popup.
        onDismissPopup()

        if (viewState.contextualDocuments.isEmpty()) return

        when (action) {
            is ContextualAction.ExtractText -> {
                // With several documents selected, extract text, convert and rename act only on
                // the first one, while share and delete take the whole list.
                processTextExtraction(viewState.contextualDocuments.first())
            }

            is ContextualAction.ConvertToPDF -> {
                onConvertToPdfPressed(viewState.contextualDocuments.first())
            }

            is ContextualAction.RenameAction -> {
                onRenameDocumentPressed(viewState.contextualDocuments.first())
            }

            is ContextualAction.ShareAction -> {
                processShare(viewState.contextualDocuments)
            }

            is ContextualAction.DeleteAction -> {
                onDeleteDocumentPressed(viewState.contextualDocuments)
            }

            else -> {

            }
        }
    }

    /**
     * Leaves selection mode by clearing every selection flag and closing any open popup.
     */
    fun onCloseActionBarClick() {
        executeBackground(viewModelScope) {
            viewState = viewState.copy(
                documents = viewState.documents.map { document ->
                    document.copy(selected = false)
                },
                filePopup = null,
                selectionMode = false,
            )

            postViewState()
        }
    }

    private fun onSelectAll() {
        executeBackground(viewModelScope) {
            // Select everything unless everything is already selected, in which case deselect all
            val hasSelected = viewState.documents.count { it.selected } != viewState.documents.size

            // Example: 2 of 5 selected selects all 5 and turns selection mode on; 5 of 5 deselects
            // all and turns it off; an empty list stays empty with selection mode off.
            val documents = viewState.documents.map { document ->
                document.copy(selected = hasSelected)
            }

            viewState = viewState.copy(
                documents = documents,
                selectionMode = documents.firstOrNull { document -> document.selected } != null,
            )

            postViewState()
        }
    }

    fun onActionbarActionSelected(
        dataType: ScannerLandingCommunicator.DataType,
        action: ScannerLandingViewModel.ContextualAction,
        rect: Rect
    ) {
        // Action-bar events meant for other data types are ignored, and rect is used only by MORE.
        if (dataType != ScannerLandingCommunicator.DataType.DOCUMENTS) return

        when (action) {
            ScannerLandingViewModel.ContextualAction.SELECT_ALL -> onSelectAll()
            ScannerLandingViewModel.ContextualAction.MORE -> onMultipleMorePressed(rect)
        }
    }

    /**
     * A long press always selects the pressed document rather than toggling it, and turns
     * selection mode on; an unknown id changes nothing.
     */
    private fun onDocumentLongPress(documentId: String) {
        executeBackground(viewModelScope) {
            val documents = viewState.documents.map {
                if (documentId == it.documentId)
                    it.copy(selected = true)
                else
                    it.copy()
            }

            viewState = viewState.copy(
                documents = documents,
                selectionMode = documents.firstOrNull { document -> document.selected } != null,
            )

            postViewState()
        }
    }

    /**
     * Unselecting the last selected document turns selection mode off, so the next tap opens a
     * document again.
     */
    private fun handleFileSelection(documentId: String) {
        executeBackground(viewModelScope) {
            val documents = viewState.documents.map {
                if (documentId == it.documentId)
                    it.copy(selected = !it.selected)
                else
                    it.copy()
            }

            viewState = viewState.copy(
                documents = documents,
                selectionMode = documents.firstOrNull { document -> document.selected } != null,
            )

            postViewState()
        }
    }

    /**
     * Emits the current state to the StateFlow, which skips a value equal to the last one, and to
     * the LiveData, whose postValue delivers only the latest value.
     */
    private suspend fun postViewState() {
        _stateFlow.emit(viewState)

        _viewStateLiveData.postValue(viewState)

        // The selected-file report is launched separately and reads viewState when it runs, so it
        // may reflect a later change.
        executeBackground(viewModelScope) {
            val selectedFiles = viewState.documents.filter { it.selected }
            scannerLandingCommunicator.onEvent(
                ScannerLandingCommunicator.Event.SelectedFiles(
                    ScannerLandingCommunicator.DataType.DOCUMENTS,
                    selectedFiles
                )
            )
        }
    }

    /**
     * Public so that other code can record user actions through the same tracker.
     */
    fun sendAnalytics(userAction: UserAction) = tracker.trackUserEvent(userAction)

}
