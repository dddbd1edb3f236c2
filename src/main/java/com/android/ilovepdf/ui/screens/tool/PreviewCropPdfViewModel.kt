/*
 * Supplies a crop-PDF view model whose state is a fixed sample: eight identical pages, current
 * page index 2, A4 selected, and every listed ratio available and enabled. Almost every callback
 * returns Unit, so the UI can call any of them without changing anything. The only exceptions are
 * getPageCropBox, which reads back a page's initial crop box, and onApplyCropToAllPagesChanged,
 * which flips one flag in the state. Nothing is ever emitted on actionFlow.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal class PreviewCropPdfViewModel : CropPdfViewModel() {
    /**
     * One list feeds both availableRatios and enabledRatios, so every ratio offered is also
     * enabled.
     */
    private val ratios = listOf(
        CropPdfAspectRatio.CUSTOM,
        CropPdfAspectRatio.A4,
        CropPdfAspectRatio.A4_LANDSCAPE,
        CropPdfAspectRatio.LETTER,
        CropPdfAspectRatio.LETTER_LANDSCAPE,
        CropPdfAspectRatio.LEGAL,
        CropPdfAspectRatio.LEGAL_LANDSCAPE,
    )

    /**
     * Each page uses a 612x792 media box and an image of the same size, so box units and image
     * pixels match one to one. The crop box values sit 24 inside the media box values on every
     * edge: 24 vs 0, and 588 and 768 vs 612 and 792. currentPage 2 is a valid index because the
     * page indices run from 0 to 7.
     */
    override val stateFlow = MutableStateFlow(
        ViewState(
            inputPath = "sample-document.pdf",
            pages = List(8) { index ->
                Page(
                    index = index,
                    imagePath = "preview-page-$index.jpg",
                    mediaBox = CropPdfPageBox(0f, 0f, 612f, 792f),
                    initialCropBox = CropPdfPageBox(24f, 24f, 588f, 768f),
                    imageWidth = 612,
                    imageHeight = 792,
                    cropState = CropState(),
                    selectedAspectRatio = CropPdfAspectRatio.A4,
                )
            },
            currentPage = 2,
            cropOptions = CropConfig(
                frameAlpha = 0.8f,
                frameWidth = 2.dp,
                maskColor = Color.Black.copy(alpha = 0.5f),
            ),
            selectedAspectRatio = CropPdfAspectRatio.A4,
            availableRatios = ratios,
            enabledRatios = ratios.toSet(),
        ),
    )

    /**
     * Nothing here emits, so collectors of this flow never receive an action.
     */
    override val actionFlow = MutableSharedFlow<Action>()

    /**
     * The arguments are ignored, and the state stays the fixed sample whatever path or password is
     * given.
     */
    override fun loadPdf(
        inputPath: String,
        password: String?,
        outputPath: String?,
        initialPage: Int,
        exportOutputDirectoryPath: String?,
        openedFromReader: Boolean,
    ) = Unit

    override fun dismissError() = Unit
    override fun onPasswordEntered(password: String) = Unit
    override fun onCurrentPageChanged(pageIndex: Int) = Unit
    override fun onBottomOptionClicked(option: CropPdfBottomOptions) = Unit
    override fun onPageImageSessionStarted(pageIndex: Int) = Unit
    override fun ensurePageRendered(pageIndex: Int) = Unit
    override fun ensureScrubPageRendered(pageIndex: Int) = Unit
    override fun onPageDetached(pageIndex: Int) = Unit
    override fun onPreviewError(error: Throwable) = Unit
    override fun onPageCropChanged(pageIndex: Int) = Unit
    override fun onPageCropFrameSettled(pageIndex: Int) = Unit
    override fun restorePageCrop(pageIndex: Int) = Unit
    override fun updateFrameWidth(width: Dp) = Unit
    override fun updateFrameAlpha(alpha: Float) = Unit
    override fun onAspectRatioPicked(pageIndex: Int, option: CropPdfAspectRatio) = Unit
    /**
     * getOrNull returns null for a negative index or one of 8 or more, so out-of-range pages have
     * no crop box. For valid pages the box is always the unchanged initial one, because no
     * callback here edits it.
     */
    override fun getPageCropBox(pageIndex: Int): CropPdfPageBox? {
        return stateFlow.value.pages.getOrNull(pageIndex)?.initialCropBox
    }

    override fun onSettingsOpened() = Unit
    override fun onSettingsDismissed() = Unit
    override fun onValueIndicatorChanged(value: String?) = Unit
    override fun onExportClicked() = Unit
    override fun dismissExportOptions() = Unit
    override fun onExportSelected(target: ToolExportTarget) = Unit
    override fun onExportProcessStopped() = Unit
    override fun onShareClicked() = Unit
    override fun onReset() = Unit
    override fun onCancel() = Unit
    override fun onConfirm() = Unit

    /**
     * copy keeps every other field and replaces only the flag. Assigning a new value to the state
     * flow publishes it to collectors.
     */
    override fun onApplyCropToAllPagesChanged(enabled: Boolean) {
        stateFlow.value = stateFlow.value.copy(
            applyCropToAllPages = enabled,
        )
    }
}
