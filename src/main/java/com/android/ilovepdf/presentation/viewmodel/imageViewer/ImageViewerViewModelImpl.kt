package com.android.ilovepdf.presentation.viewmodel.imageViewer

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.domain.PathsProvider
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.StoreOpenedFileUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Every dependency is injected. Matching, bin moves, favorite writes and analytics all go through
 * these collaborators rather than touching files directly.
 */
class ImageViewerViewModelImpl(
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val storeOpenedFileUseCase: StoreOpenedFileUseCase,
    private val moveSelectedFilesUseCase: MoveSelectionToBinUseCase,
    private val getFilesUseCase: GetFilesUseCase,
    private val settingsManager: SettingsManager,
    private val imageCacheCleaner: ImageCacheCleaner,
    private val importUtils: ImportUtils,
    private val pathsProvider: PathsProvider,
    private val analyticsTracker: AnalyticsTracker,
) : ImageViewerViewModel() {

    /**
     * Tracks the folder load started by the last Init or RenameRefresh. A new load cancels it
     * first, so an older listing cannot finish later and overwrite the state of a newer path.
     */
    private var initializationJob: Job? = null

    /**
     * Has no replay and no extra buffer, so a deletion emitted while nothing is collecting is
     * dropped rather than delivered later.
     */
    private val _onFileDeleted = MutableSharedFlow<FileModel>()
    override val onFileDeleted: Flow<FileModel> = _onFileDeleted.asSharedFlow()

    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> = _stateFlow.asStateFlow()

    /**
     * RenameRefresh reuses init with its default scanSiblingImages of true, so a renamed file
     * reloads its folder listing. ShareClicked sends a null extension when the file has none.
     */
    override fun onEvent(event: ImageViewerEvent) {
        when (event) {
            is ImageViewerEvent.Init ->
                init(event.currentPath, event.scanSiblingImages)

            is ImageViewerEvent.UpdateCurrentFile ->
                updateCurrentFile(event.file, event.storeOpened)

            is ImageViewerEvent.ShareClicked ->
                sendAnalytics(
                    UserAction.FileShare(
                        screen     = AppScreen.ImageViewer,
                        fileExtension   = event.file.extension.takeIf { it.isNotEmpty() },
                        referrer   = AppReferrer.ImageViewer,
                        numberOfFiles = 1
                    )
                )

            is ImageViewerEvent.ToggleFavorite ->
                toggleFavorite()

            is ImageViewerEvent.DeleteFile ->
                deleteCurrentFile(event.targetBinPath, event.fileToDelete)

            is ImageViewerEvent.RenameRefresh ->
                init(event.newPath)

            is ImageViewerEvent.NavigateToFolder ->
                navigateToFolder(event.onNavigate)

            is ImageViewerEvent.ImageInfoClicked ->
                sendAnalytics(UserAction.ImageInfoPanel())

            is ImageViewerEvent.ImageInfoRenameClicked ->
                sendAnalytics(UserAction.RenameFile(screen = AppScreen.ImageViewer, referrer = AppReferrer.ImageViewer))

            is ImageViewerEvent.ImageEditClicked ->
                sendAnalytics(UserAction.ImageEdit())
        }
    }

    private fun init(currentPath: String, scanSiblingImages: Boolean = true) {
        initializationJob?.cancel()
        initializationJob = viewModelScope.launch(Dispatchers.IO) {
            // A content URI has no folder path to list, so it and the no-scan case show only the
            // one file.
            if (isContentUriPath(currentPath) || !scanSiblingImages) {
                setSingleFileState(currentPath)
                return@launch
            }
            // Set current image immediately so the viewer shows it while list loads
            val initialModel = createFileModel(currentPath)
            // If the path cannot be converted, the previous state stays on screen until the
            // listing below replaces it.
            if (initialModel != null) {
                _stateFlow.update { it.copy(currentFile = initialModel, listFiles = listOf(initialModel)) }
            }

            val fileItem = com.android.common.file_manager.FileItem.fromPath(currentPath)
            val parentId = fileItem.parentId
            // A file without a parent folder cannot have siblings, so the viewer shows it alone.
            if (parentId == null) {
                setSingleFileState(currentPath)
                return@launch
            }
            val filter = FileManagerFilter(
                orderCriteria = settingsManager.getOrderCriteria(),
                fileFilter = listOf(FileFilter.Image)
            )

            // Lists only images in the parent, in the order criteria the user chose in settings.
            when (val result = getFilesUseCase.execute(parent = parentId, fileManagerFilter = filter)) {
                is Result.Success -> {
                    val items = result.data.items.map { FileModel.toFileModel(it) }
                    val currentNormalized = normalizePath(currentPath)
                    val currentFile = items.firstOrNull { normalizePath(it.path) == currentNormalized }
                        ?: items.firstOrNull { it.name.equals(fileItem.name, ignoreCase = true) }
                        ?: runCatching { PathToFileModelConverter.convertPathToFileModel(currentPath) }.getOrNull()
                    // A file found only through the converter fallback is not in the listing, so
                    // it is put first to keep the current file pageable.
                    val listFiles = when {
                        currentFile == null -> items
                        items.any { normalizePath(it.path) == normalizePath(currentFile.path) } -> items
                        else -> listOf(currentFile) + items
                    }
                    _stateFlow.update {
                        it.copy(
                            currentFile = currentFile,
                            listFiles = listFiles
                        )
                    }
                }

                is Result.Error -> setSingleFileState(currentPath)
            }
        }
    }

    /**
     * Builds the one-element state, or an empty list with a null current file when the path cannot
     * be converted.
     */
    private suspend fun setSingleFileState(path: String) {
        val currentFile = createFileModel(path)?.let { fileModel ->
            // Prefer the favorite flag stored for the file in its parent folder listing
            resolveFavoriteFromParent(path)
                ?.let { fileModel.copy(isFavorite = it) }
                ?: fileModel
        }
        _stateFlow.update {
            it.copy(
                currentFile = currentFile,
                listFiles = listOfNotNull(currentFile)
            )
        }
    }

    /**
     * Returns null when a non-content path fails to convert. Content URIs always yield a model.
     */
    private fun createFileModel(path: String): FileModel? {
        if (isContentUriPath(path)) {
            return toExternalImageFileModel(path)
        }
        return runCatching { PathToFileModelConverter.convertPathToFileModel(path) }.getOrNull()
    }

    /**
     * Lists the parent folder again to read the stored favorite flag. It matches by the items'
     * provider file id after normalization, then by name. It returns null for content URIs, a
     * missing parent, a failed listing or no match, which leaves the model's own flag in place.
     */
    private suspend fun resolveFavoriteFromParent(path: String): Boolean? {
        if (isContentUriPath(path)) return null

        val fileItem = com.android.common.file_manager.FileItem.fromPath(path)
        val parentId = fileItem.parentId ?: return null
        val filter = FileManagerFilter(
            orderCriteria = settingsManager.getOrderCriteria(),
            fileFilter = listOf(FileFilter.Image)
        )
        val result = getFilesUseCase.execute(parent = parentId, fileManagerFilter = filter)
        if (result !is Result.Success) return null

        val currentNormalized = normalizePath(path)
        val matchedState = result.data.items.firstOrNull { item ->
            normalizePath(item.id.providerFileId) == currentNormalized
        }?.state ?: result.data.items.firstOrNull { item ->
            item.name.equals(fileItem.name, ignoreCase = true)
        }?.state

        return matchedState?.isFavorite
    }

    private fun isContentUriPath(path: String): Boolean {
        return Uri.parse(path).scheme == "content"
    }

    private fun toExternalImageFileModel(path: String): FileModel {
        val uri = Uri.parse(path)
        val displayName = uri.lastPathSegment
            ?.substringAfterLast('/')
            ?.takeIf { it.isNotBlank() }
            ?: "image"

        return FileModel(
            name = displayName,
            path = path,
            type = FileType.DOC,
            extension = displayName.substringAfterLast('.', ""),
            creationDate = 0,
            size = 0,
            totalFiles = 0,
            isFavorite = false,
            nameWithoutExtension = displayName.substringBeforeLast('.', displayName)
        )
    }

    internal fun normalizePath(path: String): String {
        val uri = Uri.parse(path)
        return if (uri.scheme == "file") uri.path ?: path else path
    }

    // ── Navigate to Folder ───────────────────────────────────────────────────

    private fun navigateToFolder(onNavigate: (String, String) -> Unit) {
        // Does nothing, not even analytics, when there is no current file or it has no parent. The
        // callback receives the folder's provider id and the file's path.
        val currentState = _stateFlow.value
        val file = currentState.currentFile ?: return
        val fileItem = com.android.common.file_manager.FileItem.fromPath(file.path)
        val folderId = fileItem.parentId?.providerFileId ?: return
        sendAnalytics(UserAction.ShowInFolder(screen = AppScreen.ImageViewer, referrer = AppReferrer.ImageViewer))
        onNavigate(folderId, file.path)
    }

    /**
     * Takes the first path the download returns and stops silently if there is none. Only
     * currentFile is set, so listFiles is left as it was.
     */
    override fun downloadImageAndSetup(url: String, onDownloaded: (FileModel) -> Unit) {
        executeBackground(viewModelScope) {
            val result = importUtils.downloadFile(
                uris = listOf(Uri.parse(url)),
                outputFolder = pathsProvider.getILovePDFPath()
            )

            val downloadedPath = result.getOrNull()?.firstOrNull() ?: return@executeBackground

            // The conversion, state update and callback run on the main dispatcher, so
            // onDownloaded may touch UI.
            withContext(Dispatchers.Main) {
                val fileModel = PathToFileModelConverter.convertPathToFileModel(downloadedPath)
                _stateFlow.update { it.copy(currentFile = fileModel) }
                onDownloaded(fileModel)
            }
        }
    }

    /**
     * Prefers the list's copy of the file, so a favorite toggled earlier in this session is not
     * replaced by the caller's stale model.
     */
    private fun updateCurrentFile(file: FileModel, storeOpenedFile: Boolean) {
        _stateFlow.update { currentState ->
            val syncedCurrent = currentState.listFiles.find {
                normalizePath(it.path) == normalizePath(file.path)
            } ?: file

            currentState.copy(currentFile = syncedCurrent)
        }

        // The state update above is synchronous, so storeOpened reads the new current file.
        if (storeOpenedFile) {
            storeOpened()
        }
    }

    // ── Favorite ─────────────────────────────────────────────────────────────

    private fun toggleFavorite() {
        // The new flag comes from the snapshot taken at the time of the event, not from state at
        // the time the coroutine runs.
        val currentState = _stateFlow.value
        val file = currentState.currentFile ?: return
        val isNowFavorite = !file.isFavorite

        viewModelScope.launch(Dispatchers.IO) {
            val fileId = FileId.fromLocalPath(file.path)
            val inputFormat = file.extension.takeIf { it.isNotEmpty() }
            if (isNowFavorite) {
                addFavoriteUseCase.execute(fileId)
                sendAnalytics(UserAction.SetFavorite(screen = AppScreen.ImageViewer, fileExtension = inputFormat, referrer = AppReferrer.ImageViewer))
            } else {
                removeFavoriteUseCase.execute(fileId)
                sendAnalytics(UserAction.UnsetFavorite(screen = AppScreen.ImageViewer, fileExtension = inputFormat, referrer = AppReferrer.ImageViewer))
            }

            val updated = file.copy(isFavorite = isNowFavorite)
            // Only entries whose path matches the toggled file are replaced. If the user has paged
            // to another image meanwhile, that image stays current.
            _stateFlow.update { currentState ->
                currentState.copy(
                    currentFile = currentState.currentFile?.let { current ->
                        if (normalizePath(current.path) == normalizePath(file.path)) updated else current
                    },
                    listFiles = currentState.listFiles.map { item ->
                        if (normalizePath(item.path) == normalizePath(file.path)) updated else item
                    }
                )
            }
        }
    }


    /**
     * Moves the file into the bin folder. A missing parent or a failed move leaves the state
     * unchanged and emits nothing.
     */
    private fun deleteCurrentFile(targetBinPath: String, fileToDelete: FileModel) {
        executeBackground(viewModelScope) {
            val parentDirId = com.android.common.file_manager.FileItem.fromPath(fileToDelete.path)
                .parentId ?: return@executeBackground

            val result = moveSelectedFilesUseCase.execute(
                currentFileId = parentDirId,
                targetFileId  = FileId.fromLocalPath(targetBinPath),
                selection     = listOf(FileId.fromLocalPath(fileToDelete.path)),
            )

            if (result !is Result.Success) return@executeBackground

            cacheCleaner(fileToDelete.path)

            val deletedNormalized = normalizePath(fileToDelete.path)
            _stateFlow.update { currentState ->
                val deletedIndex = currentState.listFiles.indexOfFirst {
                    normalizePath(it.path) == deletedNormalized
                }
                val newList = currentState.listFiles.filter {
                    normalizePath(it.path) != deletedNormalized
                }

                // Picks the image now at the deleted index. For the list [A, B, C], deleting B
                // selects C, deleting C selects B (the last one), and deleting the only file
                // leaves null. If the current file was not in the list, the first remaining file
                // is selected.
                val newCurrent = currentState.currentFile?.let { currentFile ->
                    if (normalizePath(currentFile.path) == deletedNormalized) {
                        when {
                            newList.isEmpty() -> null
                            deletedIndex == -1 -> newList.firstOrNull()
                            deletedIndex >= newList.size -> newList.lastOrNull()
                            else -> newList[deletedIndex]
                        }
                    } else {
                        currentFile
                    }
                }

                currentState.copy(
                    currentFile = newCurrent,
                    listFiles   = newList,
                )
            }
            // Emitted after the state update, so collectors already see the shortened list.
            _onFileDeleted.emit(fileToDelete)
            sendAnalytics(UserAction.MoveToBin(screen = AppScreen.ImageViewer, numberOfFiles = 1))
        }
    }

    /**
     * Drops the cache entry for this path and then clears the whole image cache.
     */
    internal fun cacheCleaner(path: String) {
        imageCacheCleaner.clearByEntry(path)
        imageCacheCleaner.clearAllCache()
    }

    // ── Store opened ─────────────────────────────────────────────────────────

    private fun storeOpened() {
        // Reads the current file when the coroutine runs. Files with cloud data are not recorded
        // as opened.
        executeBackground(viewModelScope) {
            _stateFlow.value.currentFile?.let { currentFile ->
                if (currentFile.cloudFileData != null) return@executeBackground
                storeOpenedFileUseCase.execute(FileId.fromLocalPath(currentFile.path))
            }
        }
    }

    internal fun sendAnalytics(action: UserAction) = analyticsTracker.trackUserEvent(action)
}
