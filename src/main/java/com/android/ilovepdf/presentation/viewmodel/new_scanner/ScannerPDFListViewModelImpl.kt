/*
 * View model for the scanner's PDF list. It loads the PDFs in the scanner directory and keeps a
 * private working state that each handler edits and then publishes through postViewState.
 * postViewState also tells ScannerLandingCommunicator which documents are selected. One-shot
 * effects such as feedback messages, opening a document or launching a tool go out through
 * actionFlow. Delete and rename take two steps: the "pressed" handler stores its target and shows
 * a dialog, and the "accepted" handler uses that target and reloads the list through onInit. Most
 * handlers do their work inside executeBackground on viewModelScope.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.PathsProvider
import com.android.domain.models.Badge
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ScannerPDFListViewModelImpl(
    private val communicator: ScannerLandingCommunicator,
    private val getFilesUseCase: GetFilesUseCase,
    private val moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    val copySelectionUseCase: CopySelectionUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    private val removeBadgeUseCase: RemoveBadgeUseCase,
    val pathsProvider: PathsProvider,
    private val settingsManager: SettingsManager,
    private val mapper: DomainFileToModelMapper,
    val logger: Logger,
    val analyticsTracker: AnalyticsTracker
) : ScannerPDFListViewModel() {

    /**
     * Published snapshot of the state; it only changes when postViewState emits currentState.
     */
    private val _stateFlow: MutableStateFlow<ViewState> = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState>
        get() = _stateFlow
    /**
     * Created with no replay or buffer, so an emit waits for active collectors, and an action
     * emitted while nothing collects is lost.
     */
    val _actionFlow: MutableSharedFlow<Action> = MutableSharedFlow()
    override val actionFlow: MutableSharedFlow<Action>
        get() = _actionFlow

    /**
     * Working copy that handlers edit; the UI sees none of its changes until postViewState runs.
     */
    private var currentState = ViewState()
    /**
     * Pending deletion set by onDeletePressed; it is cleared by onDeleteAccepted, or by
     * onDismissDialog while the delete confirmation is showing.
     */
    private var filesToDelete = listOf<FileItem>()
    /**
     * Target of a rename, stored by onRenamePressed and read later by onRenameAccepted.
     */
    private var fileToInteract: FileItem? = null
    /**
     * Set once the communicator events are being collected, so a later resume adds no collector.
     */
    private var isCollectingEvents = false

    override fun onEvent(event: Event) {
        // Each event gets its own OnEventHandler bound to this view model, run in the background.
        executeBackground(viewModelScope) { OnEventHandler(event, this).run() }
    }

    override fun onResume() {
        if (isCollectingEvents) return
        isCollectingEvents = true
        // collect suspends while the flow keeps emitting, so this launch stays active and passes
        // each communicator event to ScannerPdfListEventCollector.
        executeBackground(viewModelScope) {
            communicator.eventFlow.collect(ScannerPdfListEventCollector(this@ScannerPDFListViewModelImpl))
        }
    }

    fun onInit() {
        // Reads the saved order criteria and loads the scanner PDFs with their PDF_FROM_SCANNER
        // badges, then replaces the document list and reports the count to the communicator.
        executeBackground(viewModelScope) {
            val criteria = settingsManager.getOrderCriteria()
            val files =
                getFilesUseCase.executeWithBadges(
                    path = pathsProvider.getPdfsFromScannerDirectoryPath(),
                    orderCriteria = criteria,
                    badgeType = Badge.Type.PDF_FROM_SCANNER
                )
            // distinctBy keeps the first entry for each providerFileId, so two entries for the
            // same file leave one row.
            val uniqueFiles =
                files.distinctBy {
                    it.id.providerFileId
                }
            // Only documents is replaced; the popup, dialog, selection mode and contextual
            // documents keep their values.
            this@ScannerPDFListViewModelImpl.currentState =
                currentState.copy(documents = uniqueFiles)

            // The size reported here is taken from the list after duplicates are removed.
            communicator.onEvent(
                ScannerLandingCommunicator.Event.OnDataLoaded(
                    dataType = ScannerLandingCommunicator.DataType.PDF,
                    count = uniqueFiles.size,
                )
            )
            postViewState()
            logger.logScannerEvent("PDF List PDFs loaded")
        }
    }

    internal fun onDeletePressed(file: FileItem) {
        onDeletePressed(listOf(file))
    }

    /**
     * Duplicate paths are dropped, so [a, a, b] asks to delete two files; an empty list returns
     * without showing the dialog.
     */
    private fun onDeletePressed(files: List<FileItem>) {
        executeBackground(viewModelScope) {
            filesToDelete = files.distinctBy { it.id.providerFileId }
            if (filesToDelete.isEmpty()) {
                return@executeBackground
            }
            currentState = currentState.copy(dialog = Dialog.DeleteConfirmation)
            postViewState()
            logger.logScannerEvent("PDF List delete pressed ${filesToDelete.size} files")
        }
    }

    fun onDeleteAccepted() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(dialog = null)
            // The pending list is taken and cleared at once, so a second accept finds it empty and
            // only closes the dialog.
            val filesToDeletePaths = filesToDelete
            filesToDelete = emptyList()
            if (filesToDeletePaths.isEmpty()) {
                postViewState()
                return@executeBackground
            }
            val source = FileId.fromLocalPath(pathsProvider.getPdfsFromScannerDirectoryPath())
            val destination = FileId.fromLocalPath(pathsProvider.getBinStoragePath())
            val fileIds = filesToDeletePaths.map { FileId.fromLocalPath(it.id.providerFileId) }
            var movedFilesSize = 0
            val result = moveSelectionToBinUseCase.execute(source, destination, fileIds)
            // Selection and popup are reset before the result is checked, so both success and
            // failure leave selection mode.
            currentState =
                currentState.copy(
                    documents =
                    currentState.documents.map {
                        it.copy(
                            state = it.state.copy(selected = false)
                        )
                    },
                    filePopup = null,
                    contextualDocuments = emptyList(),
                    selectionMode = false
                )
            // Only a full move counts as success: every requested file must have been removed.
            (result as? Result.Success)?.data?.let { changes ->
                movedFilesSize =
                    changes.count { it is FileManagerChanges.Removed }
            }
            // Example: 3 requested and 2 Removed changes gives false. A non-Success result leaves
            // the count at 0, and since the list is not empty here, that also counts as failure.
            val success = movedFilesSize == filesToDeletePaths.size
            // Tracked whatever the outcome, with the number of files that were requested.
            analyticsTracker.trackUserEvent(
                UserAction.DeleteFiles(
                    screen = AppScreen.Scanner,
                    referrer = AppReferrer.ScannerDocument,
                    numberOfFiles = filesToDeletePaths.size
                )
            )
            // On failure no badge is removed; the list is reloaded so it shows what is actually
            // left on disk.
            if (!success) {
                _actionFlow.emit(Action.ShowFeedback(R.string.something_went_wrong))
                logger.logScannerEvent("PDF List delete failed for ${filesToDeletePaths.size} files")
                onInit()
                return@executeBackground
            }
            // Badges are cleared only once every file has reached the bin.
            filesToDeletePaths.forEach { item ->
                removeBadgeUseCase.execute(item.id.providerFileId)
            }
            _actionFlow.emit(Action.ShowFeedback(R.string.bin_moved_notification))
            logger.logScannerEvent("PDF List delete accepted ${filesToDeletePaths.size} files")
            // onInit copies currentState, so its postViewState also publishes the cleared dialog
            // and selection set above.
            onInit()
        }
    }

    fun processDocumentSaving(documents: List<FileItem>) {
        // Logged as soon as it is called; the saving itself is left to
        // ProcessDocumentSavingHandler in the background.
        logger.logScannerEvent("PDF List save a copy pressed")
        executeBackground(viewModelScope) {
            ProcessDocumentSavingHandler(documents, this@ScannerPDFListViewModelImpl).run()
        }
    }

    fun onSharePressed(files: List<FileItem>) {
        executeBackground(viewModelScope) {
            SharePressedHandler(files, this@ScannerPDFListViewModelImpl).run()
        }
    }

    fun handleDocumentClick(fileItem: FileItem) {
        // In selection mode a tap toggles the file's selection; otherwise it opens the file.
        when (currentState.selectionMode) {
            true -> handleFileSelection(fileItem)
            false -> {
                openDocument(fileItem)
            }
        }
    }

    private fun openDocument(file: FileItem) {
        logger.logScannerEvent("PDF List open document ${file.id.providerFileId}")
        executeBackground(viewModelScope) {
            // The badge is removed before OpenDocument is emitted.
            removeBadgeUseCase.execute(file.id.providerFileId)
            _actionFlow.emit(Action.OpenDocument(file))
        }
    }

    fun onMorePressed(file: FileItem, rect: Rect) {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("PDF List more pressed ${file.id.providerFileId}")
            // The popup starts with the single-file options, and this file becomes the only
            // contextual document that later popup actions act on.
            currentState =
                currentState.copy(
                    filePopup = FilePopup(rect = rect, firstLevelOptions = ContextualOptionsProvider.getScannedPDFOptions()),
                    contextualDocuments = listOf(file)
                )
            postViewState()
        }
    }

    fun onToolSelected(tools: Tools) {
        executeBackground(viewModelScope) {
            // Works on the popup's contextual documents, not on the current selection; their paths
            // are converted into FileModels for the tool.
            val selectedDocuments = currentState.contextualDocuments
            logger.logScannerEvent("PDF List tool selected $tools")
            analyticsTracker.trackToolEvent(
                ToolAction.OpenTool(
                    screen = AppScreen.Scanner,
                    toolName = tools.internalName,
                    extraParams = EventsExtraParams(
                        numberOfFiles = selectedDocuments.size
                    ),
                    referrer = AppReferrer.Scanner
                )
            )
            _actionFlow.emit(
                Action.ProcessTool(
                    tool = tools,
                    files =
                        PathToFileModelConverter.convertPathsToFileModel(
                            selectedDocuments.map { it.id.providerFileId }
                        )
                )
            )
        }
    }

    fun onRenamePressed(file: FileItem) {
        executeBackground(viewModelScope) {
            // The dialog is filled in with the name without its extension, and the file is
            // remembered only after the state has been posted.
            currentState =
                currentState.copy(dialog = Dialog.Rename(currentName = file.nameWithoutExtension))
            postViewState()
            logger.logScannerEvent("PDF List rename pressed ${file.id.providerFileId}")
            fileToInteract = file
        }
    }

    fun onRenameAccepted(newName: String) {
        logger.logScannerEvent("PDF List rename accepted $newName")
        // Tracked before the background work starts, even if no file was stored for the rename.
        analyticsTracker.trackUserEvent(
            UserAction.RenameFile(
                screen = AppScreen.Scanner,
                referrer = AppReferrer.ScannerLanding
            )
        )
        executeBackground(viewModelScope) {
            currentState = currentState.copy(dialog = null)
            // Without a stored file, nothing is renamed or reloaded.
            val currentFileToInteract = fileToInteract ?: return@executeBackground
            removeBadgeUseCase.execute(currentFileToInteract.id.providerFileId)
            // An empty input falls back to the file's current full name.
            val name =
                newName.takeIf { it.isNotEmpty() }
                    ?: currentFileToInteract.name
            // Append the original extension when the new name doesn't already include it.
            val nameWithExtension =
                "$name.${currentFileToInteract.extension}".takeIf {
                    // Example: extension "pdf" and name "Scan" give "Scan.pdf"; "Scan.PDF" stays
                    // as it is because the check ignores case.
                    !name.endsWith(".${currentFileToInteract.extension}", ignoreCase = true)
                }
                    ?: name
            val sourceIdFile = FileId.fromLocalPath(currentFileToInteract.id.providerFileId)
            renameFileUseCase.execute(fileId = sourceIdFile, newName = nameWithExtension)
            // Reload so the list shows the new name.
            onInit()
        }
    }

    private suspend fun postViewState() {
        // The selection sent to the communicator is computed when the inner launch runs, not at
        // the time of this emit.
        _stateFlow.emit(currentState)
        executeBackground(viewModelScope) {
            communicator.onEvent(
                ScannerLandingCommunicator.Event.SelectedFiles(
                    ScannerLandingCommunicator.DataType.PDF,
                    currentState.documents.filter { it.state.selected }
                )
            )
        }
    }

    /**
     * Every action except Tools closes the popup first, while Tools keeps it open to show the tool
     * list. With no contextual documents, nothing happens.
     */
    suspend fun onContextualAction(action: ContextualAction, rect: Rect?) {
        val isTool = action is ContextualAction.ToolsAction
        if (!isTool) {
            onDismissPopup()
        }
        if (currentState.contextualDocuments.isEmpty()) return
        val selectedDocuments = currentState.contextualDocuments
        when {
            isTool -> {
                // A tools action without a rect does nothing.
                rect?.let {
                    onToolContextualAction(it)
                }
            }

            action is ContextualAction.DownloadAction -> {
                processDocumentSaving(selectedDocuments)
            }

            action is ContextualAction.RenameAction -> {
                // Rename acts only on the first contextual document.
                onRenamePressed(selectedDocuments.first())
            }

            action is ContextualAction.ShareAction -> {
                onSharePressed(selectedDocuments)
            }

            action is ContextualAction.DeleteAction -> {
                onDeletePressed(selectedDocuments)
            }
        }
    }

    private suspend fun onToolContextualAction(rect: Rect) {
        val selectedDocuments = currentState.contextualDocuments
        if (selectedDocuments.isEmpty()) return
        // Tools come grouped in sections as pairs; the second element of each pair holds the
        // tools, and they are flattened into one list.
        val tools =
            ToolsModelProvider.getToolsWithSectionsByType(
                selectedDocuments.map {
                    FileModel.toFileModel(it)
                }
            ).flatMap {
                it.second
            }
        // If no popup is open, filePopup stays null and the tools are not shown.
        currentState =
            currentState.copy(filePopup = currentState.filePopup?.copy(tools = tools, rect = rect))
        postViewState()
    }

    fun onDismissPopup() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(filePopup = null)
            postViewState()
        }
    }

    fun onDismissDialog() {
        executeBackground(viewModelScope) {
            // Dismissing the delete confirmation also drops the pending list, so a later accept
            // has nothing to delete.
            if (currentState.dialog is Dialog.DeleteConfirmation) {
                filesToDelete = emptyList()
            }
            currentState = currentState.copy(dialog = null)
            postViewState()
        }
    }

    fun onDocumentLongPress(fileItem: FileItem) {
        executeBackground(viewModelScope) {
            // A long press only selects a file and never deselects it; selection mode turns on
            // once any file is selected.
            val updatedDocuments =
                currentState.documents.map {
                    if (fileItem.id.providerFileId == it.id.providerFileId) {
                        it.copy(state = it.state.copy(selected = true))
                    } else {
                        // Other documents are copied unchanged.
                        it.copy()
                    }
                }
            val selectionMode = updatedDocuments.firstOrNull { it.state.selected } != null
            currentState =
                currentState.copy(
                    documents = updatedDocuments,
                    selectionMode = selectionMode
                )
            postViewState()
        }
    }

    private fun handleFileSelection(fileItem: FileItem) {
        executeBackground(viewModelScope) {
            // Toggles one file. Example: if it was the only selected file, none remain selected,
            // selectionMode turns false, and the next tap opens a document.
            val updatedDocs =
                currentState.documents.map {
                    if (fileItem.id.providerFileId == it.id.providerFileId) {
                        it.copy(state = it.state.copy(selected = !it.state.selected))
                    } else {
                        it.copy()
                    }
                }
            val selectionMode = updatedDocs.firstOrNull { it.state.selected } != null
            currentState = currentState.copy(documents = updatedDocs, selectionMode = selectionMode)
            postViewState()
        }
    }

    private fun onSelectAll() {
        executeBackground(viewModelScope) {
            val selectedFiles = currentState.documents.filter { it.state.selected }
            // Select everything unless all documents are already selected, in which case deselect all.
            val selectAll = selectedFiles.size != currentState.documents.size
            // Example: with 3 documents and 2 selected, all become selected; with all 3 selected,
            // all are cleared. With no documents, 0 equals 0, so nothing is selected and selection
            // mode ends.
            val allFilesSelected =
                currentState.documents.map {
                    it.copy(state = it.state.copy(selected = selectAll))
                }
            val selectionMode = allFilesSelected.firstOrNull { it.state.selected } != null

            currentState =
                currentState.copy(
                    documents = allFilesSelected,
                    selectionMode = selectionMode
                )
            postViewState()
        }
    }

    fun onActionbarActionSelected(
        dataType: ScannerLandingCommunicator.DataType,
        action: ScannerLandingViewModel.ContextualAction,
        rect: Rect
    ) {
        // Any data type other than PDF is ignored.
        if (dataType != ScannerLandingCommunicator.DataType.PDF) return
        when (action) {
            ScannerLandingViewModel.ContextualAction.SELECT_ALL -> {
                onSelectAll()
            }

            ScannerLandingViewModel.ContextualAction.MORE -> {
                onMultipleMorePressed(rect)
            }
        }
    }

    fun onCloseActionBarClick() {
        executeBackground(viewModelScope) {
            // Clears selection, popup and selection mode; the contextual documents and any dialog
            // are left as they are.
            currentState =
                currentState.copy(
                    documents =
                    currentState.documents.map {
                        it.copy(state = it.state.copy(selected = false))
                    },
                    filePopup = null,
                    selectionMode = false
                )
            postViewState()
        }
    }

    private fun onMultipleMorePressed(rect: Rect) {
        executeBackground(viewModelScope) {
            val selectedFiles = currentState.documents.filter { it.state.selected }
            // Exactly one selected file gets the single-file options; zero or several get the
            // multiple-file options.
            val options =
                if (selectedFiles.size == 1) {
                    ContextualOptionsProvider.getScannedPDFOptions()
                } else {
                    ContextualOptionsProvider.getMultipleScannedPDFOptions()
                }
            currentState =
                currentState.copy(
                    filePopup =
                    FilePopup(
                        rect = rect,
                        firstLevelOptions = options
                    ),
                    contextualDocuments = selectedFiles
                )
            postViewState()
        }
    }
}
