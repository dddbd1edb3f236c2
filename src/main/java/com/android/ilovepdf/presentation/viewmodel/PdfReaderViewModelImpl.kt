/*
 * Backs a PDF reader screen. It resolves the opened file, toggles favorites, routes cloud-save
 * choices, gates reader view by premium status, decides whether one-time dialogs and a showcase
 * appear, and sends user actions to analytics. Work runs in viewModelScope coroutines, and results
 * reach the screen as Action values on one event stream. Those values are either posted from
 * background work or set on the main dispatcher. Mutable fields link the calls: init must resolve
 * the file item before favorites, cloud saving or storing the opened file do anything, and
 * onDocumentLoaded must run before reader view mode is allowed.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileItem
import com.android.domain.DeviceInfoProvider
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.DoNotShowDialogAgainUseCase
import com.android.domain.usecases.GetFileByPathUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.ShouldShowDialogUseCase
import com.android.domain.usecases.ShouldShowShowCaseUseCase
import com.android.domain.usecases.StoreOpenedFileUseCase
import com.android.domain.usecases.cloud.GetCloudSavingModeUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.ConditionalProvider
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.MimeTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.pspdfkit.document.PdfDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Use cases and helpers are injected, so this class holds only per-screen state and the logic for
 * which Action to emit.
 */
