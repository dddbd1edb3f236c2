/*
 * Drives the detail screen of one scanned document: it loads the document's pages, handles
 * selection, reordering, rotation, renaming and deletion, and starts conversions to PDF or text
 * extraction. Every UI event enters through onEvent and is routed to a handler. Most handlers run
 * inside executeBackground on viewModelScope, rebuild the private working copy currentState with
 * copy(), and then publish it through postViewState. One-off requests for the screen, such as
 * dialogs, navigation and tool tasks, are emitted on actionFlow instead of being kept in state.
 * After any change that is saved to storage (reorder, delete, rename), onInit reloads the document
 * and re-maps its pages.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.domain.PathsProvider
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentPageUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentUseCase
import com.android.domain.usecases.scanner.UpdatePagesOrderUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.mapper.ScannerToModelMapper
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ocr.OCRToolInternalParams
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.getExtraParams
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.PageSize
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Several members are internal because helpers in the same module receive this instance, such as
 * ScannerEventCollector, RotatePageAction and the other *Action classes. Those helpers read
 * scannerManager, logger, pathsProvider and currentState and call postViewState.
 */
class ScannerDocumentDetailViewModelImpl(
    private val scannerLandingCommunicator: ScannerLandingCommunicator,
    private val getDocumentPagesUseCase: GetDocumentWithPagesUseCase,
    private val updatePagesOrderUseCase: UpdatePagesOrderUseCase,
    private val deletePagesFromDocumentUseCase: DeletePagesFromDocumentUseCase,
    private val renameScannerDocumentPageUseCase: RenameScannerDocumentPageUseCase,
    private val renameScannerDocumentUseCase: RenameScannerDocumentUseCase,
    internal val copySelectionUseCase: CopySelectionUseCase,
    private val getIsPremiumUserUseCase: GetIsPremiumUseCase,
    private val canExecuteToolUseCase: CanExecuteToolUseCase,
    internal val scannerManager: NewScannerManager,
    private val toolManager: ToolManager,
    internal val pathsProvider: PathsProvider,
    private val importUtils: ImportUtils,
    private val mapper: ScannerToModelMapper,
    internal val logger: Logger,
    private val tracker: AnalyticsTracker,
    private val imageCacheCleaner: ImageCacheCleaner,
) : ScannerDocumentDetailViewModel() {

    /**
     * Holds only what postViewState last emitted. The one exception is onDragging, which assigns
     * to it directly.
     */
    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> get() = _stateFlow

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * received the value. If nobody is collecting at that moment, the value is dropped.
     */
    override val actionFlow = MutableSharedFlow<Action>()

    /**
     * Stays null until onInit has loaded the document. Handlers that need the document check for
     * null or fall back to a default.
     */
    internal var currentDocument: ScannerDocument? = null
    /**
     * This is the state every handler reads and changes. The screen sees a change only once
     * postViewState emits it, so two copy() calls in a row can publish together.
     */
    internal var currentState = ViewState()
    /**
     * Stays empty until Event.Init arrives. It is used for reloads and for the add-page actions.
     */
    private var currentDocumentId = ""
    /**
     * Filled by either onConvertToPdfPressed overload and read later by onConvertToPDFAccepted.
     * The two steps therefore share this list between opening the dialog and accepting it.
     */
    private val itemsToConvert = mutableListOf<ScannerDocumentPageModel>()

    private var isSelectionModeActive = false
    /**
     * Holds the page chosen for renaming; processRename does nothing while it is null. A long
     * click clears it.
     */
    private var singleItemSelected: ScannerDocumentPageModel? = null
    /**
     * These two fields debounce rotation. isRotating is true while a rotation coroutine is
     * running, and lastRotationTime records the last press that was accepted.
     */
    private var isRotating = false
    private var lastRotationTime = 0L
    /**
     * It is locked only while each async rotation job is being started, not for as long as the job
     * runs.
     */
    private val mutex = Mutex()

    /**
     * Some events share a handler but pass a different scope. For example,
     * OnConvertDocumentToPDFPressed sends every page to the list overload, while
     * OnConvertToPDFPressed sends a single page to the single-page overload.
     */
    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(event.documentId)
            is Event.OnPageClicked -> onPageClick(event.page)
            is Event.OnLongClickPressed -> onLongClick(event.page)
            is Event.OnDragFinished -> onDragFinished()
            is Event.OnRenamePressed -> onRenamePressed(event.page)
            is Event.OnSharePressed -> onSharePressed(listOf(event.page))
            is Event.OnDeleteDocumentPressed -> onDeleteDocumentPressed()
            is Event.OnRenameDocumentPressed -> onRenameDocumentPressed()
            is Event.OnRenameDocumentAccepted -> renameDocument(event.newName)
            is Event.OnDocumentMorePressed -> onDocumentMorePressed()
            is Event.OnExtractTextPressed -> onExtractTextPressed(listOf(event.page))
            is Event.OnConvertToPDFPressed -> onConvertToPdfPressed(event.page)
            is Event.OnConvertToPDFAccepted -> onConvertToPDFAccepted(event.newName, event.withOCR)
            is Event.RenameAccepted -> processRename(event.newName)
            is Event.OnContextualActionPressed -> onContextualAction(event.action)
            is Event.OnConvertDocumentToPDFPressed -> onConvertToPdfPressed(currentState.pages)
            is Event.OnExtractDocumentTextPressed -> onExtractTextPressed(currentState.pages)
            is Event.OnSavePressed -> onSavePressed(listOf(event.page))
            is Event.OnConfirmPagesDeletion -> deleteSelectedPages()
            is Event.OnBottomToolbarItemClicked -> onBottomToolbarItemClicked(event.item)
            is Event.OnShareDocumentPressed -> onSharePressed(currentState.pages)
            is Event.OnConfirmDocumentDeletion -> deleteDocument()
            is Event.OnActionBarClosed -> cleanSelectionMode()
            is Event.OnAddPageFromCameraPressed -> addNewPageFromCamera()
            is Event.OnAddPageFromGalleryPressed -> showGallery()
            is Event.OnPageFromGalleryPicked -> onPageFromGalleryPicked(event.uri)
            is Event.OnDragging -> onDragging(event.from, event.to)
            is Event.OnMoreClicked -> onMoreClicked(event.page, event.rect)
            is Event.OnContextualMoreClicked -> onContextualMorePressed(event.rect)
            is Event.OnDismissPopup -> onDismissPopup()
            is Event.OnDismissDialog -> onDismissDialog()
        }
    }

    /**
     * Collection starts on resume when it is not already running, within viewModelScope.
     */
    override fun onResume() {
        // The flag is set before the collection is launched, so resuming again later never starts
        // a second collector for this instance.
        if (isCollectingLandingEvents) return
        isCollectingLandingEvents = true
        executeBackground(scope = viewModelScope) {
            // collect suspends for as long as the flow stays active. Each event is handed to
            // ScannerEventCollector, which works on this ViewModel.
            scannerLandingCommunicator.eventFlow.collect(ScannerEventCollector(this@ScannerDocumentDetailViewModelImpl))
        }
    }

    private var isCollectingLandingEvents = false

    /**
     * Loads the document, maps its pages into UI models and keeps any selection the user already
     * had. It runs again after every reorder, delete, rename or external change.
     */
    private fun onInit(documentId: String) {
        executeBackground(scope = viewModelScope) {
            currentDocumentId = documentId
            currentDocument = getDocumentPagesUseCase.execute(documentId)
            // The selected ids are read before the pages are replaced, so a selection survives a
            // reload. For example, if p2 was selected before a reorder, it is still selected
            // afterwards.
            val selectedIds = currentState.pages.filter { it.selected }.map { it.pageId }

            val documentPages = mapper.mapToScannerPageModel(
                currentDocument!!.pages,
                selectedIds
            )

            // contextualDocuments is rebuilt from the fresh page models. Pages that no longer
            // exist drop out of it, and the ones that remain are replaced by their reloaded
            // instances.
            currentState = currentState.copy(
                pages = documentPages,
                documentName = currentDocument?.name ?: "",
                selectedItemsCount = documentPages.count { it.selected },
                contextualDocuments = documentPages.filter { page ->
                    currentState.contextualDocuments.any { it.pageId == page.pageId }
                }
            )
            postViewState()
            logger.logScannerEvent("Document detail pages printed, documentID = $documentId")
        }
    }

    /**
     * While selection mode is on, a tap toggles the page's selection like a long click does.
     * Otherwise the tap opens the page.
     */
    private fun onPageClick(page: ScannerDocumentPageModel) {
        if (isSelectionModeActive) {
            onLongClick(page)
            return
        }

        openPage(page)
    }

    private fun openPage(page: ScannerDocumentPageModel) {
        executeBackground(viewModelScope) { OpenPageAction(page, this)() }
    }

    /**
     * Toggles one page and switches every page into selection mode. If no page is left selected,
     * the screen leaves selection mode. For example, long-clicking the only selected page
     * deselects it, and cleanSelectionMode then resets every page.
     */
    private fun onLongClick(page: ScannerDocumentPageModel) {
        executeBackground(viewModelScope) {
            val newList = getNewListWithRightSelection(page)
            isSelectionModeActive = newList.any { it.selected }

            if (!isSelectionModeActive) {
                cleanSelectionMode()
                return@executeBackground
            }

            // Entering or changing a multi-selection drops the single page that was targeted for
            // renaming.
            singleItemSelected = null
            // contextualDocuments mirrors the selected pages here, so later bottom-toolbar and
            // contextual actions act on exactly this set.
            currentState = currentState.copy(
                pages = newList,
                isSelectionMode = isSelectionModeActive,
                selectedItemsCount = newList.filter { it.selected }.size,
                contextualDocuments = newList.filter { it.selected }
            )
            postViewState()
            logger.logScannerEvent("Document detail page long clicked ${page.name}")
            sendAnalytics(UserAction.SelectFile(AppScreen.Scanner))
        }
    }

    /**
     * Only the matching pageId has its selected flag flipped. Every page gets selectionMode = true
     * so the list draws its selection controls.
     */
    private fun getNewListWithRightSelection(page: ScannerDocumentPageModel) =
        currentState.pages.map {
            if (it.pageId == page.pageId) {
                it.copy(selected = !it.selected, selectionMode = true)
            } else {
                it.copy(selectionMode = true)
            }
        }

    private fun cleanSelectionMode() {
        setAllSelection(false)
        logger.logScannerEvent("Document detail exit selection mode")
    }

    /**
     * Works as a toggle. If contextualDocuments already has as many entries as there are pages,
     * everything is deselected; otherwise everything is selected. With 3 pages and 3 contextual
     * entries, the next call clears the selection.
     */
    private fun onSelectAllPages() {
        if (currentState.contextualDocuments.size == currentState.pages.size) {
            // All pages are selected so unselect all
            setAllSelection(false)
            return
        }

        setAllSelection(true)
    }

    /**
     * Passing false also sets selectionMode to false on every page, so the screen leaves selection
     * mode completely. Only a select-all (true) is reported to analytics.
     */
    private fun setAllSelection(allAreSelected: Boolean) {
        executeBackground(viewModelScope) {
            isSelectionModeActive = allAreSelected
            val newList = currentState.pages.map {
                it.copy(selected = isSelectionModeActive, selectionMode = allAreSelected)
            }
            currentState = currentState.copy(
                pages = newList,
                isSelectionMode = isSelectionModeActive,
                selectedItemsCount = newList.filter { it.selected }.size,
                contextualDocuments = newList.filter { it.selected }
            )
            postViewState()
            logger.logScannerEvent("Document detail All pages selected? $allAreSelected")
            if (allAreSelected) {
                sendAnalytics(UserAction.SelectAllFiles(AppScreen.Scanner))
            }
        }
    }

    /**
     * Swaps the items at the two positions. For a drag one step at a time, this matches a move:
     * dragging from 0 to 1 turns [A,B,C] into [B,A,C]. Out-of-range indices throw
     * IndexOutOfBoundsException.
     */
    private fun onDragging(from: Int, to: Int) {
        val newList = currentState.pages.toMutableList()
        val fromItem = newList[from]

        newList[from] = newList[to]
        newList[to] = fromItem

        // This runs without a coroutine and writes the state flow directly, so each drag step
        // appears at once. Nothing is saved until onDragFinished.
        currentState = currentState.copy(pages = newList)
        _stateFlow.value = currentState
    }

    private fun onDragFinished() {
        updateOrder()
        logger.logScannerEvent("Document detail page drag finished and updating order")
        tracker.trackUserEvent(
            UserAction.ScanPerformReorder()
        )
    }

    /**
     * Saves the on-screen order as 1-based positions, so [B,A,C] becomes B=1, A=2, C=3. It then
     * reloads through onInit so the page models carry the stored order.
     */
    private fun updateOrder() {
        executeBackground(viewModelScope) {
            val pagesToUpdate = currentState.pages.mapIndexed { index, pageModel ->
                PageOrderUpdate(
                    pageModel.documentId,
                    pageModel.pageId,
                    index + 1
                )
            }

            updatePagesOrderUseCase.execute(pagesToUpdate)
            logger.logScannerEvent("Document detail document pages ordered")
            onInit(currentDocumentId)
        }
    }

    private fun printOnUINewPageOrder() {
        executeBackground(viewModelScope) {
            delay(250)
            postViewState()
        }
    }

    /**
     * Bottom toolbar items are matched by menu id, and unknown ids are ignored. Here select_all
     * always selects, unlike the contextual SelectAll action, which toggles.
     */
    private fun onBottomToolbarItemClicked(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.convert_to_pdf -> convertToPDFSelectedItems()
            R.id.ocr -> extractTextOfSelectedItems()
            R.id.rotate -> rotateSelectedItems()
            R.id.share -> shareSelectedItems()
            R.id.delete -> onDeletePressed()
            R.id.select_all -> setAllSelection(true)
            R.id.save -> saveSelectedItems()
            else -> {}
        }
    }

    /**
     * Rotates every selected page. The files are rotated first, then the image cache is cleared,
     * and then the angle shown on screen is updated.
     */
    private fun rotateSelectedItems() {
        logger.logScannerEvent("Document detail rotate pressed")
        val now = System.currentTimeMillis()

        // Ignores presses while rotating or within 500 ms of the last one
        if (isRotating || now - lastRotationTime <= 500) {
            return
        }

        lastRotationTime = now
        // The pages are captured before the coroutine starts, so a change in selection after the
        // press does not change which files get rotated.
        val pagesToRotate = currentState.pages.filter { it.selected }
        executeBackground(viewModelScope) {
            // This is checked again inside the coroutine because two accepted presses can each
            // launch a coroutine before either one has set isRotating.
            if (isRotating) return@executeBackground
            isRotating = true

            // Step 1: Rotate the files
            pagesToRotate.map { page ->
                mutex.withLock {
                    // Each page rotates in its own async job on Dispatchers.Default, inside a new
                    // CoroutineScope rather than viewModelScope. awaitAll waits until every job
                    // has finished.
                    CoroutineScope(Dispatchers.Default).async { RotatePageAction(this@ScannerDocumentDetailViewModelImpl, page)() }
                }
            }.awaitAll()

            // Step 2: Clean the image cache
            imageCacheCleaner.clearAllCache()

            // Step 3: Rotate the UI
            rotateOnUI()
            isRotating = false
            sendAnalytics(
                UserAction.ScanRotate(
                    screen = AppScreen.Scanner,
                    numberOfFiles = pagesToRotate.size
                )
            )
        }
    }

    /**
     * Adds 45 to the displayed rotation of each page that is selected at the time of this call.
     * The value keeps growing and never wraps: 0, then 45, then 90.
     */
    private suspend fun rotateOnUI() {
        val newList = currentState.pages.map {
            if (it.selected) {
                it.copy(rotation = it.rotation + 45)
            } else {
                it
            }
        }

        currentState = currentState.copy(pages = newList)
        postViewState()
    }

    private fun changeLoadingState(loading: Boolean) {
        executeBackground(scope = viewModelScope) {
            val newList = currentState.pages.map {
                if (it.selected) {
                    it.copy(showLoading = loading)
                } else {
                    it
                }
            }
            currentState = currentState.copy(pages = newList)
            postViewState()
        }
    }

    /** SINGLE OPTION **/
    private fun onDeletePressed() {
        logger.logScannerEvent("Document detail delete page selection")
        executeBackground(viewModelScope) {
            val pages = currentState.pages.filter { it.selected }
            showRightDeletionPagesDialog(pages)
            sendAnalytics(
                UserAction.DeleteFiles(
                    screen = AppScreen.Scanner,
                    referrer = AppReferrer.ScannerDocument,
                    numberOfFiles = pages.size
                )
            )
        }
    }

    private fun showRightDeletionPagesDialog(pagesToDelete: List<ScannerDocumentPageModel>) {
        executeBackground(viewModelScope) { ShowDeletionDialogAction(pagesToDelete, this)() }
    }

    //To accept the deleting
    private fun deleteSelectedPages() {
        logger.logScannerEvent("Document detail delete confirmed")
        executeBackground(viewModelScope) {
            // The dialog is hidden before the deletion starts, so it does not stay open while the
            // use case runs.
            currentState = currentState.copy(dialog = null)
            postViewState()

            val pages = currentState.contextualDocuments
            deletePagesFromDocumentUseCase.execute(pages.map {
                PageToDelete(
                    documentId = it.documentId,
                    pageId = it.pageId
                )
            })

            if (pages.size != currentState.pages.size) {
                onInit(currentDocumentId)
            } else {
                closeScreen()
            }
        }
    }

    private suspend fun closeScreen() {
        actionFlow.emit(Action.CloseScreen)
    }

    /**
     * Opens the page's popup menu and narrows contextualDocuments to that one page. Any contextual
     * action chosen next then targets only this page, even in the middle of a selection.
     */
    private fun onMoreClicked(page: ScannerDocumentPageModel, rect: Rect) {
        executeBackground(viewModelScope) {
            val pages = listOf(page)
            val options = ContextualOptionsProvider.getScannedPageOptions()
            currentState = currentState.copy(
                filePopup = FilePopup(rect, options),
                contextualDocuments = pages
            )
            postViewState()
            logger.logScannerEvent("Document detail more clicked ${page.name}")
        }
    }

    /**
     * The options provider is told whether more than one page is selected. contextualDocuments is
     * reset to the current selection.
     */
    private fun onContextualMorePressed(rect: Rect) {
        executeBackground(viewModelScope) {
            val pages = currentState.pages.filter { it.selected }
            val options = ContextualOptionsProvider.getScannedPageOptions(pages.size > 1)
            currentState = currentState.copy(
                filePopup = FilePopup(rect, options),
                contextualDocuments = pages
            )
            postViewState()
        }
    }

    /**
     * Remembers the page for processRename. The dialog shows the page's name and its order as the
     * page number.
     */
    private fun onRenamePressed(page: ScannerDocumentPageModel) {
        executeBackground(viewModelScope) {
            singleItemSelected = page
            currentState = currentState.copy(
                dialog = Dialog.Rename(
                    currentName = page.name,
                    pageNumber = page.order
                )
            )
            postViewState()
            logger.logScannerEvent("Document detail rename pressed ${page.name}")
            sendAnalytics(
                UserAction.RenameFile(
                    screen = AppScreen.Scanner,
                    referrer = AppReferrer.ScannerDocument
                )
            )
        }
    }

    /**
     * This overload is used by the contextual delete. Unlike the toolbar version, it sends no
     * analytics event.
     */
    private fun onDeletePressed(documents: List<ScannerDocumentPageModel>) {
        executeBackground(viewModelScope) {
            showRightDeletionPagesDialog(documents)
        }
    }

    /**
     * The dialog is cleared only in currentState here. It reaches the screen when the
     * postViewState inside onInit runs after the reload.
     */
    private fun processRename(newName: String) {
        executeBackground(viewModelScope) {
            singleItemSelected ?: return@executeBackground
            renameScannerDocumentPageUseCase.execute(
                singleItemSelected!!.documentId,
                singleItemSelected!!.pageId,
                newName
            )
            currentState = currentState.copy(dialog = null)
            onInit(singleItemSelected!!.documentId)
            logger.logScannerEvent("Document detail renamed with $newName")
        }
    }

    /**
     * Shares the selected pages. The analytics event reports the file type as jpg and includes the
     * page count.
     */
    private fun shareSelectedItems() {
        logger.logScannerEvent("Document detail share selected items")
        executeBackground(viewModelScope) {
            val pages = currentState.pages.filter { it.selected }
            onSharePressed(pages)
            sendAnalytics(
                UserAction.FileShare(
                    screen = AppScreen.Scanner,
                    fileExtension = "jpg",
                    referrer = AppReferrer.ScannerDocument,
                    numberOfFiles = pages.size
                )
            )
        }
    }

    private fun onSharePressed(pages: List<ScannerDocumentPageModel>) {
        executeBackground(viewModelScope) { ShareAction(pages, this)() }
    }

    private fun convertToPDFSelectedItems() {
        val pages = currentState.pages.filter { it.selected }
        onConvertToPdfPressed(pages)
    }

    private fun extractTextOfSelectedItems() {
        logger.logScannerEvent("Document detail extract text selected items")
        onExtractTextPressed(currentState.pages.filter { it.selected })
    }

    /**
     * When canExecuteToolUseCase says no, the premium screen for OCR opens instead. Otherwise, OCR
     * runs on each page's enhancedPagePath, with the badge turned off.
     */
    private fun onExtractTextPressed(pages: List<ScannerDocumentPageModel>) {
        executeBackground(viewModelScope) {
            if (!canExecuteToolUseCase.execute()) {
                actionFlow.emit(Action.OpenPremiumScreen(Tools.Ocr))
                return@executeBackground
            }

            val paths = pages.map { it.enhancedPagePath }
            val files = PathToFileModelConverter.convertPathsToFileModel(paths)
            val extractTextToolParams = toolManager.getDefaultParams(Tools.Ocr, files)
            actionFlow.emit(
                Action.ProcessTask(
                    tool = Tools.Ocr,
                    params = extractTextToolParams,
                    numberOfFiles = pages.size,
                    showBadge = false
                )
            )
            tracker.trackToolEvent(
                ToolAction.ExecuteTool(
                    AppScreen.Scanner,
                    Tools.Ocr.internalName,
                    AppReferrer.ScannerDocument,
                    getExtraParams(extractTextToolParams)
                )
            )
            logger.logScannerEvent("Document detail starting text extraction of ${pages.size} pages")
        }
    }

    /**
     * Saves contextualDocuments rather than filtering the selected pages. In selection mode the
     * two are kept equal by the selection handlers.
     */
    private fun saveSelectedItems() {
        logger.logScannerEvent("Document detail save selected pages pressed")
        executeBackground(viewModelScope) {
            val pages = currentState.contextualDocuments ?: return@executeBackground
            onSavePressed(pages)
            sendAnalytics(
                UserAction.SaveToDownload(screen = AppScreen.Scanner)
            )
        }
    }

    private fun onSavePressed(pages: List<ScannerDocumentPageModel>) {
        executeBackground(viewModelScope) { PagesSavingAction(pages, this)() }
    }

    /** OPTION FOR DOCUMENTS **/
    private fun onDeleteDocumentPressed() {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail delete document pressed")
            actionFlow.emit(Action.ShowDocumentDeletionDialog)
        }
    }

    /**
     * Deletes every page currently shown in the document and then closes the screen without
     * reloading.
     */
    private fun deleteDocument() {
        executeBackground(viewModelScope) {
            deletePagesFromDocumentUseCase.execute(currentState.pages.map {
                PageToDelete(
                    documentId = it.documentId,
                    pageId = it.pageId
                )
            })
            closeScreen()
        }
    }

    /**
     * The dialog is pre-filled with the loaded document's name, or with an empty string if the
     * document has not been loaded yet.
     */
    private fun onRenameDocumentPressed() {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail rename document pressed")
            val currentDocumentName = currentDocument?.name ?: ""
            actionFlow.emit(Action.ShowRenameDocumentDialog(currentDocumentName))
        }
    }

    /**
     * Shows the new name right away, then re-fetches currentDocument so later dialogs and the
     * bottom sheet use the stored name. The pages are not re-mapped here.
     */
    private fun renameDocument(newName: String) {
        executeBackground(viewModelScope) {
            if (currentDocument == null) return@executeBackground
            renameScannerDocumentUseCase.execute(currentDocument!!.documentId, newName)
            currentState = currentState.copy(documentName = newName)
            postViewState()
            currentDocument = getDocumentPagesUseCase.execute(currentDocumentId)
        }
    }

    /**
     * Does nothing until the document is loaded. The bottom sheet gets a model mapped from the
     * whole document.
     */
    private fun onDocumentMorePressed() {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail more pressed")
            val document = currentDocument ?: return@executeBackground
            val documentModel = mapper.mapToScannerModel(document)
            actionFlow.emit(Action.ShowDocumentBottomSheet(documentModel))
        }
    }

    //Convert document to PDF
    private fun onConvertToPdfPressed(page: ScannerDocumentPageModel) {
        logger.logScannerEvent("Document detail convert to PDF ${page.name}")
        executeBackground(viewModelScope) {
            itemsToConvert.clear()
            itemsToConvert.add(page)

            val isPremiumUser = getIsPremiumUserUseCase.execute()
            currentState = currentState.copy(
                dialog = Dialog.ConvertToPDF(
                    currentName = currentDocument?.name ?: page.name,
                    isPremium = isPremiumUser
                )
            )
            postViewState()
        }
    }

    /**
     * Replaces itemsToConvert with the given pages. If the document has not loaded, the suggested
     * name falls back to the literal text "Document name".
     */
    private fun onConvertToPdfPressed(pages: List<ScannerDocumentPageModel>) {
        logger.logScannerEvent("Document detail convert to PDF pressed with ${pages.size} pages")
        executeBackground(viewModelScope) {
            itemsToConvert.clear()
            itemsToConvert.addAll(pages)

            val isPremiumUser = getIsPremiumUserUseCase.execute()
            currentState = currentState.copy(
                dialog = Dialog.ConvertToPDF(
                    currentName = currentDocument?.name ?: "Document name",
                    isPremium = isPremiumUser
                )
            )
            postViewState()
        }
    }

    /**
     * Hides the dialog first, checks whether OCR needs premium, and then runs the chosen
     * conversion on the pages stored by onConvertToPdfPressed.
     */
    private fun onConvertToPDFAccepted(
        documentName: String,
        withOCR: Boolean
    ) {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(dialog = null)
            postViewState()

            if (shouldShowPremium(withOCR)) {
                return@executeBackground actionFlow.emit(Action.OpenPremiumScreen(Tools.ImageToPdf))
            }

            if (withOCR) {
                processImageToPDFWithOCR(itemsToConvert, documentName)
            } else {
                processImageToPDF(itemsToConvert, documentName)
            }
        }
    }

    // OCR is only available to premium users
    private suspend fun shouldShowPremium(withOCR: Boolean): Boolean {
        val isPremiumUser = getIsPremiumUserUseCase.execute()
        return !isPremiumUser && withOCR
    }

    /**
     * Merges into one PDF only when there is more than one file, so 3 pages give one merged PDF
     * and 1 page gives a single PDF. Margins are zero and the page size is FIT. An empty name
     * falls back to the document's name.
     */
    private fun processImageToPDF(pages: List<ScannerDocumentPageModel>, documentName: String) {
        logger.logScannerEvent("Document detail convert to PDF")
        executeBackground(viewModelScope) {
            if (!canExecuteToolUseCase.execute()) {
                return@executeBackground actionFlow.emit(Action.OpenPremiumScreen(Tools.ImageToPdf))
            }

            val paths = pages.map { it.enhancedPagePath }
            val files = PathToFileModelConverter.convertPathsToFileModel(paths)
            // The cast throws ClassCastException if the tool manager returns any params type other
            // than ImageToPdfParams for this tool.
            val params = toolManager.getDefaultParams(Tools.ImageToPdf, files) as ImageToPdfParams
            params.margin = 0
            params.mergeAfter = files.size > 1
            params.pageSize = PageSize.FIT
            params.outputFilename =
                if (documentName.isEmpty()) currentDocument!!.name else documentName
            params.downloadPath = pathsProvider.getPdfsFromScannerDirectoryPath()

            actionFlow.emit(
                Action.ProcessTask(
                    tool = Tools.ImageToPdf,
                    params = params,
                    numberOfFiles = pages.size,
                    showBadge = true
                )
            )
        }
    }

    /**
     * Unlike the plain conversion, merge is always true here, whatever the page count. The output
     * goes to the same scanner PDFs directory.
     */
    private fun processImageToPDFWithOCR(pages: List<ScannerDocumentPageModel>, documentName: String) {
        logger.logScannerEvent("Document detail convert to PDF with OCR")
        executeBackground(viewModelScope) {
            if (!canExecuteToolUseCase.execute()) {
                return@executeBackground actionFlow.emit(Action.OpenPremiumScreen(Tools.OcrPdf))
            }

            val paths = pages.map { it.enhancedPagePath }
            val files = PathToFileModelConverter.convertPathsToFileModel(paths)

            val params = toolManager.getDefaultParams(Tools.OcrPdf, files)
            params.downloadPath = pathsProvider.getPdfsFromScannerDirectoryPath()
            (params as OCRToolInternalParams).merge = true
            params.outputFilename =
                if (documentName.isEmpty()) currentDocument!!.name else documentName

            actionFlow.emit(
                Action.ProcessTask(
                    tool = Tools.OcrPdf,
                    params = params,
                    numberOfFiles = pages.size,
                    showBadge = true
                )
            )
        }
    }

    /** ADDING NEW PAGES **/
    internal fun addNewPageFromCamera() {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail add new page from camera")
            sendAnalytics(
                UserAction.FabClicked(
                    screen = AppScreen.Scanner,
                    value = UserAction.FabClicked.Values.Camera,
                    referrer = AppReferrer.ScannerDocument
                )
            )
            actionFlow.emit(Action.AddNewDocumentFromCamera(currentDocumentId))
        }
    }

    /**
     * Receives the path where the picked image has already been stored. It passes that path on
     * together with the current document id.
     */
    internal fun addNewPageFromGallery(path: String) {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail add new page from gallery")
            sendAnalytics(
                UserAction.FabClicked(
                    screen = AppScreen.Scanner,
                    value = UserAction.FabClicked.Values.Gallery,
                    referrer = AppReferrer.ScannerDocument
                )
            )
            actionFlow.emit(Action.AddNewDocumentFromGallery(currentDocumentId, path))
        }
    }

    private fun showGallery() {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail gallery shown")
            actionFlow.emit(Action.ShowGalleryToPickScannerPage)
        }
    }

    /**
     * Copies the picked content into the scanner's gallery-images path. The stored path is handed
     * to addNewPageFromGallery through the callback.
     */
    private fun onPageFromGalleryPicked(uri: Uri) {
        executeBackground(viewModelScope) {
            logger.logScannerEvent("Document detail page selected from gallery $uri")
            importUtils.storeUriContent(
                targetPath = pathsProvider.getImagesFromGalleryForScannerPath(),
                contentUri = uri
            ) { storedPath -> addNewPageFromGallery(storedPath) }
        }
    }

    /**
     * Always dismisses the popup first. If contextualDocuments is empty it does nothing more.
     * Rename uses only the first entry, and Rotate works on the selected pages rather than on
     * contextualDocuments.
     */
    private fun onContextualAction(action: ContextualAction) {
        onDismissPopup()

        if (currentState.contextualDocuments.isEmpty()) return
        val page = currentState.contextualDocuments.first()

        when (action) {
            is ContextualAction.RenameAction -> onRenamePressed(page)
            is ContextualAction.DeleteAction -> onDeletePressed(currentState.contextualDocuments)
            is ContextualAction.ConvertToPDF -> onConvertToPdfPressed(currentState.contextualDocuments)
            is ContextualAction.ExtractText -> onExtractTextPressed(currentState.contextualDocuments)
            is ContextualAction.ShareAction -> onSharePressed(currentState.contextualDocuments)
            is ContextualAction.DownloadAction -> saveSelectedItems()
            is ContextualAction.SelectAll -> onSelectAllPages()
            is ContextualAction.Rotate -> rotateSelectedItems()
            else -> {}
        }
    }

    private fun onDismissPopup() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(filePopup = null)
            postViewState()
        }
    }

    private fun onDismissDialog() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(dialog = null)
            postViewState()
        }
    }

    /**
     * Emits on a StateFlow, which skips a value equal to the current one. Publishing an unchanged
     * currentState therefore notifies no collector.
     */
    internal suspend fun postViewState() {
        _stateFlow.emit(currentState)
    }

    private fun sendAnalytics(userAction: UserAction) {
        tracker.trackUserEvent(userAction)
    }
}
