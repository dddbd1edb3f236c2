/*
 * Drives a PDF crop screen: it opens a preview session for a document, renders page images on
 * demand and in the background, tracks each page's crop box in PDF page coordinates, and turns
 * those crops into output for confirm, share or export. Screen state is published through a
 * StateFlow of ViewState, and one-off events go through a SharedFlow of Action. Crops work in two
 * modes. In per-page mode, savedPageCrops, modifiedPages and resetPages record each page's choice.
 * In apply-to-all mode, one crop normalized to the displayed page is kept in
 * allPagesNormalizedCrop and mapped onto every page. Live CropState editors are read through
 * pageCropBox and written through restorePageCrop, so a page's crop has to be persisted before the
 * current page or the mode changes. loadPdf has to run first, and calls that take a page index
 * return early when it falls outside pages.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import kotlin.jvm.internal.Ref
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.intersection
import com.android.ilovepdf.extensions.matches
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.presentation.tools.crop.CropPdfCoordinateMapper
import com.android.ilovepdf.presentation.tools.crop.CropPdfManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfNormalizedBox
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewRenderer
import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewSession
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import com.android.ilovepdf.ui.screens.tool.CropPdfBottomAction
import com.android.ilovepdf.ui.screens.tool.CropPdfBottomOptions
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.pspdfkit.exceptions.InvalidPasswordException
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Holds all crop bookkeeping in plain mutable collections and Job fields. These are touched only
 * from viewModelScope coroutines and the override calls, so no locking is used.
 */