class PdfReaderViewModelImpl(
    private val getFileByPathUseCase: GetFileByPathUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val storeOpenedFileUseCase: StoreOpenedFileUseCase,
    private val documentPreviewUtil: DocumentPreviewUtil,
    private val getCloudSavingModeUseCase: GetCloudSavingModeUseCase,
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    private val shouldShowShowCaseUseCase: ShouldShowShowCaseUseCase,
    private val shouldShowDialogUseCase: ShouldShowDialogUseCase,
    private val doNotShowDialogAgainUseCase: DoNotShowDialogAgainUseCase,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val conditionalProvider: ConditionalProvider,
) : PdfReaderViewModel() {
    /**
     * Set only by init(FileModel), and only while still null. The favorite toggles replace it with
     * a copy carrying the new flag. It is exposed through file.
     */
    private var currentFile: FileModel? = null
    /**
     * Resolved from a path in the background. While it is null, favorites, opened-file storage and
     * every cloud-save path return without emitting anything.
     */
    private var currentFileItem: FileItem? = null
    /**
     * Remembered from onSaveCloudDocument and copied into every save action, so the user's later
     * copy-or-override answer still carries it. It defaults to true.
     */
    private var shouldCloseAfterSaved = true
    private val _actionLiveData = SingleLiveEvent<Action>()
    /**
     * Makes the showcase lookup run at most once per view model, even if init(path, ...) is called
     * again.
     */
    private var showcaseHandled = false
    /**
     * Starts false and only ever flips to true, once evaluateTextInDocument finds a page with
     * text.
     */
    private var documentHasText = false
    /**
     * Holds the pending premium prompt for reader view, so a repeated press or hiding the mode can
     * cancel it.
     */
    private var readerViewPremiumJob: Job? = null
    /**
     * Set when the user opts out of the content editor dialog. It is read in onCloseDocument to
     * mark a conditional-provider condition.
     */
    private var markedAsNotShowAgain = false

    override val actionsLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * The null check runs inside the coroutine, so the first call to get there keeps its file and
     * the matching file item; later calls change nothing.
     */
    override fun init(file: FileModel) {
        executeBackground(viewModelScope) {
            if (currentFile == null && file != null) {
                currentFile = file
                currentFileItem = getFileByPathUseCase.execute(file.path)
            }
        }
    }

    /**
     * The file lookup runs in a coroutine while the toolbar and showcase checks start at once, so
     * neither waits for the lookup. This overload does not set currentFile.
     */
    override fun init(path: String, storeOpened: Boolean) {
        executeBackground(viewModelScope) {
            setupCurrentFile(path, storeOpened)
        }
        setupToolbar()
        checkShowcase()
    }

    /**
     * storeOpened reads currentFileItem, so it must come after the lookup on the previous line;
     * otherwise it would see null and store nothing.
     */
    private suspend fun setupCurrentFile(path: String, storeOpened: Boolean) {
        currentFileItem = getFileByPathUseCase.execute(path)
        if (!storeOpened) return
        storeOpened()
    }

    /**
     * Reports false while the lookup is still pending or found no file.
     */
    override val isFromCloud: Boolean get() {
        return currentFileItem?.isFromCloud == true
    }

    /**
     * Does nothing if the file item is not resolved yet. currentFile is updated only after the use
     * case returns; if it was null it stays null.
     */
    override fun markAsFavorite() {
        currentFileItem?.let { fileItem ->
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    addFavoriteUseCase.execute(fileItem.id)
                    currentFile = currentFile?.copy(isFavorite = true)
                }
            }
        }
    }

    /**
     * Mirrors markAsFavorite: no-op without a file item, and the local flag changes only after the
     * use case finishes.
     */
    override fun removeFavorite() {
        currentFileItem?.let { fileItem ->
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    removeFavoriteUseCase.execute(fileItem.id)
                    currentFile = currentFile?.copy(isFavorite = false)
                }
            }
        }
    }

    /**
     * The file item's id, not its path, is what gets recorded.
     */
    private suspend fun storeOpened() {
        currentFileItem?.let { fileItem ->
            storeOpenedFileUseCase.execute(fileItem.id)
        }
    }

    override val file: FileModel? get() {
        return currentFile
    }

    /**
     * The flag is stored before the save flow starts, so both the immediate copy action and a
     * later copy or override decision use it.
     */
    override fun onSaveCloudDocument(shouldCloseAfterSaved: Boolean) {
        this.shouldCloseAfterSaved = shouldCloseAfterSaved
        manageCloudSavingIfPossible()
    }

    /**
     * Local files emit nothing. Cloud files whose extension MimeTypes counts as Google Docs go
     * straight to a copy action; any other cloud file asks for a saving mode, and the screen
     * answers through onSaveCloudFileAsCopy or onOverrideCloudFile.
     */
    private fun manageCloudSavingIfPossible() {
        executeBackground(viewModelScope) {
            val fileItem = currentFileItem ?: return@executeBackground
            if (!fileItem.isFromCloud) return@executeBackground
            val isGoogleDocument = MimeTypes.isGoogleDocs(fileItem.extension)
            if (isGoogleDocument) {
                _actionLiveData.postValue(Action.SaveCloudFileAsCopy(fileItem, this.shouldCloseAfterSaved))
            } else {
                _actionLiveData.postValue(Action.AskForCloudSavingMode)
            }
        }
    }

    /**
     * Reuses the flag stored by onSaveCloudDocument. It stays silent if the file item is still
     * unresolved.
     */
    override fun onSaveCloudFileAsCopy() {
        val fileItem = currentFileItem ?: return
        _actionLiveData.postValue(Action.SaveCloudFileAsCopy(fileItem, shouldCloseAfterSaved))
    }

    override fun onOverrideCloudFile() {
        val fileItem = currentFileItem ?: return
        _actionLiveData.postValue(Action.OverrideCloudFile(fileItem, shouldCloseAfterSaved))
    }

    /**
     * The premium status decides which toolbar menu the screen builds; the same lookup runs again
     * on every resume.
     */
    override fun setupToolbar() {
        executeBackground(viewModelScope) {
            val isPremium = getIsPremiumUseCase.execute()
            _actionLiveData.postValue(Action.SetupToolbarMenu(isPremium))
        }
    }

    /**
     * Without detected text, only the alert is sent. Otherwise, a non-premium user enters the mode
     * at once and gets the premium prompt 3000 ms later, unless the mode is hidden or pressed
     * again first.
     */
    override fun onReaderViewModePressed() {
        if (!documentHasText) {
            executeBackground(viewModelScope) {
                _actionLiveData.postValue(Action.ShowNoTextInDocumentAlert)
            }
            return
        }

        // Cancelling first keeps at most one pending prompt, so rapid presses do not stack premium
        // prompts.
        readerViewPremiumJob?.cancel()
        readerViewPremiumJob = viewModelScope.launch(Dispatchers.IO) {
            _actionLiveData.postValue(Action.EnterInReaderViewMode)
            val isPremium = getIsPremiumUseCase.execute()
            if (isPremium) {
                checkIfShouldShowReaderViewRTLAlertDialog()
            } else {
                // delay is cancellable, so cancelling readerViewPremiumJob during these 3000 ms
                // drops the prompt.
                delay(3000)
                _actionLiveData.postValue(Action.ShowPremiumReaderView)
            }
        }
    }

    /**
     * The override dialog check runs before the RTL check, and both may emit, so the screen can
     * receive two dialog actions in that order.
     */
    override fun onEnterToContentEditorMode() {
        executeBackground(viewModelScope) {
            checkIfShouldShowContentEditorOverrideDialog()
            checkIfShouldShowRTLAlertDialog()
        }
    }

    /**
     * Besides persisting the opt-out, this sets the in-memory flag that onCloseDocument turns into
     * a condition.
     */
    override fun onDoNotShowContentEditorDialogAgain() {
        markedAsNotShowAgain = true
        doNotShowDialogAgain("CONTENT_EDITOR_OVERRIDE_DIALOG")
    }

    override fun onDoNotShowRTLAlertDialogAgain() {
        doNotShowDialogAgain("CONTENT_EDITOR_RTL_DIALOG")
    }

    override fun onDoNotShowReaderViewModeRTLAlertDialogAgain() {
        doNotShowDialogAgain("READER_VIEW_MODE_DIALOG")
    }

    /**
     * Text detection is done synchronously on the calling thread and walks pages until the first
     * hit.
     */
    override fun onDocumentLoaded(document: PdfDocument) {
        evaluateTextInDocument(document)
    }

    /**
     * The dialog id passed here must match the one the matching check method queries, or the
     * opt-out has no effect.
     */
    private fun doNotShowDialogAgain(dialogId: String) {
        executeBackground(viewModelScope) {
            doNotShowDialogAgainUseCase.execute(dialogId)
        }
    }

    /**
     * LiveData.value may only be set on the main thread, hence the switch from the background
     * coroutine; elsewhere postValue is used instead.
     */
    private suspend fun checkIfShouldShowContentEditorOverrideDialog() {
        val shouldShowDialog = shouldShowDialogUseCase.execute("CONTENT_EDITOR_OVERRIDE_DIALOG")
        if (!shouldShowDialog) return
        withContext(Dispatchers.Main) {
            _actionLiveData.value = Action.ShowContentEditorOverrideDialog
        }
    }

    /**
     * The stored preference is consulted only on devices with an RTL locale; other locales return
     * before any lookup.
     */
    private suspend fun checkIfShouldShowRTLAlertDialog() {
        if (!deviceInfoProvider.hasRTLLocale()) return

        val shouldShowDialog = shouldShowDialogUseCase.execute("CONTENT_EDITOR_RTL_DIALOG")
        if (!shouldShowDialog) return

        withContext(Dispatchers.Main) {
            _actionLiveData.value = Action.ShowContentEditorRTLAlertDialog
        }
    }

    /**
     * Reached only for premium users entering reader view. Unlike the content editor check, it
     * does not look at the device locale.
     */
    private suspend fun checkIfShouldShowReaderViewRTLAlertDialog() {
        val shouldShowDialog = shouldShowDialogUseCase.execute("READER_VIEW_MODE_DIALOG")
        if (!shouldShowDialog) return

        withContext(Dispatchers.Main) {
            _actionLiveData.value = Action.ShowReaderViewModeRtlAlertDialog
        }
    }

    /**
     * The flag is set before launching, so a second call made while the lookup is running still
     * returns early.
     */
    private fun checkShowcase() {
        if (showcaseHandled) return
        showcaseHandled = true
        executeBackground(viewModelScope) {
            val showcaseId = "CONTENT_EDITOR_ID"
            val shouldShowShowcase = shouldShowShowCaseUseCase.execute(showcaseId)
            withContext(Dispatchers.Main) {
                if (shouldShowShowcase) {
                    _actionLiveData.value = Action.ShowShowcase(showcaseId)
                }
            }
        }
    }

    /**
     * The condition is marked only if the user opted out of the content editor dialog during this
     * session; the close event is tracked every time.
     */
    override fun onCloseDocument() {
        if (markedAsNotShowAgain)
            conditionalProvider.markConditionMet(ConditionalProvider.Condition.TrueEditShowCaseShown)

        analyticsTracker.trackUserEvent(UserAction.PDFClose())
    }

    /**
     * Export pages is tracked as an export from the reader. That id is absent from the table
     * below, so it yields no second event.
     */
    override fun onAnnotationPressed(annotationId: Int) {
        if (annotationId == R.id.pspdf__document_editing_toolbar_item_export_pages) {
            analyticsTracker.trackUserEvent(
                UserAction.PdfExport(UserAction.PdfExport.Source.Reader, "newPDF")
            )
        }

        // Maps toolbar and menu ids to analytics events; any unlisted id gives null.
        val evt = when (annotationId) {
            R.id.pspdf__annotation_toolbar_item_highlight -> UserAction.PDFEditTextHighlight()
            R.id.pspdf__annotation_toolbar_item_squiggly -> UserAction.PDFEditSquiggle()
            R.id.pspdf__annotation_toolbar_item_strikeout -> UserAction.PDFEditStrikethrough()
            R.id.pspdf__annotation_toolbar_item_underline -> UserAction.PDFEditUnderline()
            R.id.pspdf__annotation_toolbar_item_redaction -> UserAction.PDFRedact()
            R.id.pspdf__annotation_toolbar_item_note -> UserAction.PDFEditNote()
            R.id.pspdf__annotation_toolbar_item_freetext -> UserAction.PDFEditText()
            R.id.pspdf__annotation_toolbar_item_freetext_callout -> UserAction.PDFEditCallout()
            R.id.pspdf__annotation_toolbar_item_signature -> UserAction.PDFEditSignature()
            R.id.pspdf__annotation_toolbar_item_image -> UserAction.PDFEditImage()
            R.id.pspdf__annotation_toolbar_item_stamp -> UserAction.PDFEditStamp()
            R.id.pspdf__annotation_toolbar_item_camera -> UserAction.PDFEditCamera()
            R.id.pspdf__annotation_toolbar_item_ink_pen -> UserAction.PDFEditDrawing()
            R.id.pspdf__annotation_toolbar_item_ink_highlighter -> UserAction.PDFEditFreeformHighlight()
            R.id.pspdf__annotation_toolbar_item_magic_ink -> UserAction.PDFEditMagicPencil()
            R.id.pspdf__annotation_toolbar_item_line -> UserAction.PDFEditLine()
            R.id.pspdf__annotation_toolbar_item_line_arrow -> UserAction.PDFEditArrow()
            R.id.pspdf__annotation_toolbar_item_square -> UserAction.PDFEditRectangle()
            R.id.pspdf__annotation_toolbar_item_circle -> UserAction.PDFEditEllipse()
            R.id.pspdf__annotation_toolbar_item_polygon -> UserAction.PDFEditPolygon()
            R.id.pspdf__annotation_toolbar_item_cloudy -> UserAction.PDFEditCloud()
            R.id.pspdf__annotation_toolbar_item_polyline -> UserAction.PDFEditPolyline()
            R.id.pspdf__annotation_toolbar_item_eraser -> UserAction.PDFEditEraser()
            R.id.pspdf__annotation_toolbar_item_undo -> UserAction.PDFEditUndo()
            R.id.pspdf__annotation_toolbar_item_redo -> UserAction.PDFEditRedo()
            R.id.search -> UserAction.PDFSearch()
            R.id.toolbar_content_editor -> UserAction.PDFTrueEdit()
            R.id.toolbar_reader_edit -> UserAction.PDFEdit()
            R.id.toolbar_reader_mode -> UserAction.PDFReaderViewMode()
            else -> null
        }

        if (evt != null) analyticsTracker.trackUserEvent(evt)
    }

    /**
     * The when covers every BottomOptions value, so each press tracks exactly one event. Favorite
     * and share read the current file, which stays null unless init(FileModel) was used.
     */
    override fun onBottomOptionPressed(option: BottomOptions) {
        val evt = when (option) {
            BottomOptions.Bookmark -> UserAction.PDFBookMark()
            BottomOptions.GoToFolder -> UserAction.ShowInFolder(AppScreen.PDFReader, AppReferrer.PDFReader)
            BottomOptions.MarkFavorite -> UserAction.SetFavorite(AppScreen.PDFReader, this.file?.path, AppReferrer.PDFReader)
            BottomOptions.UnmarkFavorite -> UserAction.UnsetFavorite(AppScreen.PDFReader, this.file?.path, AppReferrer.PDFReader)
            BottomOptions.PdfGrid -> UserAction.PDFGridView()
            BottomOptions.Print -> UserAction.PDFPrint()
            BottomOptions.Settings -> UserAction.PDFSettings()
            BottomOptions.Share -> UserAction.FileShare(AppScreen.PDFReader, this.file?.extension, AppReferrer.PDFReader)
            BottomOptions.Tools -> UserAction.PDFToolsOpen()
        }
        analyticsTracker.trackUserEvent(evt)
    }

    override fun onToolbarMoved() {
        analyticsTracker.trackUserEvent(UserAction.PDFEditBarMoved())
    }
    /**
     * Re-reads premium status on every resume, so a purchase made elsewhere updates the screen.
     */
    override fun onResume() {
        executeBackground(viewModelScope) {
            val isPremium = getIsPremiumUseCase.execute()
            _actionLiveData.postValue(Action.UpdatePremium(isPremium))
        }
    }

    /**
     * An export event is sent only when the tool has an export target. The open-tool event always
     * follows; for example, three selected files give numberOfFiles = 3.
     */
    override fun onToolSelected(tool: Tools, files : List<FileModel>) {
        tool.pdfExportTarget?.let {
            analyticsTracker.trackUserEvent(
                UserAction.PdfExport(UserAction.PdfExport.Source.Reader, it)
            )
        }
        analyticsTracker.trackToolEvent(
            ToolAction.OpenTool(
                AppScreen.PDFReader,
                tool.internalName,
                EventsExtraParams(
                    numberOfFiles = files.size
                ),
                AppReferrer.PDFReader
            )
        )
    }

    /**
     * Cancels a pending premium prompt, so leaving reader view before the delay ends shows
     * nothing.
     */
    override fun onReaderViewModeHidden() {
        readerViewPremiumJob?.cancel()
    }

    /**
     * Stops at the first page with non-empty text. For a 10-page file with a blank page 0, it
     * reads only pages 0 and 1. A zero-page document leaves the flag false.
     */
    private fun evaluateTextInDocument(document: PdfDocument) {
        for (i in 0 until document.pageCount) {
            val pageText = document.getPageText(i)
            if (pageText.isNotEmpty()) {
                documentHasText = true
                break
            }
        }
    }
}
