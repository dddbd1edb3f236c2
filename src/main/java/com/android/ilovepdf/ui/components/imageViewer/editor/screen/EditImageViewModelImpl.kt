/*
 * Runs an image editor's state: it loads a picture into a bounded base bitmap, applies one GPU
 * filter, tracks adjustment, transform and drawing state, and exports the combined result through
 * ImageExportManager. Every user change first updates a private MutableStateFlow. It then calls
 * pushHistory, which snapshots all editable state into a HistoryRecord and renders a small
 * thumbnail for that record in the background. Undo, redo and history navigation restore those
 * snapshots through restoreMasterState. Background filter renders and preview-list builds are
 * tagged with AtomicLong versions and checked against the identity of the current base bitmap, so
 * results from an older request or an older image are dropped rather than published.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.viewModelScope

import coil3.Image
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import coil3.target.Target

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.export.ImageExportManager
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportRequest
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.Adjustment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionUseCase
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilterCatalog
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data.ToolExecutionTempFileStore
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.history.EditHistoryManager
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.EditActionType
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord
import com.android.ilovepdf.ui.utils.UiText
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.mapToImageFilters
import com.android.ilovepdf.utils.scaleDown
import com.android.ilovepdf.utils.toFilterThumbnail
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

import jp.co.cyberagent.android.gpuimage.GPUImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implements EditImageViewModel by keeping each piece of editor state in a private
 * MutableStateFlow and exposing it read-only. ImageExportManager produces both final exports and
 * history thumbnails, while DrawViewModel owns drawing state and reports history checkpoints that
 * this class turns into records.
 */