class CropPdfViewModelImpl(
    private val cacheDirectoryPath: String,
    internal val cropPdfPreviewRenderer: CropPdfPreviewRenderer,
    internal val toolManager: ToolManager,
    internal val cropPdfManager: CropPdfManager,
    private val pdfSdkInitializer: PdfSdkInitializer,
    private val canExecuteToolUseCase: CanExecuteToolUseCase,
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    internal val incrementToolUsesUseCase: IncrementToolUsesUseCase,
    private val analyticsTracker: AnalyticsTracker
) : CropPdfViewModel() {
    internal val _stateFlow = MutableStateFlow(CropPdfViewModel.ViewState())
    override val stateFlow: StateFlow<CropPdfViewModel.ViewState> = _stateFlow.asStateFlow()

    internal val _actionFlow = MutableSharedFlow<CropPdfViewModel.Action>()
    override val actionFlow: SharedFlow<CropPdfViewModel.Action> = _actionFlow.asSharedFlow()

    /**
     * Pages whose crop counts as user-chosen. In per-page mode, persistPageCrop writes only these
     * pages, and onConfirm sends only these pages.
     */
    private val modifiedPages = mutableSetOf<Int>()
    /**
     * Last persisted crop per page in PDF coordinates. A page with no entry falls back to its
     * initialCropBox.
     */
    private val savedPageCrops = mutableMapOf<Int, CropPdfPageBox>()
    /**
     * Pages reset to the full media box. For these pages the media box wins over whatever the live
     * crop state still shows.
     */
    private val resetPages = mutableSetOf<Int>()
    /**
     * Pages that currently have a live crop editor (added in onPageImageSessionStarted, removed in
     * onPageDetached). refreshActiveCropPageStates pushes shared crops only into these pages.
     */
    private val activeCropPageIndices = mutableSetOf<Int>()

    private var loadJob: Job? = null
    private var pagePreloadJob: Job? = null
    private var processJob: Job? = null
    private var previewSession: CropPdfPreviewSession? = null
    /**
     * The render job started by scrubbing, kept so the next scrub step can cancel it without
     * touching renders started elsewhere.
     */
    private var scrubPreviewJob: Job? = null
    private var scrubPreviewPageIndex: Int? = null
    private var lastOpenedFromReader: Boolean = false
    /**
     * Passed to the crop manager and to confirm params, because the preview session's password is
     * not kept anywhere else here.
     */
    internal var currentPassword: String? = null

    /**
     * Shared crop in apply-to-all mode, as fractions of the displayed page. It is null in per-page
     * mode and after a load.
     */
    private var allPagesNormalizedCrop: NormalizedCropBox? = null

    /**
     * At most one render job per page index. A job removes its own entry when it finishes.
     */
    private val pageRenderJobs = mutableMapOf<Int, Job>()
    /**
     * Keys pair the session with the page index, so entries left over from a replaced session
     * never match the current one.
     */
    private val preloadingPages: MutableSet<Pair<CropPdfPreviewSession, Int>> = mutableSetOf()

    override fun loadPdf(
        inputPath: String,
        password: String?,
        outputPath: String?,
        initialPage: Int,
        exportOutputDirectoryPath: String?,
        openedFromReader: Boolean
    ) {
        lastOpenedFromReader = openedFromReader
        val currentState = _stateFlow.value
        // Reopening the same input and output after pages have loaded keeps every crop edit. Only
        // the export directory and the current page are updated.
        if (
            currentState.inputPath == inputPath &&
            currentState.outputPath == outputPath &&
            currentState.pages.isNotEmpty()
        ) {
            if (currentState.exportOutputDirectoryPath != exportOutputDirectoryPath) {
                _stateFlow.value = currentState.copy(
                    exportOutputDirectoryPath = exportOutputDirectoryPath
                )
            }
            // Goes through onCurrentPageChanged so the leaving page's crop is persisted before the
            // switch.
            onCurrentPageChanged(initialPage.coerceIn(currentState.pages.indices))
            return
        }

        // Tears down the previous document: preload and render jobs are cancelled and their map
        // entries dropped. This happens before the new launch, so a stale job cannot be mistaken
        // for one belonging to the new session.
        currentPassword = password
        loadJob?.cancel()
        pagePreloadJob?.cancel()
        pagePreloadJob = null
        val previousSession = previewSession
        previewSession = null
        val previousRenderJobs = pageRenderJobs.values.toList()
        pageRenderJobs.clear()
        previousRenderJobs.forEach { it.cancel() }
        scrubPreviewPageIndex = null
        scrubPreviewJob = null
        loadJob = viewModelScope.launch {
            // Publishes a loading state with no pages straight away, so page-index calls ignore
            // the old document while the new one opens.
            _stateFlow.value = CropPdfViewModel.ViewState(
                inputPath = inputPath,
                outputPath = outputPath,
                exportOutputDirectoryPath = exportOutputDirectoryPath,
                currentPage = initialPage.coerceAtLeast(0),
                isLoading = true
            )
            modifiedPages.clear()
            savedPageCrops.clear()
            resetPages.clear()
            allPagesNormalizedCrop = null
            activeCropPageIndices.clear()
            try {
                // NonCancellable makes sure the old session's directory is still deleted if this
                // load is itself cancelled. The old render jobs are joined first, so deletion
                // waits for work that was running against that session.
                withContext(NonCancellable) {
                    previousRenderJobs.forEach { job -> job.join() }
                    previousSession?.directory?.deleteRecursively()
                }
                val initialization = pdfSdkInitializer.ensureInitialized()
                if (initialization.isFailure) {
                    throw initialization.exceptionOrNull()
                        ?: IllegalStateException("PDF SDK initialization failed")
                }
                val session = cropPdfPreviewRenderer.openSession(
                    inputPath = inputPath,
                    password = password
                )
                previewSession = session
                // Pages start with an empty imagePath. Images are filled in later by
                // ensurePageRendered.
                val pages = createPages(session)
                // With zero pages the range is empty, so coerceIn throws and the generic error
                // branch below reports it.
                val resolvedInitialPage = initialPage.coerceIn(pages.indices)
                _stateFlow.value = CropPdfViewModel.ViewState(
                    inputPath = inputPath,
                    outputPath = outputPath,
                    exportOutputDirectoryPath = exportOutputDirectoryPath,
                    pages = pages,
                    currentPage = resolvedInitialPage,
                    selectedAspectRatio = pages[resolvedInitialPage].selectedAspectRatio,
                    isLoading = false
                )
                analyticsTracker.trackUserEvent(
                    UserAction.PdfCropOpen(
                        if (openedFromReader) AppReferrer.CropReader else AppReferrer.CropTool
                    )
                )
                // The requested page renders first. preloadPages waits on its job before rendering
                // the others.
                ensurePageRendered(resolvedInitialPage)
                preloadPages(session, resolvedInitialPage)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: InvalidPasswordException) {
                _stateFlow.value = _stateFlow.value.copy(
                    isLoading = false,
                    passwordRequired = true,
                    errorMessageResourceId = null
                )
            } catch (exception: Throwable) {
                _stateFlow.value = _stateFlow.value.copy(
                    isLoading = false,
                    errorMessageResourceId = R.string.something_went_wrong
                )
            }
        }
    }

    override fun onPasswordEntered(password: String) {
        val currentState = _stateFlow.value
        val currentInputPath = currentState.inputPath
        // A blank inputPath means no load has started, so there is nothing to retry.
        if (currentInputPath.isBlank()) return
        // Retries with the same paths and page. The identity check in loadPdf fails because pages
        // is still empty, so a full reload happens.
        loadPdf(
            inputPath = currentInputPath,
            password = password,
            outputPath = currentState.outputPath,
            initialPage = currentState.currentPage,
            exportOutputDirectoryPath = currentState.exportOutputDirectoryPath,
            openedFromReader = lastOpenedFromReader
        )
    }

    /**
     * Starts at most one render per page and does nothing when the page already has an image or no
     * session is open. The result is written back only if the session is still current.
     */
    override fun ensurePageRendered(pageIndex: Int) {
        val page = _stateFlow.value.pages.getOrNull(pageIndex) ?: return
        if (page.imagePath.isNotBlank()) return
        val existingJob = pageRenderJobs[pageIndex]
        if (existingJob?.isActive == true) return
        val session = previewSession ?: return
        lateinit var renderJob: Job
        // LAZY start lets the job be stored in pageRenderJobs before its body runs. Otherwise the
        // finally block could run first and leave a finished job in the map.
        renderJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                val renderedPage = cropPdfPreviewRenderer.renderPage(session, pageIndex)
                // A session swapped by loadPdf means this image belongs to another document, so it
                // is discarded.
                if (previewSession == session) {
                    val currentState = _stateFlow.value
                    val nextPages = currentState.pages.toMutableList()
                    // The page list is re-read after the suspend, so concurrent updates to other
                    // pages are kept.
                    val currentPage = nextPages.getOrNull(pageIndex) ?: return@launch
                    nextPages[pageIndex] = currentPage.copy(
                        imagePath = renderedPage.imagePath,
                        imageWidth = renderedPage.imageWidth,
                        imageHeight = renderedPage.imageHeight
                    )
                    _stateFlow.value = currentState.copy(pages = nextPages)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (throwable: Throwable) {
                if (previewSession == session) {
                    _stateFlow.value = _stateFlow.value.copy(
                        errorMessageResourceId = R.string.something_went_wrong
                    )
                }
            } finally {
                // Identity check: a newer job for the same index that has already replaced this
                // entry is not removed.
                if (pageRenderJobs[pageIndex] === renderJob) {
                    pageRenderJobs.remove(pageIndex)
                }
            }
        }
        pageRenderJobs[pageIndex] = renderJob
        renderJob.start()
    }

    /**
     * Keeps a scrub preview render going for the page under the scrubber and cancels the previous
     * scrub render once scrubbing moves away from it.
     */
    override fun ensureScrubPageRendered(pageIndex: Int) {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex) ?: return
        val previousScrubPage = scrubPreviewPageIndex
        // The previous scrub render is cancelled only when it is not the current page, not the
        // page being scrubbed to, and not being preloaded. For example, scrubbing 3 then 5 while
        // page 0 is current cancels page 3's job, as long as scrubbing started it.
        if (
            previousScrubPage != null &&
            previousScrubPage != currentState.currentPage &&
            previousScrubPage != pageIndex &&
            (previewSession to previousScrubPage) !in preloadingPages
        ) {
            val job = pageRenderJobs[previousScrubPage]
            if (job === scrubPreviewJob) {
                pageRenderJobs.remove(previousScrubPage)
                job?.cancel()
            }
        }
        scrubPreviewPageIndex = pageIndex
        if (page.imagePath.isNotBlank()) {
            scrubPreviewJob = null
            return
        }
        val existingJob = pageRenderJobs[pageIndex]
        if (existingJob?.isActive == true) {
            // A render someone else started is not adopted as the scrub job, so a later scrub step
            // cannot cancel it. It is kept only when the same page is scrubbed again with the job
            // it already owned.
            scrubPreviewJob = existingJob.takeIf {
                previousScrubPage == pageIndex && it === scrubPreviewJob
            }
            return
        }
        ensurePageRendered(pageIndex)
        scrubPreviewJob = pageRenderJobs[pageIndex]
    }

    /**
     * Answers which crop a page will get, without reading the live editor except on the current
     * page.
     */
    override fun getPageCropBox(pageIndex: Int): CropPdfPageBox? {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex) ?: return null
        // In apply-to-all mode, non-current pages take the shared crop mapped onto their own media
        // box and rotation. If it cannot be mapped or does not overlap the media box, they fall
        // back to the saved or initial crop.
        if (currentState.applyCropToAllPages) {
            if (pageIndex == currentState.currentPage) return currentPageCropBox(page)
            allPagesNormalizedCrop?.let { normalizedCrop ->
                toPageCropBox(normalizedCrop, page)
                    ?.intersection(page.mediaBox)
                    ?.let { return it }
            }
            return savedPageCrops[pageIndex] ?: page.initialCropBox
        }
        // In per-page mode, reset pages report their full media box even if a saved entry exists.
        if (pageIndex == currentState.currentPage) return currentPageCropBox(page)
        if (pageIndex in resetPages) return page.mediaBox
        return savedPageCrops[pageIndex] ?: page.initialCropBox
    }

    /**
     * Renders every page in the background, one at a time, with the priority page first. The
     * preloadingPages markers stop scrub and detach logic from cancelling these renders.
     */
    private fun preloadPages(session: CropPdfPreviewSession, priorityPageIndex: Int) {
        pagePreloadJob?.cancel()
        val priorityKey = session to priorityPageIndex
        preloadingPages += priorityKey
        pagePreloadJob = viewModelScope.launch {
            try {
                // Waits for the priority page's render, already started by the caller, before
                // starting the others.
                pageRenderJobs[priorityPageIndex]?.join()
                preloadingPages.remove(priorityKey)
                for (pageIndex in session.pages.indices) {
                    // Stops as soon as loadPdf has replaced the session.
                    if (previewSession != session) return@launch
                    if (pageIndex == priorityPageIndex) continue
                    val preloadKey = session to pageIndex
                    preloadingPages += preloadKey
                    val page = _stateFlow.value.pages.getOrNull(pageIndex)
                    try {
                        if (page != null && page.imagePath.isBlank()) {
                            ensurePageRendered(pageIndex)
                            // Joining keeps at most one preload render in flight at a time.
                            pageRenderJobs[pageIndex]?.join()
                        }
                    } finally {
                        preloadingPages.remove(preloadKey)
                    }
                    // Pages missing from the state are skipped without yielding.
                    if (page != null) yield()
                }
            } finally {
                preloadingPages.remove(priorityKey)
            }
        }
    }

    /**
     * Ignores indices outside pages and a repeat of the current page.
     */
    override fun onCurrentPageChanged(pageIndex: Int) {
        val currentState = _stateFlow.value
        if (pageIndex !in currentState.pages.indices || currentState.currentPage == pageIndex) return
        // Reads the leaving page's live crop before currentPage moves. After the move,
        // persistPageCrop would skip it in apply-to-all mode.
        persistPageCrop(currentState.currentPage)
        val nextState = currentState.copy(
            currentPage = pageIndex,
            selectedAspectRatio = currentState.pages[pageIndex].selectedAspectRatio,
            valueIndicator = null
        )
        _stateFlow.value = nextState
        // The shared crop may have changed while another page was current, so the new page and
        // other visible editors are realigned to it.
        if (nextState.applyCropToAllPages) {
            restorePageCrop(pageIndex)
            refreshActiveCropPageStates(pageIndex)
        }
    }

    /**
     * Marks the page as having a live editor and tells its CropState the rendered image size,
     * which pageCropBox later uses to map the frame back to the page.
     */
    override fun onPageImageSessionStarted(pageIndex: Int) {
        val page = _stateFlow.value.pages.getOrNull(pageIndex) ?: return
        activeCropPageIndices += pageIndex
        page.cropState.setSourceImageSize(
            width = page.imageWidth,
            height = page.imageHeight
        )
    }

    /**
     * Pushes the crop this page should show into its CropState frame. It does nothing until the
     * editor has measured image bounds and the page has a positive size.
     */
    override fun restorePageCrop(pageIndex: Int) {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex) ?: return
        // Priority: the shared crop in apply-to-all mode, then the saved crop, then the initial
        // crop. The result is then clipped to the media box.
        val targetCrop = if (currentState.applyCropToAllPages) {
            allPagesNormalizedCrop?.let { toPageCropBox(it, page) }
        } else {
            null
        } ?: savedPageCrops[pageIndex] ?: page.initialCropBox
        val resolvedCrop = targetCrop.intersection(page.mediaBox) ?: page.mediaBox
        val cropState = page.cropState
        val bounds = cropState.imageBoundsRect
        if (
            bounds.width <= 0f ||
            bounds.height <= 0f ||
            page.pageWidth <= 0f ||
            page.pageHeight <= 0f
        ) return
        val normalizedCrop = toNormalizedCropBox(resolvedCrop, page) ?: return
        // Normalized y grows upward, while screen y grows downward, so top and bottom are flipped.
        // With bounds left 0, top 100, width 200, height 400 and a crop of left 0.1, bottom 0.2,
        // right 0.9, top 0.8, the frame is left 20, top 180, right 180, bottom 420.
        val initialRect = Rect(
            left = bounds.left + normalizedCrop.left * bounds.width,
            top = bounds.top + (1f - normalizedCrop.top) * bounds.height,
            right = bounds.left + normalizedCrop.right * bounds.width,
            bottom = bounds.top + (1f - normalizedCrop.bottom) * bounds.height
        )
        if (initialRect.width <= 0f || initialRect.height <= 0f) return
        // Only the crop frame changes. Bounds, minimum frame size and viewport are passed back
        // unchanged.
        cropState.updateViewport(
            imageBoundsRect = bounds,
            cropFrameRect = initialRect,
            minimumCropFrameSize = cropState.minimumCropFrameSize,
            cropViewportRect = cropState.cropViewportRect
        )
    }

    /**
     * Called while the frame changes. In apply-to-all mode every change becomes the new shared
     * crop, but other editors are refreshed only when the frame settles.
     */
    override fun onPageCropChanged(pageIndex: Int) {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex) ?: return
        if (currentState.applyCropToAllPages) {
            val cropBox = pageCropBox(page) ?: return
            resetPages -= pageIndex
            modifiedPages += pageIndex
            toNormalizedCropBox(cropBox, page)?.let { applyNormalizedCropToAllPages(it, pageIndex) }
            return
        }
        // In per-page mode a page counts as modified only once its frameGestureRevision is
        // positive. Frame updates before any gesture leave it untouched.
        if (page.cropState.frameGestureRevision <= 0) return
        modifiedPages += pageIndex
        resetPages -= pageIndex
    }

    /**
     * Only the current page's settled frame drives the shared crop. The other visible editors are
     * realigned afterwards.
     */
    override fun onPageCropFrameSettled(pageIndex: Int) {
        val currentState = _stateFlow.value
        if (!currentState.applyCropToAllPages || pageIndex != currentState.currentPage) return
        val page = currentState.pages.getOrNull(pageIndex) ?: return
        val cropBox = pageCropBox(page) ?: return
        val normalizedCrop = toNormalizedCropBox(cropBox, page) ?: return
        resetPages -= pageIndex
        modifiedPages += pageIndex
        applyNormalizedCropToAllPages(normalizedCrop, pageIndex)
        refreshActiveCropPageStates(pageIndex)
    }

    /**
     * Repeats of the current value and documents without pages are ignored.
     */
    override fun onApplyCropToAllPagesChanged(enabled: Boolean) {
        val currentState = _stateFlow.value
        if (currentState.applyCropToAllPages == enabled || currentState.pages.isEmpty()) return
        if (enabled) analyticsTracker.trackUserEvent(UserAction.PdfCropApplyToAll())
        // Turning the mode off writes the shared crop into each page's saved crop, so every page
        // keeps what it showed under the shared crop.
        if (!enabled) {
            persistPageCrop(currentState.currentPage)
            allPagesNormalizedCrop?.let {
                materializeNormalizedCropForAllPages(it)
                refreshActiveCropPageStates(currentState.currentPage)
            }
            allPagesNormalizedCrop = null
            _stateFlow.value = currentState.copy(applyCropToAllPages = false)
            return
        }
        // Turning the mode on seeds the shared crop from the current page's crop, or the full page
        // if none can be read, and copies that page's aspect ratio to every page.
        val sourcePage = currentState.pages.getOrNull(currentState.currentPage) ?: return
        val normalizedCrop = toNormalizedCropBox(
            currentPageCropBox(sourcePage) ?: sourcePage.mediaBox,
            sourcePage
        ) ?: return
        val nextPages = currentState.pages.map { page ->
            page.copy(selectedAspectRatio = sourcePage.selectedAspectRatio)
        }
        _stateFlow.value = currentState.copy(
            pages = nextPages,
            applyCropToAllPages = true,
            selectedAspectRatio = sourcePage.selectedAspectRatio
        )
        applyNormalizedCropToAllPages(normalizedCrop, sourcePage.index)
        refreshActiveCropPageStates(sourcePage.index)
    }

    override fun onBottomOptionClicked(option: CropPdfBottomOptions) {
        when (option.action) {
            CropPdfBottomAction.RESET -> onReset()
            CropPdfBottomAction.CROP -> Unit
        }
    }

    /**
     * Opens the export sheet only when no share, confirm or export job is running.
     */
    override fun onExportClicked() {
        if (_stateFlow.value.isExporting || _stateFlow.value.isProcessing) return
        _stateFlow.value = _stateFlow.value.copy(isExportOptionsOpen = true)
    }

    /**
     * Writes a cropped copy into a fresh cache folder and emits ShareReady with its path.
     */
    override fun onShareClicked() {
        analyticsTracker.trackUserEvent(UserAction.PdfCropShare())
        val currentState = _stateFlow.value
        if (
            currentState.isProcessing ||
            currentState.isExporting ||
            currentState.pages.isEmpty() ||
            currentState.inputPath.isBlank()
        ) return

        // Crops are captured before launching, so edits made while the job runs do not change its
        // output.
        val pageCrops = snapshotPageCrops(currentState)
        // Starting a new process job replaces any running one.
        processJob?.cancel()
        processJob = viewModelScope.launch {
            // A UUID folder keeps each share separate. The file inside keeps the input's name.
            val outputFile = File(cacheDirectoryPath, "crop_pdf_share/${UUID.randomUUID()}")
            _stateFlow.value = _stateFlow.value.copy(
                isProcessing = true,
                isExporting = false,
                pendingExportRequest = null,
                progress = 0,
                errorMessageResourceId = null
            )
            // The output is kept once it has been handed over for sharing.
            var keepOutputFile = false
            try {
                val sharedPdfPath = withContext(Dispatchers.IO) {
                    check(outputFile.mkdirs() || outputFile.isDirectory)
                    val sharedFile = File(outputFile, File(currentState.inputPath).name)
                    cropPdfManager.cropPdf(currentState.inputPath, sharedFile.absolutePath, pageCrops, currentPassword)
                    sharedFile.absolutePath
                }
                _stateFlow.value = _stateFlow.value.copy(isProcessing = false)
                _actionFlow.emit(CropPdfViewModel.Action.ShareReady(sharedPdfPath))
                keepOutputFile = true
            } catch (exception: CancellationException) {
                _stateFlow.value = _stateFlow.value.copy(isProcessing = false)
                throw exception
            } catch (throwable: Throwable) {
                _stateFlow.value = _stateFlow.value.copy(
                    isProcessing = false,
                    errorMessageResourceId = R.string.something_went_wrong
                )
            } finally {
                // Any path that did not hand the file over deletes the folder. NonCancellable lets
                // this finish after cancellation.
                if (!keepOutputFile) {
                    withContext(NonCancellable + Dispatchers.IO) {
                        outputFile.deleteRecursively()
                    }
                }
            }
        }
    }

    override fun dismissExportOptions() {
        _stateFlow.value = _stateFlow.value.copy(isExportOptionsOpen = false)
    }

    /**
     * Called when a page leaves the screen. It may cancel its unfinished render and persists its
     * crop before dropping it from the active editors.
     */
    override fun onPageDetached(pageIndex: Int) {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex)
        if (page == null) {
            activeCropPageIndices -= pageIndex
            return
        }
        if (page.imagePath.isBlank()) {
            val preloadJob = pagePreloadJob
            val isPreloadingPage = (previewSession to pageIndex) in preloadingPages
            // Its render is cancelled only when no preload is running and this page is not marked
            // as preloading, so background preloading is never interrupted.
            if ((preloadJob == null || !preloadJob.isActive) && !isPreloadingPage) {
                val renderJob = pageRenderJobs.remove(pageIndex)
                renderJob?.cancel()
                // Scrub tracking is cleared only if it pointed at the job just cancelled.
                if (scrubPreviewPageIndex == pageIndex && scrubPreviewJob === renderJob) {
                    scrubPreviewPageIndex = null
                    scrubPreviewJob = null
                }
            }
        }
        // In apply-to-all mode non-current pages have no crop of their own to save.
        if (currentState.applyCropToAllPages && pageIndex != currentState.currentPage) {
            activeCropPageIndices -= pageIndex
            return
        }
        // The gesture check comes before persisting because persistPageCrop skips pages not in
        // modifiedPages.
        if (page.cropState.frameGestureRevision > 0) modifiedPages += pageIndex
        persistPageCrop(pageIndex)
        activeCropPageIndices -= pageIndex
    }

    /**
     * Ratios outside enabledRatios are ignored. In apply-to-all mode the ratio goes to every page.
     */
    override fun onAspectRatioPicked(pageIndex: Int, option: CropPdfAspectRatio) {
        val currentState = _stateFlow.value
        if (pageIndex !in currentState.pages.indices) return
        if (option !in currentState.enabledRatios) return
        analyticsTracker.trackUserEvent(
            UserAction.PdfCropOptions(option.analyticsValue)
        )
        val targetPageIndices = if (currentState.applyCropToAllPages) {
            currentState.pages.indices
        } else {
            listOf(pageIndex)
        }
        val nextPages = currentState.pages.toMutableList()
        targetPageIndices.forEach { targetPageIndex ->
            nextPages[targetPageIndex] = nextPages[targetPageIndex].copy(
                selectedAspectRatio = option
            )
            // Picking a ratio counts as a modification and undoes a reset, so the page's live crop
            // is persisted again.
            modifiedPages += targetPageIndex
            resetPages -= targetPageIndex
        }
        _stateFlow.value = currentState.copy(
            pages = nextPages,
            selectedAspectRatio = if (currentState.currentPage == pageIndex) {
                option
            } else {
                currentState.selectedAspectRatio
            }
        )
    }

    override fun onValueIndicatorChanged(value: String?) {
        if (_stateFlow.value.valueIndicator == value) return
        _stateFlow.value = _stateFlow.value.copy(valueIndicator = value)
    }

    override fun onPreviewError(error: Throwable) {
        _stateFlow.value = _stateFlow.value.copy(
            errorMessageResourceId = R.string.something_went_wrong
        )
    }

    /**
     * Resets the current page, or every page in apply-to-all mode, to its full media box and the
     * custom ratio.
     */
    override fun onReset() {
        analyticsTracker.trackUserEvent(UserAction.PdfCropReset())
        val currentState = _stateFlow.value
        val currentPageIndex = currentState.currentPage
        val currentPage = currentState.pages.getOrNull(currentPageIndex) ?: return
        val nextPages = currentState.pages.toMutableList()
        val targetPageIndices = if (currentState.applyCropToAllPages) {
            currentState.pages.indices
        } else {
            listOf(currentPage.index)
        }
        targetPageIndices.forEach { targetPageIndex ->
            val targetPage = nextPages[targetPageIndex]
            nextPages[targetPageIndex] = targetPage.copy(
                selectedAspectRatio = CropPdfAspectRatio.CUSTOM
            )
            modifiedPages += targetPageIndex
            resetPages += targetPageIndex
            // The media box is saved directly, so the reset holds even if the page is never
            // persisted again.
            savedPageCrops[targetPageIndex] = targetPage.mediaBox
        }
        _stateFlow.value = currentState.copy(
            pages = nextPages,
            selectedAspectRatio = CropPdfAspectRatio.CUSTOM
        )
        if (currentState.applyCropToAllPages) {
            // The shared crop becomes the whole page, 0 to 1 on both axes, for every page.
            applyNormalizedCropToAllPages(
                crop = NormalizedCropBox(left = 0f, bottom = 0f, right = 1f, top = 1f),
                sourcePageIndex = currentPage.index
            )
            refreshActiveCropPageStates(currentPage.index)
        }
        // The current editor is reset last, after the bookkeeping reflects the full page.
        currentPage.cropState.requestReset()
    }

    override fun updateFrameWidth(width: Dp) {
        _stateFlow.value = _stateFlow.value.copy(
            cropOptions = _stateFlow.value.cropOptions.copy(frameWidth = width)
        )
    }

    override fun updateFrameAlpha(alpha: Float) {
        // Alpha is clamped to 0..1, so for example 1.4 is stored as 1.0.
        _stateFlow.value = _stateFlow.value.copy(
            cropOptions = _stateFlow.value.cropOptions.copy(frameAlpha = alpha.coerceIn(0f, 1f))
        )
    }

    override fun onSettingsOpened() {
        _stateFlow.value = _stateFlow.value.copy(isSettingsOpen = true)
    }

    override fun onSettingsDismissed() {
        _stateFlow.value = _stateFlow.value.copy(isSettingsOpen = false)
    }

    /**
     * Cancels any running process job. The Cancelled event is emitted from a coroutine because
     * emit suspends.
     */
    override fun onCancel() {
        processJob?.cancel()
        viewModelScope.launch { _actionFlow.emit(CropPdfViewModel.Action.Cancelled) }
    }

    override fun dismissError() {
        _stateFlow.value = _stateFlow.value.copy(errorMessageResourceId = null)
    }

    /**
     * Builds crop params from the current crops and hands them to runCropConfirm in a new process
     * job.
     */
    override fun onConfirm() {
        analyticsTracker.trackUserEvent(UserAction.PdfCropApply())
        val currentState = _stateFlow.value
        if (currentState.isProcessing || currentState.isExporting || currentState.pages.isEmpty()) return
        // currentPage is read directly. A completed load always leaves it within pages.
        val currentPage = currentState.pages[currentState.currentPage]
        if (currentPage.cropState.frameGestureRevision > 0) modifiedPages += currentPage.index
        val pageCrops = if (currentState.applyCropToAllPages) {
            snapshotPageCrops(currentState)
        } else {
            persistPageCrop(currentPage.index)
            // In per-page mode only modified pages with a saved crop are sent. If there are none,
            // the current page's initial crop is sent so the map is never empty.
            modifiedPages.mapNotNull { pageIndex ->
                savedPageCrops[pageIndex]?.let { pageIndex to it }
            }.toMap().ifEmpty {
                mapOf(
                    currentPage.index to currentPage.initialCropBox
                )
            }
        }
        val params = CropPdfParams(
            listOf(currentState.inputPath),
            pageCrops,
            currentState.outputPath
        )
        // The document password travels with the first input file.
        params.files?.firstOrNull()?.password = currentPassword
        processJob?.cancel()
        processJob = viewModelScope.launch {
            _stateFlow.value = _stateFlow.value.copy(
                isProcessing = true,
                isExporting = false,
                pendingExportRequest = null,
                progress = 0,
                errorMessageResourceId = null
            )
            try {
                runCropConfirm(params, Ref.ObjectRef(), Ref.BooleanRef())
            } catch (exception: CancellationException) {
                throw exception
            } catch (throwable: Throwable) {
                _stateFlow.value = _stateFlow.value.copy(
                    isProcessing = false,
                    errorMessageResourceId = R.string.something_went_wrong
                )
            }
        }
    }

    /**
     * Builds an export request in a fresh cache folder and publishes it as pendingExportRequest.
     * isExporting stays true until onExportProcessStopped.
     */
    override fun onExportSelected(target: ToolExportTarget) {
        analyticsTracker.trackUserEvent(
            UserAction.PdfExport(
                source = UserAction.PdfExport.Source.Crop,
                target = target.analyticsValue
            )
        )
        val currentState = _stateFlow.value
        if (
            currentState.isProcessing ||
            currentState.isExporting ||
            currentState.pages.isEmpty() ||
            currentState.inputPath.isBlank()
        ) return
        // The options sheet closes before the busy checks run the job.
        _stateFlow.value = currentState.copy(isExportOptionsOpen = false)

        val pageCrops = snapshotPageCrops(currentState)
        processJob?.cancel()
        processJob = viewModelScope.launch {
            val outputFile = File(cacheDirectoryPath, "crop_pdf_export/${UUID.randomUUID()}")
            _stateFlow.value = _stateFlow.value.copy(
                isProcessing = true,
                isExporting = true,
                pendingExportRequest = null,
                progress = 0,
                errorMessageResourceId = null
            )
            // The output is kept once an export request refers to it.
            var keepOutputFile = false
            try {
                val origin = target.taskTool
                val request = withContext(Dispatchers.IO) {
                    buildExportRequest(origin, outputFile, currentState, pageCrops, target)
                }

                // A null request means the export is not allowed, so the busy flags are cleared
                // and PremiumRequired is emitted. The finally block then deletes the unused
                // folder.
                val resolvedRequest = request ?: run {
                    _stateFlow.value = _stateFlow.value.copy(isProcessing = false, isExporting = false)
                    _actionFlow.emit(CropPdfViewModel.Action.PremiumRequired(origin))
                    return@launch
                }

                // isExporting stays true while the request is pending. Progress starts at 25 for
                // the step that follows.
                _stateFlow.value = _stateFlow.value.copy(
                    isProcessing = false,
                    pendingExportRequest = resolvedRequest,
                    progress = 25
                )
                keepOutputFile = true
            } catch (exception: CancellationException) {
                _stateFlow.value = _stateFlow.value.copy(isProcessing = false, isExporting = false)
                throw exception
            } catch (throwable: Throwable) {
                _stateFlow.value = _stateFlow.value.copy(
                    isProcessing = false,
                    isExporting = false,
                    errorMessageResourceId = R.string.something_went_wrong
                )
            } finally {
                if (!keepOutputFile) {
                    withContext(NonCancellable + Dispatchers.IO) {
                        outputFile.deleteRecursively()
                    }
                }
            }
        }
    }

    /**
     * Clears the export flags and the pending request, but only while an export is marked running.
     */
    override fun onExportProcessStopped() {
        if (!_stateFlow.value.isExporting) return
        _stateFlow.value = _stateFlow.value.copy(isExporting = false, pendingExportRequest = null)
    }

    /**
     * Tools that need premium, or calls that force it, depend only on premium status. Otherwise
     * premium users always pass and others are decided by canExecuteToolUseCase.
     */
    internal suspend fun canExecuteTool(tool: Tools, requirePremium: Boolean = false): Boolean {
        val isPremium = getIsPremiumUseCase.execute()

        if (requirePremium || tool.isPremium) {
            return isPremium
        }

        if (isPremium) {
            return true
        }

        val result = canExecuteToolUseCase.execute()
        return result
    }

    /**
     * Returns each page's final crop, clipped to its media box, with the full media box for pages
     * that do not overlap. As a side effect it persists the current page's live crop first.
     */
    private fun snapshotPageCrops(
        currentState: CropPdfViewModel.ViewState
    ): Map<Int, CropPdfPageBox> {
        val activePage = currentState.pages.getOrNull(currentState.currentPage)
        if (currentState.applyCropToAllPages) {
            // In apply-to-all mode the current page's crop, normalized, becomes the shared crop.
            // If there is none, the stored shared crop is used, and then the whole page.
            val cropBox = activePage?.let { page ->
                if (page.cropState.frameGestureRevision > 0) modifiedPages += page.index
                currentPageCropBox(page)
            }
            val normalizedCrop = cropBox
                ?.let { box -> activePage?.let { page -> toNormalizedCropBox(box, page) } }
                ?: allPagesNormalizedCrop
                ?: NormalizedCropBox(left = 0f, bottom = 0f, right = 1f, top = 1f)
            allPagesNormalizedCrop = normalizedCrop
            // Each page gets the shared crop mapped through its own media box and rotation, so
            // pages of different sizes get the same relative crop.
            return currentState.pages.associate { page ->
                val pageCrop = toPageCropBox(normalizedCrop, page)
                    ?: savedPageCrops[page.index]
                    ?: page.initialCropBox
                page.index to (pageCrop.intersection(page.mediaBox) ?: page.mediaBox)
            }
        }

        activePage?.let { page ->
            if (page.cropState.frameGestureRevision > 0) modifiedPages += page.index
            persistPageCrop(page.index)
        }

        // In per-page mode every page is included: the saved crop if there is one, otherwise the
        // initial crop.
        return currentState.pages.associate { page ->
            val cropBox = savedPageCrops[page.index] ?: page.initialCropBox
            page.index to (cropBox.intersection(page.mediaBox) ?: page.mediaBox)
        }
    }

    /**
     * Copies the live editor's crop into bookkeeping. In apply-to-all mode it updates the shared
     * crop, and only from the current page.
     */
    private fun persistPageCrop(pageIndex: Int) {
        val currentState = _stateFlow.value
        val page = currentState.pages.getOrNull(pageIndex) ?: return
        if (currentState.applyCropToAllPages) {
            if (pageIndex != currentState.currentPage) return
            // If the editor cannot report a crop yet, the shared crop is re-applied so the source
            // page's reset flag is recomputed.
            val cropBox = pageCropBox(page)
                ?: allPagesNormalizedCrop?.let { toPageCropBox(it, page) }
                ?: return
            val normalizedCrop = toNormalizedCropBox(cropBox, page) ?: return
            applyNormalizedCropToAllPages(normalizedCrop, pageIndex)
            return
        }
        // Pages the user never changed keep their initial crop with no saved entry.
        if (pageIndex !in modifiedPages) return
        if (pageIndex in resetPages) {
            savedPageCrops[pageIndex] = page.mediaBox
            return
        }
        // If the editor is not measured yet, pageCropBox is null and the previous saved crop
        // stays.
        pageCropBox(page)?.let { savedPageCrops[pageIndex] = it }
    }

    /**
     * Works out the current page's crop. A readable live editor wins for the current page unless
     * that page was reset.
     */
    private fun currentPageCropBox(page: CropPdfViewModel.Page): CropPdfPageBox? {
        val currentState = _stateFlow.value
        if (currentState.applyCropToAllPages) {
            val normalizedCrop = allPagesNormalizedCrop
            val normalizedCropBox = normalizedCrop?.let { toPageCropBox(it, page) }
            if (page.index == currentState.currentPage && page.index !in resetPages) {
                pageCropBox(page)?.let { return it }
                // The saved or initial crop is used when the shared crop cannot be mapped onto
                // this page.
                if (normalizedCropBox == null) return savedPageCrops[page.index] ?: page.initialCropBox
                return normalizedCropBox
            }
            if (normalizedCropBox == null) return savedPageCrops[page.index] ?: page.initialCropBox
            return normalizedCropBox
        }
        // In per-page mode a reset overrides any frame still shown in the editor.
        if (page.index in resetPages) return page.mediaBox
        return pageCropBox(page) ?: savedPageCrops[page.index] ?: page.initialCropBox
    }

    /**
     * Converts a PDF-space crop into fractions of the page as displayed after rotation. It returns
     * null for an empty or inverted box, so callers treat degenerate crops as absent.
     */
    private fun toNormalizedCropBox(
        cropBox: CropPdfPageBox,
        page: CropPdfViewModel.Page
    ): NormalizedCropBox? {
        val normalizedBox = CropPdfCoordinateMapper.toDisplayedNormalizedBox(
            cropBox = cropBox,
            mediaBox = page.mediaBox,
            rotation = page.rotation
        ) ?: return null
        val normalizedCrop = normalizedBox.let {
            NormalizedCropBox(
                left = it.left,
                bottom = it.bottom,
                right = it.right,
                top = it.top
            )
        }
        if (!(normalizedCrop.left < normalizedCrop.right && normalizedCrop.bottom < normalizedCrop.top)) return null
        return normalizedCrop
    }

    /**
     * Inverse of toNormalizedCropBox: maps displayed-page fractions back to PDF coordinates for
     * this page's media box and rotation.
     */
    private fun toPageCropBox(
        crop: NormalizedCropBox,
        page: CropPdfViewModel.Page
    ): CropPdfPageBox? {
        return CropPdfCoordinateMapper.toPdfPageBox(
            displayedBox = CropPdfNormalizedBox(
                left = crop.left,
                bottom = crop.bottom,
                right = crop.right,
                top = crop.top
            ),
            mediaBox = page.mediaBox,
            rotation = page.rotation
        )
    }

    /**
     * Stores the shared crop and updates only the source page's modified and reset flags. Other
     * pages pick up the crop lazily through toPageCropBox.
     */
    private fun applyNormalizedCropToAllPages(
        crop: NormalizedCropBox,
        sourcePageIndex: Int
    ) {
        allPagesNormalizedCrop = crop
        val sourcePage = _stateFlow.value.pages.getOrNull(sourcePageIndex) ?: return
        val cropBox = toPageCropBox(crop, sourcePage) ?: return
        modifiedPages += sourcePageIndex
        // A crop equal to the media box is recorded as a reset, so later reads return the plain
        // media box.
        if (cropBox.matches(sourcePage.mediaBox)) {
            resetPages += sourcePageIndex
        } else {
            resetPages -= sourcePageIndex
        }
    }

    /**
     * Writes the shared crop into every page's saved crop as concrete PDF boxes. Pages it cannot
     * be mapped onto keep their previous state.
     */
    private fun materializeNormalizedCropForAllPages(crop: NormalizedCropBox) {
        _stateFlow.value.pages.forEach { page ->
            val cropBox = toPageCropBox(crop, page) ?: return@forEach
            modifiedPages += page.index
            savedPageCrops[page.index] = cropBox
            if (cropBox.matches(page.mediaBox)) {
                resetPages += page.index
            } else {
                resetPages -= page.index
            }
        }
    }

    /**
     * Realigns every visible editor except the source page, which already shows the crop that
     * produced the shared value.
     */
    private fun refreshActiveCropPageStates(sourcePageIndex: Int) {
        activeCropPageIndices.toList().forEach { pageIndex ->
            if (pageIndex != sourcePageIndex) restorePageCrop(pageIndex)
        }
    }

    /**
     * Maps the on-screen crop frame back to PDF coordinates. It returns null while the editor is
     * unmeasured, the transform cannot be inverted, or the frame falls outside the image.
     */
    private fun pageCropBox(page: CropPdfViewModel.Page): CropPdfPageBox? {
        val cropState = page.cropState
        val sourceSize = cropState.sourceImageSize
        val frameRect = cropState.cropFrameRect
        if (
            sourceSize.width <= 0 ||
            sourceSize.height <= 0 ||
            frameRect.width <= 0f ||
            frameRect.height <= 0f ||
            cropState.imageTransform.baseRect.width <= 0f ||
            cropState.imageTransform.baseRect.height <= 0f
        ) return null
        val transform = cropState.imageTransform
        val drawRect = transform.drawRect
        // Builds the image-to-screen transform in order: scale source pixels to baseRect size,
        // move to the draw origin, zoom and rotate around the draw centre. The inverse takes the
        // frame back to source pixels.
        val matrix = Matrix().apply {
            val sourceWidth = sourceSize.width.toFloat()
            val sourceHeight = sourceSize.height.toFloat()
            postScale(
                transform.baseRect.width / sourceWidth,
                transform.baseRect.height / sourceHeight
            )
            postTranslate(drawRect.left, drawRect.top)
            postScale(transform.scale, transform.scale, drawRect.center.x, drawRect.center.y)
            postRotate(transform.rotationDegrees, drawRect.center.x, drawRect.center.y)
        }
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return null
        val rect = RectF(
            frameRect.left,
            frameRect.top,
            frameRect.right,
            frameRect.bottom
        )
        // With rotation, mapRect returns the bounding box of the mapped frame.
        inverse.mapRect(rect)
        val sourceWidth = sourceSize.width.toFloat()
        val sourceHeight = sourceSize.height.toFloat()
        // Clamping to the image drops any part of the frame outside the page.
        rect.left = rect.left.coerceIn(0f, sourceWidth)
        rect.right = rect.right.coerceIn(0f, sourceWidth)
        rect.top = rect.top.coerceIn(0f, sourceHeight)
        rect.bottom = rect.bottom.coerceIn(0f, sourceHeight)
        if (rect.width() <= 0f || rect.height() <= 0f) return null
        // Source pixels become fractions of the displayed page with y flipped upward. In a 1000 by
        // 2000 image, a rect of left 100, top 200, right 900, bottom 1800 gives left 0.1, bottom
        // 0.1, right 0.9, top 0.9.
        return toPageCropBox(
            NormalizedCropBox(
                left = rect.left / sourceWidth,
                bottom = (sourceHeight - rect.bottom) / sourceHeight,
                right = rect.right / sourceWidth,
                top = (sourceHeight - rect.top) / sourceHeight,
            ),
            page
        )
    }

    /**
     * Each page gets its own fresh CropState and starts with no image.
     */
    private fun createPages(session: CropPdfPreviewSession): List<CropPdfViewModel.Page> {
        return session.pages.map { page ->
            CropPdfViewModel.Page(
                index = page.index,
                imagePath = "",
                mediaBox = page.mediaBox,
                initialCropBox = page.initialCropBox,
                imageWidth = page.imageWidth,
                imageHeight = page.imageHeight,
                cropState = CropState(),
                rotation = page.rotation
            )
        }
    }

    /**
     * Crop edges as fractions of the displayed page, with y growing upward. A valid box has left
     * below right and bottom below top.
     */
    private data class NormalizedCropBox(
        val left: Float,
        val bottom: Float,
        val right: Float,
        val top: Float,
    )

    /**
     * Stops all work and deletes the session's preview directory when the view model is discarded.
     */
    override fun onCleared() {
        loadJob?.cancel()
        processJob?.cancel()
        pagePreloadJob?.cancel()
        pageRenderJobs.values.forEach { it.cancel() }
        previewSession?.directory?.deleteRecursively()
        previewSession = null
        super.onCleared()
    }
}
