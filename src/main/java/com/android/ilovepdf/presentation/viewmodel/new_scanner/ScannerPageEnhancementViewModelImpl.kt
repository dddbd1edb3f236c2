/*
 * Runs the editing screen for one scanned page: the view sends Event values to onEvent, which
 * routes each one to a handler that changes the held ScannerPage, asks NewScannerManager to
 * reprocess it, and publishes either a new ViewState or a one-off Action. The distortion, rotation
 * and filter handlers share the isProcessing flag so that a second press is ignored while one is
 * running. Each wraps its work in startLoadingScreen and removeLoadingScreen, so the large loading
 * indicator appears only when the work lasts more than 500 ms. Init is expected first, because it
 * sets the page and the new-document flag that later handlers read. Finishing checks the scanner
 * use limit, then either asks for a name or saves the pages, records a badge and a use, and can
 * turn the images into a PDF task.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.PathsProvider
import com.android.domain.models.Badge
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.scanner.DiscardScannerPageUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.zalmerex.core.RotationAngle
import com.solsatro.ilovepdfsdk.params.Params
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.android.ilovepdf.utils.getExtraParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Keeps the state of one page's edit session in private mutable fields. Work runs on
 * viewModelScope, so any coroutine still running stops when the view model is cleared.
 */
class ScannerPageEnhancementViewModelImpl(
    private val discardScannerPageUseCase: DiscardScannerPageUseCase,
    private val savePagesOnDocumentUseCase: SavePagesOnDocumentUseCase,
    private val createBadgeUseCase: CreateBadgeUseCase,
    private val isPremiumUseCase: GetIsPremiumUseCase,
    private val getDocumentWithPagesUseCase: GetDocumentWithPagesUseCase,
    private val getScannerUsesLimitUseCase: GetScannerUsesLimitUseCase,
    private val incrementScannerUsesUseCase: IncrementScannerUsesUseCase,
    internal val toolManager: ToolManager,
    private val scannerManager: NewScannerManager,
    private val scannerUtils: NewScannerUtils,
    private val importUtils: ImportUtils,
    internal val pathsProvider: PathsProvider,
    private val logger: Logger,
    private val tracker: AnalyticsTracker
) : ScannerPageEnhancementViewModel() {

    /**
     * Each post replaces the whole ViewState, built by copying the private viewState field so that
     * fields not named in the copy keep their earlier values.
     */
    override val viewStateLiveData: LiveData<ViewState> get() = _viewStateLiveData
    private val _viewStateLiveData = MutableLiveData<ViewState>()

    override val actionsLiveData: LiveData<Action> get() = _actionLiveData
    /**
     * Navigation and dialog requests that the view acts on once, kept apart from the ViewState it
     * redraws from.
     */
    private val _actionLiveData = SingleLiveEvent<Action>()

    override val loadingLargeInfoLiveData: LiveData<Boolean> get() = _loadingLargeInfo
    /**
     * Drives the large loading indicator. It is set to true only by the delayed job in
     * startLoadingScreen and set back to false by removeLoadingScreen or the exception handler.
     */
    internal val _loadingLargeInfo = MutableLiveData<Boolean>()

    /**
     * Handlers change this page in place (rotation, filterType, correctDistortion) before passing
     * it to scannerManager.processPage.
     */
    private var currentPage = ScannerPage()
    private var viewState = ViewState()
    /**
     * Label resource for the distortion button. setupDistortionRes sets it again each time
     * correctDistortion is toggled.
     */
    private var distortionRes = R.string.distortion_off
    private var isNewDocument = true
    /**
     * Set while a distortion, rotation or filter job runs. Those handlers return at once while it
     * is true.
     */
    private var isProcessing = false
    /**
     * Total angle sent to the view for animated rotation. It grows by 90 per press and is never
     * wrapped: three presses give 270, and four give 360.
     */
    private var currentAnimatedRotation = 0
    /**
     * Stays null until the first showImage builds the filter thumbnails. After that it is reused,
     * so the thumbnails are built only once per session.
     */
    private var currentFilters: List<FilterModel>? = null
    /**
     * The pending delayed job that would show the large loading indicator. It is kept so the job
     * can be cancelled when the work finishes early.
     */
    private var loadingScreenJob: Job? = null
    /**
     * Any exception that escapes a coroutine launched with this handler cancels the pending
     * indicator, hides it and clears isProcessing, so later presses are not blocked. It uses
     * postValue because it may run off the main thread.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        loadingScreenJob?.cancel()
        _loadingLargeInfo.postValue(false)
        isProcessing = false
    }

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(event.page, event.newDocument)
            is Event.OnBackPressed -> onBackPressed()
            is Event.DetectBorderPressed -> onBorderDetectionPressed()
            is Event.FilterPressed -> onFilterPressed()
            is Event.RotatePressed -> onRotationPressed()
            is Event.OnFilterPressed -> onFilterPressed(event.filter)
            is Event.OnRotationEnded -> showImage()
            is Event.DistortionPressed -> onDistortionPressed()
            is Event.OnNewPagePressed -> onNewPagePressed()
            is Event.OnAddPageFromCameraPressed -> addNewPageFromCamera()
            is Event.OnAddPageFromGalleryPressed -> showGallery()
            is Event.OnConfirmationDialogAccepted -> deleteCurrentPageAndBack()
            is Event.OnFinishDocument -> onFinishPressed()
            is Event.OnDocumentNamed -> onDocumentNamed(event.name, event.convertToPDF)
            is Event.OnPageFromGalleryPicked -> onPageFromGalleryPicked(event.uri)
        }
    }

    /**
     * Stores the page and the document flag, then loads the page image and, the first time, the
     * filter thumbnails.
     */
    private fun onInit(page: ScannerPage, newDocument: Boolean) {
        this.currentPage = page
        this.isNewDocument = newDocument
        showImage()
    }

    private fun onBorderDetectionPressed() {
        logger.logScannerEvent("Scanner page enhancement border detection pressed")
        _actionLiveData.postValue(Action.GoToBorderDetection(currentPage))
    }

    private fun onFilterPressed() {
        _actionLiveData.postValue(Action.GoToFilters(currentPage))
    }

    /**
     * Toggles distortion correction, updates the button label, reprocesses the page and reloads
     * the image. isProcessing is set before the launch, so a quick second tap is dropped.
     */
    private fun onDistortionPressed() {
        logger.logScannerEvent("Scanner page enhancement distortion pressed")
        if (isProcessing) return
        isProcessing = true
        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            startLoadingScreen()
            currentPage.correctDistortion = !currentPage.correctDistortion
            setupDistortionRes(currentPage.correctDistortion)
            scannerManager.processPage(currentPage)
            showImage()
            removeLoadingScreen()
            isProcessing = false
        }
    }

    /**
     * Adds 90 degrees clockwise to the page rotation and reprocesses the page. If rotation is
     * null, the safe call leaves it null. The loading indicator stays up for another 100 ms after
     * the animation or reload is requested.
     */
    private fun onRotationPressed() {
        logger.logScannerEvent("Scanner page enhancement rotation pressed")
        if (isProcessing) return
        isProcessing = true
        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            startLoadingScreen()
            currentPage.rotation = currentPage.rotation?.add(RotationAngle.ROTATION_90_CW)
            scannerManager.processPage(currentPage)
            postRotationAnimationIfPossible()
            delay(100)
            removeLoadingScreen()
            isProcessing = false
        }
    }

    /**
     * Without distortion correction, the view only animates the picture it already shows by the
     * total angle, and no new image is loaded.
     */
    private fun postRotationAnimationIfPossible() {
        if (currentPage.correctDistortion) return showImage() //si se aplico la perspectiva deformando hay q volver a buscar la imagen
        currentAnimatedRotation += 90
        _actionLiveData.postValue(Action.RotatePage(currentAnimatedRotation))
    }

    private fun setupDistortionRes(correctByDistortion: Boolean) {
        distortionRes = if (correctByDistortion) R.string.distortion_on else R.string.distortion_off
    }

    /**
     * Posts state twice. The first post, with loadImage true, makes the view load finalPath. The
     * second, sent only while currentFilters is null, adds the thumbnails with loadImage false. A
     * null finalPath throws here, and coroutineExceptionHandler catches it. This method does not
     * check isProcessing.
     */
    private fun showImage() {
        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            startLoadingScreen()
            viewState = viewState.copy(
                path = checkNotNull(currentPage.finalPath),
                loadImage = true,
                distortionRes = distortionRes,
                rotation = currentAnimatedRotation
            )
            _viewStateLiveData.postValue(viewState)
            if (currentFilters == null) {
                currentFilters = getFilters()
                viewState = viewState.copy(
                    path = checkNotNull(currentPage.finalPath),
                    loadImage = false,
                    distortionRes = distortionRes,
                    rotation = currentAnimatedRotation,
                    filters = currentFilters ?: emptyList()
                )
                _viewStateLiveData.postValue(viewState)
            }
            removeLoadingScreen()
        }
    }

    /**
     * Builds thumbnails for the current page, then uses ScannerProcessUtil to turn them into
     * FilterModels based on the page's filterType. It fails if filterType is null.
     */
    private suspend fun getFilters(): List<FilterModel> =
        scannerManager.getFilterThumbnails(currentPage).let { filtersPairs ->
            val filterType = checkNotNull(currentPage.filterType)
            ScannerProcessUtil.getFilterModels(filtersPairs, filterType)
        }

    private fun onBackPressed() {
        logger.logScannerEvent("Scanner page enhancement back pressed")
        _actionLiveData.postValue(Action.ShowConfirmationDialog)
    }

    /**
     * Confirming the back dialog removes the page's original file and, if present, its processed
     * file. It then sends the user to add a page to the same document, so the session continues
     * with a new capture.
     */
    private fun deleteCurrentPageAndBack() {
        logger.logScannerEvent("Scanner page enhancement deletec current page")
        executeBackground(viewModelScope) {
            val pagesToRemove = mutableListOf<String>()
            with(pagesToRemove) {
                add(currentPage.path)
                currentPage.finalPath?.let { path -> add(path) }
            }
            discardScannerPageUseCase.execute(pagesToRemove)
            _actionLiveData.postValue(Action.AddNewPage(currentPage.documentId, isNewDocument))
        }
    }

    private fun onNewPagePressed() {
        logger.logScannerEvent("Scanner page enhancement new page pressed")
        _actionLiveData.postValue(Action.ShowNewPageDialog)
    }

    /**
     * The limit is checked before anything else. A new document first needs a name, and an
     * existing one is saved under its current name, or an empty string if it has none.
     */
    private fun onFinishPressed() {
        logger.logScannerEvent("Scanner page enhancement finish pressed ")
        executeBackground(viewModelScope) {
            when {
                !canProcessScanner() -> {
                    logger.logScannerEvent("Scanner page enhancement can't process scanner, limit reached ")
                    _actionLiveData.postValue(Action.ShowPremium)
                }
                isNewDocument -> showNewDocumentNameDialog()
                else -> finishDocumentProcess(currentPage.name ?: "")
            }
        }
    }

    /**
     * The premium status is read in the background and sent with the request to show the name
     * dialog.
     */
    private fun showNewDocumentNameDialog() {
        logger.logScannerEvent("Scanner page enhancement new document dialog shown ")
        executeBackground(viewModelScope) {
            _actionLiveData.postValue(Action.ShowDocumentNameDialog(isPremiumUseCase.execute()))
        }
    }

    /**
     * If a user who is not premium asks for a PDF, shouldShowPremium is true and nothing is posted
     * here. Otherwise the document is saved, and converted when a PDF was requested.
     */
    private fun onDocumentNamed(newName: String, transformToPDF: Boolean) {
        executeBackground(viewModelScope) {
            when {
                shouldShowPremium(transformToPDF) -> return@executeBackground
                transformToPDF -> finishDocumentAndTransformToPDF(newName)
                else -> finishDocumentProcess(newName)
            }
        }
    }

    private suspend fun shouldShowPremium(transformToPDF: Boolean): Boolean =
        isPremiumUseCase.execute().not() && transformToPDF

    private fun addNewPageFromCamera() {
        logger.logScannerEvent("Scanner page enhancement add new Page from Camera ")
        _actionLiveData.postValue(Action.AddNewPage(currentPage.documentId, isNewDocument))
    }

    private fun addNewPageFromGallery(path: String) {
        logger.logScannerEvent("Scanner page enhancement add new page from Gallery ")
        _actionLiveData.postValue(
            Action.AddNewPageFromGallery(
                currentPage.documentId,
                path,
                isNewDocument
            )
        )
    }

    private fun showGallery() {
        _actionLiveData.postValue(Action.ShowGalleryToPickScannerPage)
    }

    /**
     * Saves the pages and closes the screen. The analytics count comes from the stored document's
     * pages, not from this page alone.
     */
    private fun finishDocumentProcess(documentName: String) {
        executeBackground(viewModelScope) {
            if (!createScannerImages(documentName, true)) return@executeBackground
            val pages = getDocumentPages().map { page -> page.enhancedPagePath }
            sendAnalytics(UserAction.ScanAsImage(AppScreen.Scanner, pages.size))
        }
    }

    /**
     * Steps run in a fixed order: write the page files, store them on the document under the name,
     * add a scanner badge, post Close if asked, and count a use. If writing fails, it returns
     * false early, so nothing is recorded and no use is counted.
     */
    private suspend fun createScannerImages(
        documentName: String,
        postCloseAction: Boolean
    ): Boolean {
        val saved = scannerUtils.savePages(currentPage.documentId, currentPage.saveFolderPath)
        if (!saved) {
            logger.logScannerEvent("Scanner page enhancement failed saving pages")
            return false
        }
        savePagesOnDocumentUseCase.execute(
            currentPage.documentId,
            documentName,
            currentPage.saveFolderPath
        )
        createBadgeUseCase.execute(currentPage.documentId, Badge.Type.SCANNER)
        if (postCloseAction) {
            _actionLiveData.postValue(Action.Close)
        }
        incrementScannerUsesUseCase.execute()
        logger.logScannerEvent("Scanner page enhancement finished successfully")
        return true
    }

    /**
     * Passes false for postCloseAction because a ProcessTask action follows instead of Close.
     * Conversion starts only after saving succeeds.
     */
    private fun finishDocumentAndTransformToPDF(documentName: String) {
        executeBackground(viewModelScope) {
            if (!createScannerImages(documentName, false)) return@executeBackground
            val pages = getDocumentPages().map { page -> page.enhancedPagePath }
            processImageToPDF(pages, documentName)
            sendAnalytics(UserAction.ScanAsPdf(AppScreen.Scanner, pages.size))
        }
    }

    private suspend fun getDocumentPages() =
        getDocumentWithPagesUseCase.execute(currentPage.documentId).pages

    /**
     * The holder lets the three-argument processImageToPDF call set params.element. The tool event
     * and the ProcessTask action both read that element afterwards, which is why they come after
     * the blocking call.
     */
    private fun processImageToPDF(pages: List<String>, documentName: String) {
        val imagePathsFile = PathToFileModelConverter.convertPathsToFileModel(pages)
        val params = Ref.ObjectRef<Params>()

        // Blocks this background thread until processImageToPDF has built the params.
        runBlocking(Dispatchers.IO) {
            processImageToPDF(params, imagePathsFile, documentName)
        }
        tracker.trackToolEvent(
            ToolAction.ExecuteTool(
                AppScreen.Scanner,
                Tools.ImageToPdf.internalName,
                AppReferrer.ScanPageEnhancement,
                getExtraParams(params.element)
            )
        )
        _actionLiveData.postValue(Action.ProcessTask(Tools.ImageToPdf, params.element, pages.size, true))
    }

    /**
     * Marks the chosen thumbnail and posts it with loadImage false, so the view updates the
     * thumbnails without reloading the image. It then reprocesses the page, hides the indicator
     * and, after 200 ms, posts loadImage true to reload the filtered image.
     */
    private fun onFilterPressed(filter: FilterModel) {
        logger.logScannerEvent("Scanner page enhancement filter pressed ${filter.filterType} ")
        if (isProcessing) return
        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            isProcessing = true
            startLoadingScreen()
            currentPage.filterType = filter.filterType
            currentFilters = getFiltersWithRightSelection(filter)
            viewState = viewState.copy(
                path = checkNotNull(currentPage.finalPath),
                loadImage = false,
                filters = checkNotNull(currentFilters)
            )
            _viewStateLiveData.postValue(viewState)
            scannerManager.processPage(currentPage)
            removeLoadingScreen()
            delay(200)
            viewState = viewState.copy(loadImage = true)
            _viewStateLiveData.postValue(viewState)
            isProcessing = false
        }
    }

    /**
     * Selection follows the filter type. For thumbnails A, B and C with B pressed, the results are
     * false, true and false. It maps the filters currently held in viewState.
     */
    private fun getFiltersWithRightSelection(filter: FilterModel) =
        viewState.filters.map { model ->
            model.copy(selected = model.filterType == filter.filterType)
        }

    /**
     * Copies the picked content into the scanner gallery folder. The stored path passed to the
     * callback becomes the new page to add.
     */
    private fun onPageFromGalleryPicked(uri: Uri) {
        executeBackground(viewModelScope) {
            importUtils.storeUriContent(pathsProvider.getImagesFromGalleryForScannerPath(), contentUri = uri) {
                addNewPageFromGallery(it)
            }
        }
    }

    /**
     * Restarts the 500 ms timer. If removeLoadingScreen runs before it ends, the indicator never
     * appears. The value is set on Main because LiveData.setValue must run on the main thread.
     */
    private fun startLoadingScreen() {
        loadingScreenJob?.cancel()
        loadingScreenJob = viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
                _loadingLargeInfo.value = true
            }
        }
    }

    /**
     * Cancels the timer if it is still waiting, then always hides the indicator on the main
     * thread, even if it was never shown.
     */
    private suspend fun removeLoadingScreen() {
        if (loadingScreenJob?.isActive == true) {
            loadingScreenJob?.cancel()
        }
        withContext(Dispatchers.Main) {
            _loadingLargeInfo.value = false
        }
    }

    /**
     * Reads only the first value the limit flow emits. Because the test is <=, 5 uses of 5 still
     * pass, while 6 of 5 lead to the premium screen.
     */
    private suspend fun canProcessScanner(): Boolean =
        getScannerUsesLimitUseCase.execute().first().let { model ->
            model.timesUsed <= model.maxUses
        }

    /**
     * Every scan result (as images or as PDF) is reported through this single tracker call.
     */
    private fun sendAnalytics(userAction: UserAction) {
        tracker.trackUserEvent(userAction)
    }
}