class EditImageViewModelImpl(
    private val exportManager: ImageExportManager,
    override val drawViewModel: DrawViewModel,
    private val imageCacheCleaner: ImageCacheCleaner,
    private val prepareCropExecutionUseCase: PrepareCropExecutionUseCase,
    private val tempFileStore: ToolExecutionTempFileStore,
    private val analyticsTracker: AnalyticsTracker,
) : EditImageViewModel() {

    /**
     * Starts as Uri.EMPTY. loadImage compares against it and skips the reload when the same uri is
     * requested again and a base bitmap already exists.
     */
    private val _currentUri = MutableStateFlow(Uri.EMPTY)
    override val currentUri: StateFlow<Uri> = _currentUri.asStateFlow()

    /**
     * Set only after a successful decode, from the uri path. exportImage reads its cloudFileData
     * to report the save as Local or Cloud.
     */
    private val _fileRef = MutableStateFlow<FileModel?>(null)
    override val fileRef: StateFlow<FileModel?> = _fileRef.asStateFlow()

    /**
     * The unfiltered bitmap that every filter render, preview list and export starts from. Async
     * jobs compare against it by identity (===) to reject results computed for an earlier base.
     */
    private val _baseImage = MutableStateFlow<Bitmap?>(null)
    override val baseImage: StateFlow<Bitmap?> = _baseImage.asStateFlow()

    /**
     * The base with the selected GPU filter applied, or the base itself when no filter is set.
     * pushHistory renders a thumbnail only while this and the base are both non-null.
     */
    private val _filteredImage = MutableStateFlow<Bitmap?>(null)
    override val filteredImage: StateFlow<Bitmap?> = _filteredImage.asStateFlow()

    /**
     * Slider definitions, built once at construction and never reassigned in this class.
     */
    private val _adjustmentFilters = MutableStateFlow(defaultAdjustmentFilters())
    override val adjustmentFilters: StateFlow<List<AdjustmentFilter>> =
        _adjustmentFilters.asStateFlow()

    /**
     * Has no replay and no extra buffer. When no collector is subscribed, an emitted event is
     * dropped; when collectors exist, emit suspends until each has received it.
     */
    private val _uiEvents = MutableSharedFlow<EditUiEvent>()
    override val uiEvents: SharedFlow<EditUiEvent> = _uiEvents.asSharedFlow()

    // ====== State ======
    private val _image = MutableStateFlow<Bitmap?>(null)
    /**
     * The bitmap shown on screen. This class always assigns it together with filteredImage.
     */
    override val image: StateFlow<Bitmap?> = _image.asStateFlow()

    /**
     * Filter previews. regenerateFilters clears this to empty while a new list is being built.
     */
    private val _filters = MutableStateFlow<List<ImageFilter>>(emptyList())
    override val filters: StateFlow<List<ImageFilter>> = _filters.asStateFlow()

    private val _adjustState = MutableStateFlow(AdjustState())
    override val adjustState: StateFlow<AdjustState> = _adjustState.asStateFlow()

    private val _transformState = MutableStateFlow(ImageTransformState())
    override val transformState: StateFlow<ImageTransformState> = _transformState.asStateFlow()

    /**
     * Mirrors historyManager.canUndo(), refreshed in updateUndoRedoFlags.
     */
    private val _canRevert = MutableStateFlow(false)
    override val canRevert: StateFlow<Boolean> = _canRevert.asStateFlow()

    private val _canRedo = MutableStateFlow(false)
    override val canRedo: StateFlow<Boolean> = _canRedo.asStateFlow()

    private val _historyRecords = MutableStateFlow<List<HistoryRecord>>(emptyList())
    override val historyRecords: StateFlow<List<HistoryRecord>> = _historyRecords.asStateFlow()

    /**
     * A value of -1 means the history is empty, as it is right after resetEditsState.
     */
    private val _currentHistoryIndex = MutableStateFlow(-1)
    override val currentHistoryIndex: StateFlow<Int> = _currentHistoryIndex.asStateFlow()

    private val _selectedFilter = MutableStateFlow<ImageFilter?>(null)
    override val selectedFilter: StateFlow<ImageFilter?> = _selectedFilter.asStateFlow()

    /**
     * True once history has moved past its first record, or when the base has been replaced via
     * updateBaseImage.
     */
    private val _hasPendingChanges = MutableStateFlow(false)
    override val hasPendingChanges: StateFlow<Boolean> = _hasPendingChanges.asStateFlow()

    /**
     * Guards exportImage so that a second request during a running export is ignored.
     */
    private val _isExporting = MutableStateFlow(false)
    override val isExporting: StateFlow<Boolean> = _isExporting.asStateFlow()

    // ====== Internal ======
    private var isAdjusting = false
    /**
     * The application context, saved in loadImage. Both GPU helpers return early without it:
     * applyGpuFilter returns the source bitmap and generateFilters returns an empty list.
     */
    private var imageProcessingContext: Context? = null
    /**
     * Kept so that each new filter request cancels the previous render.
     */
    private var applyFilterJob: Job? = null
    private var generateFiltersJob: Job? = null
    /**
     * Incremented for every filter request and on reset. A GPU render publishes only if its
     * captured version is still the latest. For example, if filter A takes version 1 and filter B
     * then takes version 2, A's late result sees 1 ≠ 2 and is discarded.
     */
    private val filterRenderVersion = AtomicLong(0L)
    /**
     * Same scheme as filterRenderVersion, applied to the filter preview list.
     */
    private val filterListVersion = AtomicLong(0L)
    /**
     * Set by updateBaseImage. While true, exports use the in-memory base instead of re-reading the
     * source file (renderFromOriginalSource = false), and hasPendingChanges stays true even at
     * history index 0.
     */
    private var isBaseImageRebased = false

    // ====== History ======
    private val historyManager = EditHistoryManager()
    /**
     * Serializes thumbnail rendering so that only one thumbnail is built at a time. The
     * record-existence check also runs under this lock.
     */
    private val historyThumbnailMutex = Mutex()
    /**
     * History index captured by markDrawSessionStart. A value of -1 means no session is marked.
     */
    private var drawSessionHistoryIndex = -1

    /**
     * Collects draw checkpoints for the lifetime of viewModelScope. Each checkpoint becomes one
     * history record whose label comes from comparing the current draw state with the draw state
     * stored in the current record.
     */
    init {
        viewModelScope.launch {
            drawViewModel.historyCheckpoints.collect {
                val (actionType, description) = buildDrawHistoryInfo()
                pushHistory(actionType, description)
            }
        }
    }

    /**
     * Bundles the filter, adjustments, transform and a draw snapshot into one value, which is what
     * history stores and what restoreMasterState applies.
     */
    private fun getCurrentMasterState(): MasterEditState {
        return MasterEditState(
            filter = _selectedFilter.value,
            adjustState = _adjustState.value,
            transformState = _transformState.value,
            drawState = drawViewModel.snapshotForHistory()
        )
    }

    /**
     * Records the present state as a HistoryRecord, falling back to a generic "edit" label when no
     * description is given. When the manager accepts the record, it builds a 256-pixel thumbnail
     * on Dispatchers.Default from the state captured here, not from later state, so the image
     * matches the record.
     */
    private fun pushHistory(
        actionType: EditActionType = EditActionType.UNKNOWN,
        description: UiText? = null
    ) {
        val state = getCurrentMasterState()
        val record = HistoryRecord(
            actionType = actionType,
            description = description ?: UiText.StringResource(R.string.img_viewer_history_edit),
            state = state
        )
        // The flags are refreshed before checking the result, so the UI follows the manager even
        // when the record was not saved.
        val saved = historyManager.saveState(record)
        updateUndoRedoFlags()
        if (!saved) return

        val currentThumb = _filteredImage.value
        val baseBitmap = _baseImage.value
        val uri = currentUri.value
        // On first load, loadImage publishes the base and filtered bitmaps before pushing the
        // initial record, so that record also gets a thumbnail.
        if (currentThumb != null && baseBitmap != null) {

            viewModelScope.launch(Dispatchers.Default) {
                historyThumbnailMutex.withLock {
                    // Skips the render when the record disappeared before the lock was acquired,
                    // for example after a reset.
                    if (!historyManager.contains(record.id)) return@withLock
                    val request = ImageExportRequest(
                        sourceUri = uri,
                        baseBitmap = baseBitmap,
                        selectedFilter = state.filter,
                        adjustState = state.adjustState,
                        drawState = state.drawState,
                        transformState = state.transformState,
                        option = ExportOption.SAVE_COPY
                    )
                    val thumb = exportManager.generateThumbnail(request, 256)
                    if (thumb != null) {
                        historyManager.updateThumbnail(record.id, thumb)
                        // Republishes the snapshot so the UI picks up the new thumbnail.
                        _historyRecords.value = historyManager.snapshot()
                    }
                }
            }
        }
    }

    /**
     * Called before the new record is pushed, so currentRecord() still holds the previous state.
     * Checks run in order: texts, then shapes, then stroke count. For example, 3 stored actions
     * against 2 current ones yields ERASE_STROKE with the "deleted" label, and with no previous
     * record the result is a plain stroke labelled by brush.
     */
    private fun buildDrawHistoryInfo(): Pair<EditActionType, UiText> {
        val currentDraw = drawViewModel.snapshotForHistory()
        val previousDraw = historyManager.currentRecord()?.state?.drawState

        if (previousDraw == null) {
            return EditActionType.DRAW_STROKE to currentDraw.currentBrushLabel()
        }

        if (currentDraw.texts != previousDraw.texts) {
            return EditActionType.TEXT_ADDED_OR_EDITED to currentDraw.describeTextChange(
                previousDraw
            )
        }

        if (currentDraw.shapes != previousDraw.shapes) {
            return EditActionType.SHAPE_ADDED_OR_EDITED to currentDraw.describeShapeChange(
                previousDraw
            )
        }

        return when {
            // More actions than before are labelled by the type of the newest action.
            currentDraw.actions.size > previousDraw.actions.size ->
                currentDraw.describeLatestDrawAction()

            currentDraw.actions.size < previousDraw.actions.size ->
                EditActionType.ERASE_STROKE to UiText.StringResource(R.string.img_viewer_history_draw_deleted)

            else -> EditActionType.DRAW_STROKE to currentDraw.currentBrushLabel()
        }
    }

    /**
     * Eraser actions map to ERASE_STROKE. Every other action type, and an empty action list, map
     * to a stroke labelled by the current brush.
     */
    private fun DrawState.describeLatestDrawAction(): Pair<EditActionType, UiText> {
        return when (actions.lastOrNull()) {
            is DrawAction.Eraser -> EditActionType.ERASE_STROKE to UiText.StringResource(R.string.img_viewer_history_eraser)
            is DrawAction.InkStroke,
            is DrawAction.VectorStroke,
            is DrawAction.StampStroke -> EditActionType.DRAW_STROKE to currentBrushLabel()
            null -> EditActionType.DRAW_STROKE to currentBrushLabel()
        }
    }

    /**
     * Looks up the selected preset by id. The "custom_emoji_trail" preset with a non-blank emoji
     * is labelled with the emoji itself, any other found preset with its name resource, and an
     * unknown id with the fallback draw label.
     */
    private fun DrawState.currentBrushLabel(): UiText {
        val preset = drawViewModel.brushPresets.firstOrNull { it.id == brush.selectedPresetId }
        if (preset?.id == "custom_emoji_trail" && !brush.customEmoji.isNullOrBlank()) {
            return UiText.StringResource(
                R.string.img_viewer_history_brush_emoji,
                brush.customEmoji
            )
        }
        if (preset != null) {
            return UiText.StringResource(
                R.string.img_viewer_history_brush,
                UiText.StringResource(preset.nameResId)
            )
        }

        return UiText.StringResource(
            R.string.img_viewer_history_brush,
            UiText.StringResource(R.string.img_viewer_history_draw_fallback)
        )
    }

    /**
     * Compares only list sizes. Equal sizes count as an edit, because the caller has already
     * established that the lists differ.
     */
    private fun DrawState.describeTextChange(previous: DrawState): UiText {
        if (texts.size > previous.texts.size) {
            return UiText.StringResource(R.string.img_viewer_history_text_added)
        }

        if (texts.size < previous.texts.size) {
            return UiText.StringResource(R.string.img_viewer_history_text_deleted)
        }

        return UiText.StringResource(R.string.img_viewer_history_text_edited)
    }

    /**
     * Same size rule as describeTextChange, applied to shapes.
     */
    private fun DrawState.describeShapeChange(previous: DrawState): UiText {
        if (shapes.size > previous.shapes.size) {
            return UiText.StringResource(R.string.img_viewer_history_shape_added)
        }

        if (shapes.size < previous.shapes.size) {
            return UiText.StringResource(R.string.img_viewer_history_shape_deleted)
        }

        return UiText.StringResource(R.string.img_viewer_history_shape_edited)
    }

    /**
     * Copies the manager's undo/redo ability, records and index into the flows. It runs after
     * every history change.
     */
    private fun updateUndoRedoFlags() {
        _canRevert.value = historyManager.canUndo()
        _canRedo.value = historyManager.canRedo()
        _historyRecords.value = historyManager.snapshot()
        _currentHistoryIndex.value = historyManager.currentIndex
        // At index 0 with no rebase this is false. After updateBaseImage it is true even at index
        // 0.
        _hasPendingChanges.value = historyManager.currentIndex > 0 || isBaseImageRebased
    }

    /**
     * Re-renders the filter only when its key differs, which avoids a redundant GPU pass.
     * Adjustments, transform and drawing are assigned directly, and no new history record is
     * pushed.
     */
    private fun restoreMasterState(state: MasterEditState) {
        if (_selectedFilter.value?.key != state.filter?.key) {
            applyFilterInternal(state.filter)
        }
        _adjustState.value = state.adjustState
        _transformState.value = state.transformState
        drawViewModel.restoreState(state.drawState)
    }

    /**
     * Decodes the image through Coil's singleton loader, capped at EDITOR_BASE_IMAGE_SIZE with FIT
     * scaling and inexact precision. In onSuccess, the bitmap is converted, edits are reset, the
     * new bitmaps are published, previews are regenerated and the initial record is pushed.
     * onError is empty, so a failed load leaves the previous state in place.
     */
    override fun loadImage(uri: Uri, context: Context) {
        if (_currentUri.value == uri && _baseImage.value != null) return
        _currentUri.value = uri
        // The application context is kept rather than the given context, because it outlives the
        // ViewModel's calls.
        imageProcessingContext = context.applicationContext
        // A uri without a path stops here, after currentUri has already been updated.
        val pathFile = uri.path ?: return
        val imageLoader = SingletonImageLoader.get(context)
        val request = ImageRequest.Builder(context)
            .data(uri)
            .size(EDITOR_BASE_IMAGE_SIZE)
            .scale(Scale.FIT)
            .precision(Precision.INEXACT)
            .target(object : Target {
                override fun onStart(placeholder: Image?) {}

                override fun onSuccess(result: Image) {
                    viewModelScope.launch(Dispatchers.Default) {
                        // Copies into a mutable ARGB_8888 bitmap, then scales it down to the same
                        // size bound used for the request.
                        val bitmap = result.asDrawable(context.resources)
                            .toBitmapOrNull()
                            ?.copy(Bitmap.Config.ARGB_8888, true)
                            ?.scaleDown(EDITOR_BASE_IMAGE_SIZE)
                        if (bitmap == null) {
                            Log.e(TAG, "Error converting drawable to bitmap")
                            return@launch
                        }
                        // Edits are reset before the new bitmaps are published. The rebased flag
                        // is cleared, since the new image comes from its original file.
                        resetEditsState(resetBaseImageRebasedFlag = true)
                        _baseImage.emit(bitmap)
                        _filteredImage.emit(bitmap)
                        _image.emit(bitmap)
                        _fileRef.emit(PathToFileModelConverter.convertPathToFileModel(pathFile))
                        regenerateFilters(bitmap)

                        // Becomes history index 0, so hasPendingChanges stays false for a freshly
                        // loaded file.
                        pushHistory(
                            actionType = EditActionType.INITIAL_STATE,
                            description = UiText.StringResource(R.string.img_viewer_history_original_image)
                        )
                    }
                }

                override fun onError(error: Image?) {}
            })
            .build()

        // enqueue returns immediately; the decoded image arrives later through the Target
        // callbacks.
        viewModelScope.launch(Dispatchers.IO) {
            imageLoader.enqueue(request)
        }
    }

    // ====== Transform ======
    override fun mirroringImageHorizontally() {
        // Toggles the flag, so two flips return the transform to its previous orientation. Each
        // flip still pushes its own record.
        sendAnalytics(UserAction.ImageFlipHorizontal())
        val current = _transformState.value
        _transformState.value =
            current.copy(isHorizontallyFlipped = !current.isHorizontallyFlipped)
        pushHistory(
            actionType = EditActionType.FLIP,
            description = UiText.StringResource(R.string.img_viewer_history_flip_horizontal)
        )
    }

    override fun mirroringImageVertically() {
        sendAnalytics(UserAction.ImageFlipVertical())
        val current = _transformState.value
        _transformState.value = current.copy(isVerticallyFlipped = !current.isVerticallyFlipped)
        pushHistory(
            actionType = EditActionType.FLIP,
            description = UiText.StringResource(R.string.img_viewer_history_flip_vertical)
        )
    }

    /**
     * When exactly one axis is flipped, the angle's sign is inverted. For example, a
     * horizontal-only flip at 0° with angle 90 gives rotationDegrees −90, while both flips (or
     * neither) give +90. The value accumulates and is not wrapped into any range here.
     */
    override fun rotateImage(angle: Float) {
        sendAnalytics(UserAction.ImageRotate())
        val current = _transformState.value
        val multiplier =
            if (current.isHorizontallyFlipped != current.isVerticallyFlipped) -1f else 1f
        val newRotation = current.rotationDegrees + (angle * multiplier)
        _transformState.value = current.copy(rotationDegrees = newRotation)
        pushHistory(
            actionType = EditActionType.ROTATION,
            description = UiText.StringResource(R.string.img_viewer_history_rotation_applied)
        )
    }

    // ====== Export ======

    override fun exportImage(option: ExportOption) {
        // Ignores the call while an export is running or before any image is loaded. Analytics are
        // sent before the export starts.
        if (_isExporting.value) return
        val baseImage = _baseImage.value ?: return
        val isLocal = _fileRef.value?.cloudFileData == null
        val storageType = if (isLocal) {
            UserAction.ImageEditSave.SaveStorageType.Local
        } else {
            UserAction.ImageEditSave.SaveStorageType.Cloud
        }
        sendAnalytics(UserAction.ImageEditSave(saveStorageType = storageType, saveTypeExtra = option.value))

        // Set before launching the coroutine, so a second tap in the same frame is already
        // rejected.
        _isExporting.value = true
        viewModelScope.launch {
            try {
                // Captures the state as it is at launch time. Edits made during the export are not
                // included.
                val request = ImageExportRequest(
                    sourceUri = currentUri.value,
                    baseBitmap = baseImage,
                    selectedFilter = _selectedFilter.value,
                    adjustState = _adjustState.value,
                    drawState = drawViewModel.snapshotForHistory(),
                    transformState = _transformState.value,
                    option = option,
                    renderFromOriginalSource = !isBaseImageRebased
                )
                when (val result = exportManager.export(request)) {
                    is ImageExportResult.Error -> {
                        _uiEvents.emit(EditUiEvent.ShowSnack(UiText.StringResource(R.string.img_viewer_export_error)))
                    }

                    is ImageExportResult.Success -> {
                        // Clears the cache entry for the written uri, so a viewer of that uri does
                        // not show a stale image.
                        cacheCleaner(result.uri.toString())
                        _uiEvents.emit(EditUiEvent.ShowSnack(UiText.StringResource(R.string.img_viewer_export_success)))
                        // Falls back to the whole uri string when the result uri has no path.
                        val newPath = result.uri.path ?: result.uri.toString()
                        _uiEvents.emit(EditUiEvent.CloseEditor(newPath))
                    }
                }
            } finally {
                // Runs on success, error and cancellation alike, so exporting is never left stuck
                // at true.
                _isExporting.value = false
            }
        }
    }

    /**
     * Builds crop input from editorSnapshot, which is null without a base bitmap or without a uri
     * path. Both the null case and a use-case error show the export-error snack and are also
     * returned to the caller.
     */
    override suspend fun prepareCropInput(): PrepareCropExecutionResult {
        val snapshot = editorSnapshot
            ?: return PrepareCropExecutionResult.Error(
                IllegalStateException("Editor snapshot is null")
            ).also {
                _uiEvents.emit(EditUiEvent.ShowSnack(UiText.StringResource(R.string.img_viewer_export_error)))
            }

        return prepareCropExecutionUseCase(snapshot)
            .also { result ->
                when (result) {
                    is PrepareCropExecutionResult.Success -> Unit
                    is PrepareCropExecutionResult.Error -> {
                        _uiEvents.emit(EditUiEvent.ShowSnack(UiText.StringResource(R.string.img_viewer_export_error)))
                    }
                }
            }
    }

    /**
     * The path may be null and is passed to the store as given.
     */
    override fun cleanupTemporaryCropInput(path: String?) {
        tempFileStore.deleteIfExists(path)
    }

    private fun cacheCleaner(path: String) = imageCacheCleaner.clearByEntry(path)


    // ====== Filters ======

    override fun addFilter(filter: ImageFilter) {
        // Reselecting the active filter key is a no-op: it sends no analytics and pushes no
        // history.
        if (_selectedFilter.value?.key == filter.key) {
            return
        }
        sendAnalytics(UserAction.ImageFilter(filterName = filter.key))
        applyFilterInternal(filter)
        pushHistory(
            actionType = EditActionType.FILTER_APPLIED,
            description = UiText.StringResource(R.string.img_viewer_history_filter, filter.name)
        )
    }

    /**
     * Does nothing when no base is loaded, including leaving selectedFilter unchanged. Otherwise
     * the selection updates immediately and any earlier render is cancelled. None and null publish
     * the base synchronously; they still take a new version, so an in-flight GPU render cannot
     * overwrite them.
     */
    private fun applyFilterInternal(filter: ImageFilter?) {
        val bitmap = _baseImage.value ?: return
        val renderVersion = nextFilterRenderVersion()

        _selectedFilter.value = filter

        applyFilterJob?.cancel()

        when (filter) {
            is ImageFilter.Gpu -> {
                applyFilterJob = viewModelScope.launch(Dispatchers.Default) {
                    val filteredBitmap = applyGpuFilter(bitmap, filter)
                    // Cancellation is cooperative and the GPU call may complete anyway, so the
                    // result is checked for being current before it is published.
                    if (!isCurrentFilter(filter, renderVersion, bitmap)) return@launch

                    _filteredImage.emit(filteredBitmap)
                    _image.emit(filteredBitmap)
                }
            }

            is ImageFilter.None, null -> {
                _filteredImage.value = bitmap
                _image.value = bitmap
            }
        }
    }

    // ====== Crop ======

    override fun onCropOpenClicked(){
        sendAnalytics(UserAction.ImageCropOpen())
    }

    override fun onEditCancelClicked(){
        sendAnalytics(UserAction.ImageEditCancel())
    }

    // ====== Adjustments ======

    override fun addAdjustment(isScrolling: Boolean, adjustment: Pair<AdjustmentFilter, Float>) {
        val (filter, value) = adjustment
        val current = _adjustState.value

        val updated = when (filter.tag) {
            Adjustment.BRIGHTNESS -> current.copy(brightness = value)

            Adjustment.CONTRAST -> current.copy(contrast = value)

            Adjustment.SHADOWS -> current.copy(shadows = value)

            Adjustment.SATURATION -> current.copy(saturation = value)

            Adjustment.HIGHLIGHTS -> current.copy(highlights = value)

            Adjustment.VIGNETTE -> current.copy(vignette = value)

            // ROTATE updates the state like the others but sends no analytics event on release.
            Adjustment.ROTATE -> current.copy(rotation = value)
        }
        _adjustState.value = updated

        // Chỉ lưu history khi user THẢ slider
        if (!isScrolling) {
            when (filter.tag) {
                Adjustment.BRIGHTNESS -> sendAnalytics(UserAction.ImageAdjustBrightness())

                Adjustment.CONTRAST -> sendAnalytics(UserAction.ImageAdjustContrast())

                Adjustment.SHADOWS -> sendAnalytics(UserAction.ImageAdjustShadows())

                Adjustment.SATURATION -> sendAnalytics(UserAction.ImageAdjustSaturation())

                Adjustment.HIGHLIGHTS -> sendAnalytics(UserAction.ImageAdjustHighlights())

                Adjustment.VIGNETTE -> sendAnalytics(UserAction.ImageAdjustVignette())

                Adjustment.ROTATE -> Unit
            }

            pushHistory(
                actionType = EditActionType.ADJUSTMENT_CHANGED,
                description = UiText.StringResource(R.string.img_viewer_history_adjustment, filter.name)
            )
            // isAdjusting marks a drag in progress; it is cleared on release and by
            // resetEditsState.
            isAdjusting = false
        } else if (!isAdjusting) {
            isAdjusting = true
        }
    }

    // ====== Undo/Redo ======
    override fun revert() {
        // A null result means there is nothing to undo. The flags are refreshed either way.
        val state = historyManager.undo()?.state
        if (state != null) {
            restoreMasterState(state)
        }
        updateUndoRedoFlags()
    }

    override fun redo() {
        val state = historyManager.redo()?.state
        if (state != null) {
            restoreMasterState(state)
        }
        updateUndoRedoFlags()
    }

    /**
     * When the manager returns no record for the index, the editor state is left unchanged but the
     * flags are still refreshed.
     */
    override fun navigateToHistoryState(index: Int) {
        val state = historyManager.navigateTo(index)?.state
        if (state != null) {
            restoreMasterState(state)
        }
        updateUndoRedoFlags()
    }

    override fun markDrawSessionStart() {
        // Remembers where the draw session began, so its records can later be dropped.
        drawSessionHistoryIndex = historyManager.currentIndex
    }

    override fun discardDrawSessionHistory() {
        // One-shot: the marker is cleared before discarding, so a repeated call targets -1.
        val targetIndex = drawSessionHistoryIndex
        drawSessionHistoryIndex = -1
        if (!historyManager.discardStatesAfter(targetIndex)) return
        updateUndoRedoFlags()
    }


    // ====== Misc ======
    override fun updateBaseImage(newBitmap: Bitmap) {
        // Stores a mutable ARGB_8888 copy as the new base and display image and marks the base as
        // rebased. It then resets edits while keeping that flag, rebuilds the previews and pushes
        // a new initial record.
        val safeBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true)
        _baseImage.value = safeBitmap
        _filteredImage.value = safeBitmap
        _image.value = safeBitmap
        isBaseImageRebased = true
        // Runs after the bitmaps are published, whereas loadImage resets before publishing.
        // Passing false keeps hasPendingChanges true.
        resetEditsState(resetBaseImageRebasedFlag = false)

        regenerateFilters(safeBitmap)
        pushHistory(
            actionType = EditActionType.INITIAL_STATE,
            description = UiText.StringResource(R.string.img_viewer_history_image_updated)
        )
    }

    /**
     * Rebuilt on every access. Returns null when no base is loaded or the uri has no path.
     */
    override val editorSnapshot: EditorExportSnapshot? get() {
        val baseBitmap = _baseImage.value ?: return null
        val uri = _currentUri.value
        val filePath = uri.path ?: return null

        return EditorExportSnapshot(
            sourceUri = uri,
            sourcePath = filePath,
            baseBitmap = baseBitmap,
            selectedFilter = _selectedFilter.value,
            adjustState = _adjustState.value,
            drawState = drawViewModel.snapshotForHistory(),
            transformState = _transformState.value,
            hasPendingChanges = _hasPendingChanges.value,
            renderFromOriginalSource = !isBaseImageRebased
        )
    }

    /**
     * Cancels both jobs and bumps both version counters, so any render or preview list still in
     * flight is discarded. It also clears history, drawing and all edit flows.
     */
    private fun resetEditsState(resetBaseImageRebasedFlag: Boolean = true) {
        applyFilterJob?.cancel()
        applyFilterJob = null

        generateFiltersJob?.cancel()
        generateFiltersJob = null
        filterRenderVersion.incrementAndGet()
        filterListVersion.incrementAndGet()
        historyManager.reset()
        drawViewModel.reset()

        _adjustState.value = AdjustState()
        _selectedFilter.value = null
        _filters.value = emptyList()
        _transformState.value = ImageTransformState()
        _canRevert.value = false
        _canRedo.value = false
        _historyRecords.value = emptyList()
        _currentHistoryIndex.value = -1
        isAdjusting = false
        if (resetBaseImageRebasedFlag) {
            isBaseImageRebased = false
        }
        // With the rebase flag kept, pending changes remain true after the reset.
        _hasPendingChanges.value = isBaseImageRebased
    }

    // ====== GPU filter helpers ======
    private fun regenerateFilters(sourceBitmap: Bitmap) {
        // Captures a new list version, cancels the previous build and clears the list so stale
        // previews disappear. The result is published only if the version is still current and the
        // base is the same object.
        val listVersion = filterListVersion.incrementAndGet()

        generateFiltersJob?.cancel()
        _filters.value = emptyList()
        generateFiltersJob = viewModelScope.launch(Dispatchers.Default) {
            val generatedFilters = generateFilters(sourceBitmap)
            if (listVersion != filterListVersion.get() || sourceBitmap !== _baseImage.value) {
                return@launch
            }

            _filters.emit(generatedFilters)
        }
    }

    private suspend fun applyGpuFilter(sourceBitmap: Bitmap, filter: ImageFilter.Gpu): Bitmap {
        // Returns the source bitmap unchanged when there is no context, the key is unknown,
        // GPUImage returns null, or rendering throws.
        val context = imageProcessingContext ?: return sourceBitmap
        val gpuFilter = ImageFilterCatalog.createGpuFilter(filter.key) ?: run {
            Log.w(TAG, "Unknown GPU filter key: ${filter.key}")
            return sourceBitmap
        }

        return try {
            GPUImage(context).apply {
                setImage(sourceBitmap)
                setFilter(gpuFilter)
            }.bitmapWithFilterApplied ?: sourceBitmap
        } catch (throwable: Throwable) {
            // Coroutine cancellation is rethrown so the job ends instead of returning a bitmap.
            if (throwable is CancellationException) throw throwable
            Log.e(TAG, "Failed to apply GPU filter: ${filter.key}", throwable)
            sourceBitmap
        }
    }

    /**
     * Builds previews from a small thumbnail of the source. An empty result or any failure other
     * than cancellation falls back to a single None entry.
     */
    private suspend fun generateFilters(sourceBitmap: Bitmap): List<ImageFilter> {
        val context = imageProcessingContext ?: return emptyList()
        val thumbnailBitmap = sourceBitmap.toFilterThumbnail()
        return try {
            GPUImage(context).apply {
                setImage(thumbnailBitmap)
            }.run {
                mapToImageFilters()
            }.ifEmpty {
                listOf(ImageFilter.None(thumbnailBitmap))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Log.e(TAG, "Failed to generate GPU filters", throwable)
            listOf(ImageFilter.None(thumbnailBitmap))
        }
    }

    private fun nextFilterRenderVersion(): Long = filterRenderVersion.incrementAndGet()

    /**
     * A render counts as current only if all three hold: no newer request was made, the base is
     * the same object, and the same filter key is still selected.
     */
    private fun isCurrentFilter(
        filter: ImageFilter.Gpu,
        renderVersion: Long,
        sourceBitmap: Bitmap,
    ): Boolean {
        return renderVersion == filterRenderVersion.get() &&
                sourceBitmap === _baseImage.value &&
                _selectedFilter.value?.key == filter.key
    }

    // ====== Adjustment default ======
    private fun defaultAdjustmentFilters(): List<AdjustmentFilter> = listOf(
        AdjustmentFilter(
            tag = Adjustment.BRIGHTNESS,
            name = UiText.StringResource(R.string.img_viewer_adjustment_brightness),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        ),
        AdjustmentFilter(
            tag = Adjustment.CONTRAST,
            name = UiText.StringResource(R.string.img_viewer_adjustment_contrast),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        ),
        AdjustmentFilter(
            tag = Adjustment.SATURATION,
            name = UiText.StringResource(R.string.img_viewer_adjustment_saturation),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        ),
        AdjustmentFilter(
            tag = Adjustment.SHADOWS,
            name = UiText.StringResource(R.string.img_viewer_adjustment_shadows),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        ),
        AdjustmentFilter(
            tag = Adjustment.HIGHLIGHTS,
            name = UiText.StringResource(R.string.img_viewer_adjustment_highlights),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        ),
        AdjustmentFilter(
            tag = Adjustment.VIGNETTE,
            name = UiText.StringResource(R.string.img_viewer_adjustment_vignette),
            minValue = -100f,
            maxValue = 100f,
            defaultValue = 0f
        )
    )


    /**
     * Single point where user events reach the analytics tracker.
     */
    private fun sendAnalytics(action: UserAction) {
        analyticsTracker.trackUserEvent(action)
    }

    private companion object {
        /**
         * Log tag used by every Log call in this class.
         */
        private const val TAG = "EditImageVM"
        /**
         * Size bound passed both to the Coil request and to scaleDown when loading.
         */
        private const val EDITOR_BASE_IMAGE_SIZE = 1024
    }
}
