package com.android.ilovepdf.ui.components.imageViewer.editor.screen

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

@Stable
abstract class EditImageViewModel : ViewModel() {
    /**
     * Snapshot of the current editor state used for exporting the edited image.
     */
    abstract val editorSnapshot: EditorExportSnapshot?

    // Rotation
    /**
     * Rotates image by specified angle
     * @param angle Rotation angle in degrees
     */
    abstract fun rotateImage(angle: Float)

    abstract fun mirroringImageHorizontally()

    abstract fun mirroringImageVertically()

    /**
     * Prepares crop input from the current state.
     */
    abstract suspend fun prepareCropInput(): PrepareCropExecutionResult

    /**
     * Begins a draw session for history recording.
     */
    abstract fun markDrawSessionStart()

    /**
     * Discards the pending draw-session history.
     */
    abstract fun discardDrawSessionHistory()

    /**
     * StateFlow always holds a value and skips emissions equal to the current one, so re-emitting
     * an equal state does not notify collectors.
     */
    abstract val transformState: StateFlow<ImageTransformState>

    // Filters and adjustments
    abstract val selectedFilter: StateFlow<ImageFilter?>
    abstract val adjustState: StateFlow<AdjustState>
    abstract val image: StateFlow<Bitmap?>
    abstract val filters: StateFlow<List<ImageFilter>>
    abstract val adjustmentFilters: StateFlow<List<AdjustmentFilter>>
    abstract val isExporting: StateFlow<Boolean>
    abstract val hasPendingChanges: StateFlow<Boolean>


    // History management

    abstract val historyRecords : StateFlow<List<HistoryRecord>>
    abstract val currentHistoryIndex: StateFlow<Int>

    abstract val canRevert : StateFlow<Boolean>
    abstract val canRedo : StateFlow<Boolean>

    /**
     * Gets current image URI
     */
    abstract val currentUri: StateFlow<Uri?>

    /**
     * Gets base image (unfiltered)
     */
    abstract val baseImage: StateFlow<Bitmap?>

    /**
     * Gets filtered image
     */
    abstract val filteredImage: StateFlow<Bitmap?>

    /**
     * File info of the edited image.
     */
    abstract val fileRef: StateFlow<FileModel?>

    /**
     * One-time editor UI events (e.g., snackbars).
     */
    abstract val uiEvents: SharedFlow<EditUiEvent>

    /**
     * Loads Image from URI
     * @param uri Uri of image
     * @param context Context used for loading
     */
    abstract fun loadImage(
        uri: Uri,
        context: Context
    )

    abstract fun addFilter(filter: ImageFilter)

    /**
     * Each call carries one filter paired with one Float value, plus the isScrolling flag.
     */
    abstract fun addAdjustment(
        isScrolling: Boolean,
        adjustment: Pair<AdjustmentFilter, Float>
    )

    // History operations
    abstract fun revert()

    abstract fun redo()

    abstract fun navigateToHistoryState(index: Int)

    /**
     * Exports the edited image with the given option.
     */
    abstract fun exportImage(option: ExportOption)

    /**
     * Takes a non-null Bitmap, so this call cannot set baseImage back to null.
     */
    abstract fun updateBaseImage(newBitmap: Bitmap)

    /**
     * Cleans up the temporary crop input at the given path.
     */
    abstract fun cleanupTemporaryCropInput(path: String?)
    abstract fun onCropOpenClicked()

    abstract fun onEditCancelClicked()

    /**
     * Draw overlay view model.
     */
    abstract val drawViewModel: DrawViewModel
}
