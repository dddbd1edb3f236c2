/*
 * Defines the abstract contract for a PDF page-crop screen model, built on the lifecycle
 * ViewModel. Observers read one ViewState snapshot from stateFlow and receive one-off results such
 * as completion, share or cancel through actionFlow. Every input is an abstract method, so
 * implementations decide how each call changes the state or emits an action.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import com.android.ilovepdf.ui.screens.tool.CropPdfBottomOptions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class CropPdfViewModel : ViewModel() {

    /**
     * Per-page data: the page's box, its initial crop box, the image size and the editor crop
     * state, with per-page ratio and rotation defaults.
     */
    data class Page(
        val index: Int,
        val imagePath: String,
        val mediaBox: CropPdfPageBox,
        val initialCropBox: CropPdfPageBox,
        val imageWidth: Int,
        val imageHeight: Int,
        val cropState: CropState,
        val selectedAspectRatio: CropPdfAspectRatio = CropPdfAspectRatio.CUSTOM,
        val rotation: Int = 0
    ) {
        /**
         * Width comes from the box edges, for example left 0 and right 612 gives 612.
         */
        val pageWidth: Float
            get() = mediaBox.right - mediaBox.left

        /**
         * Height is top minus bottom, so it is positive only when top lies above bottom, for
         * example top 792 and bottom 0 gives 792.
         */
        val pageHeight: Float
            get() = mediaBox.top - mediaBox.bottom
    }

    /**
     * The default values describe an empty screen: no pages, current page 0, no output path and no
     * open dialog, with every default ratio both available and enabled.
     */
    data class ViewState(
        val inputPath: String = "",
        val outputPath: String? = null,
        val exportOutputDirectoryPath: String? = null,
        val pages: List<Page> = emptyList(),
        val currentPage: Int = 0,
        val applyCropToAllPages: Boolean = false,
        val cropOptions: CropConfig = defaultCropConfig(),
        val selectedAspectRatio: CropPdfAspectRatio = CropPdfAspectRatio.CUSTOM,
        val availableRatios: List<CropPdfAspectRatio> = DEFAULT_CROP_RATIOS,
        val enabledRatios: Set<CropPdfAspectRatio> = DEFAULT_CROP_RATIOS.toSet(),
        val isLoading: Boolean = false,
        val passwordRequired: Boolean = false,
        val isProcessing: Boolean = false,
        val isExporting: Boolean = false,
        val pendingExportRequest: ToolExportRequest? = null,
        val bottomOptions: List<CropPdfBottomOptions> = CropPdfBottomOptions.DEFAULT_VALUES,
        val isExportOptionsOpen: Boolean = false,
        val isSettingsOpen: Boolean = false,
        val progress: Int = 0,
        val valueIndicator: String? = null,
        val errorMessageResourceId: Int? = null
    )

    /**
     * These are one-shot events kept out of ViewState, so an emitted action is not stored as part
     * of any snapshot.
     */
    sealed class Action {
        data class Completed(val outputPath: String) : Action()
        data class ShareReady(val filePath: String) : Action()
        data class PremiumRequired(val tool: Tools) : Action()
        data object Cancelled : Action()
    }

    /**
     * A StateFlow always holds a current value, so a new collector receives the latest ViewState
     * right away.
     */
    abstract val stateFlow: StateFlow<ViewState>

    abstract val actionFlow: Flow<Action>

    /**
     * Only inputPath is required; password and both paths default to null, the start page to 0 and
     * openedFromReader to false.
     */
    abstract fun loadPdf(
        inputPath: String,
        password: String? = null,
        outputPath: String? = null,
        initialPage: Int = 0,
        exportOutputDirectoryPath: String? = null,
        openedFromReader: Boolean = false
    )

    abstract fun onCurrentPageChanged(pageIndex: Int)

    abstract fun onAspectRatioPicked(pageIndex: Int, option: CropPdfAspectRatio)

    abstract fun onApplyCropToAllPagesChanged(enabled: Boolean)

    abstract fun restorePageCrop(pageIndex: Int)

    abstract fun onBottomOptionClicked(option: CropPdfBottomOptions)

    abstract fun onValueIndicatorChanged(value: String?)

    abstract fun onSettingsOpened()

    abstract fun onSettingsDismissed()

    abstract fun onPageCropChanged(pageIndex: Int)

    abstract fun onPageCropFrameSettled(pageIndex: Int)

    abstract fun onReset()

    abstract fun onCancel()

    abstract fun ensurePageRendered(pageIndex: Int)

    abstract fun ensureScrubPageRendered(pageIndex: Int)

    abstract fun onPageImageSessionStarted(pageIndex: Int)

    abstract fun onPageDetached(pageIndex: Int)

    /**
     * The return type is nullable, so callers must handle a page with no crop box.
     */
    abstract fun getPageCropBox(pageIndex: Int): CropPdfPageBox?

    abstract fun updateFrameWidth(width: Dp)

    abstract fun updateFrameAlpha(alpha: Float)

    abstract fun onConfirm()

    /**
     * Preview failures come in as a Throwable, and ViewState exposes errors only as an optional
     * resource id.
     */
    abstract fun onPreviewError(error: Throwable)

    abstract fun onPasswordEntered(password: String)

    abstract fun onExportClicked()

    abstract fun onExportSelected(target: ToolExportTarget)

    abstract fun onShareClicked()

    abstract fun onExportProcessStopped()

    abstract fun dismissExportOptions()

    abstract fun dismissError()
}
