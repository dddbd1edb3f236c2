/*
 * Runs the page-enhancement screen of the document scanner. It holds one current ScannerPage and
 * lets the screen change its quadrangle, filter, rotation and distortion flag. Each scanner
 * operation runs on the IO dispatcher and posts the ScannerResult values it emits to pageLiveData.
 * Finishing first reads the scanner usage limit: if allowed, it increments the use count, finishes
 * the page process and posts a mode to finishLiveData; otherwise it cancels the page and posts
 * ShowPremium. Filter thumbnails follow their own flow into filterThumbnailsLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.models.ToolUsesDomainModel
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

class PageEnhancementViewModelImpl(
    private val scannerManager: ScannerManager,
    private val getScannerUsesLimitUseCase: GetScannerUsesLimitUseCase,
    private val incrementScannerUsesUseCase: IncrementScannerUsesUseCase
) : PageEnhancementViewModel() {

    /**
     * Assigned only by initAfterTakePicture or initViewer, and read when the normal finish posts
     * its mode, so one of those must run before finishProcess.
     */
    private lateinit var currentMode: PageEnhancementMode
    private val _finishLiveData = MutableLiveData<PageEnhancementMode>()
    private val _filterThumbnailsLiveData = MutableLiveData<ScannerResult<List<FilterModel>>>()
    private val _pageLiveData = MutableLiveData<ScannerResult<ScannerPage>>()

    override val finishLiveData: LiveData<PageEnhancementMode>
        get() = _finishLiveData

    override val filterThumbnailsLiveData: LiveData<ScannerResult<List<FilterModel>>>
        get() = _filterThumbnailsLiveData

    override val pageLiveData: LiveData<ScannerResult<ScannerPage>>
        get() = _pageLiveData

    /**
     * Replaced by whichever init method runs; the setters below mutate this object in place rather
     * than copying it.
     */
    override var currentPage: ScannerPage = ScannerPage(path = "")

    override fun initAfterTakePicture(page: ScannerPage) {
        this.currentPage = page
        this.currentMode = PageEnhancementMode.AfterTakePicture
    }

    override fun initViewer(page: ScannerPage) {
        this.currentPage = page
        this.currentMode = PageEnhancementMode.Viewer
    }

    /**
     * Every value the border-detection flow emits is posted, in order, to pageLiveData.
     */
    override fun detectBorder() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = scannerManager.detectBorder(currentPage)
                result.collect {
                    _pageLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * A null quadrangle keeps the previous corners. Nothing is reprocessed here; the new corners
     * take effect at the next enhancePage call.
     */
    override fun setQuadrangle(quad: Quadrangle?) {
        if (quad == null) return
        currentPage.quadrangle = quad
    }

    /**
     * Unlike setQuadrangle, a filter change reprocesses the page at once.
     */
    override fun setFilter(filterType: FilterType) {
        currentPage.filterType = filterType
        enhancePage()
    }

    override fun rotate() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // As in enhancePage, an upstream exception ends the flow with a single Error value
                // instead of escaping the coroutine.
                val result = scannerManager.rotatePage(currentPage)
                    .catch { _pageLiveData.postValue(ScannerResult.Error) }
                result.collect {
                    _pageLiveData.postValue(it)
                }
            }
        }
    }

    override fun changeDistortion() {
        // Toggling means two calls restore the original setting, and each call triggers a full
        // reprocess.
        currentPage.correctDistortion = !currentPage.correctDistortion
        enhancePage()
    }

    override fun enhancePage() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // An upstream exception ends the flow and posts an Error value to pageLiveData.
                val result = scannerManager.processPage(currentPage)
                    .catch { _pageLiveData.postValue(ScannerResult.Error) }
                result.collect {
                    _pageLiveData.postValue(it)
                }
            }
        }
    }

    override fun finishProcess() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission of the limit flow is checked on its own, so a flow that emits
                // twice would finish or show premium twice.
                val isUnlocked = getScannerUsesLimitUseCase.execute()
                isUnlocked.collect {
                    if (canContinueWithFinishProcess(it)) finishProcessAndIncrementUses()
                    else showPremium()
                }
            }
        }
    }

    override fun finishAndAddNewPage() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val isUnlocked = getScannerUsesLimitUseCase.execute()
                isUnlocked.collect {
                    if (canContinueWithFinishProcess(it)) finishProcessAndAddPage()
                    else showPremium()
                }
            }
        }
    }

    /**
     * The limit is inclusive. With maxUses 5, timesUsed 5 passes and timesUsed 6 fails.
     */
    private fun canContinueWithFinishProcess(
        toolUses: ToolUsesDomainModel
    ): Boolean = (toolUses.timesUsed <= toolUses.maxUses)

    /**
     * The use count is incremented before the page process is finished. The posted mode tells the
     * observer whether the page came from the camera or the viewer.
     */
    private suspend fun finishProcessAndIncrementUses() {
        incrementScannerUsesUseCase.execute()
        ScannerProcessUtil.finishPageProcess()
        safeExecution { _finishLiveData.postValue(currentMode) }
    }

    /**
     * Same steps as the normal finish, but it always posts AddPage, whatever currentMode holds.
     */
    private suspend fun finishProcessAndAddPage() {
        incrementScannerUsesUseCase.execute()
        ScannerProcessUtil.finishPageProcess()
        _finishLiveData.postValue(PageEnhancementMode.AddPage)
    }

    override fun cancelPageProcess() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Both the original path and the final path of the page go to the cancel helper
                // before observers are told.
                ScannerProcessUtil.cancelPageProcess(currentPage.path, currentPage.finalPath)
                _finishLiveData.postValue(PageEnhancementMode.CancelProcess)
            }
        }
    }

    override fun setupFilterThumbnails(bitmap: Bitmap) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = scannerManager.getFilterThumbnails(currentPage, bitmap)
                result.collect {
                    // Only Finish needs converting into FilterModels. Error and Processing are
                    // forwarded unchanged.
                    when (it) {
                        is ScannerResult.Finish -> postFiltersThumbnails(it.data)
                        ScannerResult.Error -> _filterThumbnailsLiveData.postValue(ScannerResult.Error)
                        ScannerResult.Processing -> _filterThumbnailsLiveData.postValue(
                            ScannerResult.Processing
                        )
                    }
                }
            }
        }
    }

    private fun postFiltersThumbnails(result: List<Pair<FilterType, Bitmap>>) {
        val filterModels = ScannerProcessUtil.getFilterModels(
            result,
            checkNotNull(currentPage.filterType)
        )
        _filterThumbnailsLiveData.postValue(ScannerResult.Finish(filterModels))
    }

    private fun showPremium() {
        // The page process is cancelled before the screen is told to show premium, the same way
        // cancelPageProcess does it.
        ScannerProcessUtil.cancelPageProcess(currentPage.path, currentPage.finalPath)
        _finishLiveData.postValue(PageEnhancementMode.ShowPremium)
    }
}
