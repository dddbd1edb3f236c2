/*
 * Runs the home screen: each Event coming into onEvent is routed to a handler that loads home
 * blocks, changes favorites, or prepares a file for sharing, opening or a tool. Every handler
 * changes the single `currentState` with `copy()` and posts it to `stateLiveData`. One-shot
 * navigation requests go out as `Action` values on `actionFlow`. Most handlers run through
 * `executeBackground` on `viewModelScope`, and any file that must be local first goes through
 * `getFileAndExecuteAction`, which reports download progress and then passes on the local path.
 * The popup flow depends on call order: `openFileOptions` stores `selectedItem`, and the later
 * option, tool and go-to-folder events read it.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.blocks.block_response.Block
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.LocalFileInfo
import com.android.common.models.OpenFileResult
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.CloseBannerUseCase
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.domain.usecases.landing.GetHomeUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.BlockMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.FileActionsFlag
import com.android.ilovepdf.utils.PasswordChecker
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow

class HomeViewModelImpl(
    private val getHomeUseCase: GetHomeUseCase,
    private val getFileToOpenUseCase: GetFileToOpenUseCase,
    private val getFileByIdUseCase: GetFileByIdUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val closeBannerUseCase: CloseBannerUseCase,
    private val mapper: BlockMapper,
    private val analyticsTracker: AnalyticsTracker,
    private val passwordChecker: PasswordChecker,
) : HomeViewModel() {

    /**
     * Every write uses `postValue`, so background coroutines can update it; several posts made
     * before the main thread runs may reach observers as only the last value.
     */
    private val _stateLiveData = MutableLiveData<ViewState>()
    /**
     * Built with default settings (no replay, no extra buffer), so `emit` suspends until every
     * current collector takes the action, and an action emitted while nobody collects is lost.
     */
    private val _actionFlow = MutableSharedFlow<Action>()


    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData

    override val actionFlow: MutableSharedFlow<Action>
        get() = _actionFlow

    /**
     * This is the source of truth: handlers read `selectedItem`, `filePopup` and `passwordDialog`
     * from here, not from the LiveData.
     */
    private var currentState = ViewState()
    /**
     * Attached to most analytics events; it stays `Home` until `setReferer` changes it.
     */
    private var currentReferrer: AppReferrer = AppReferrer.Home
    private var currentScreen: AppScreen.Home = AppScreen.Home
    private var currentRecentSubsection: RecentFilesUIModel.Type = RecentFilesUIModel.Type.RECENT_FILES

    /**
     * Only prints the stack trace; of the calls below, only `getHome` passes it to
     * `executeBackground`.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
    }

    /**
     * `GoToFilePressed` unwraps `selectedItem` here, before any coroutine starts, so it throws at
     * once if no file was chosen through `OnMorePressed`.
     */
    override fun onEvent(event: Event) = when (event) {
        is Event.AddFavorite -> addFavorite(event.file)
        is Event.RemoveFavorite -> removeFavorite(event.file)
        is Event.CloseBannerPressed -> closeBanner(event.banner)
        is Event.GoToFilePressed -> goToFilePressed(currentState.selectedItem!!)
        is Event.SharePressed -> sharePressed(event.file)
        is Event.ToolSelected -> toolSelected(event.tool)
        is Event.RecentToolPressed -> toolPressed(event.tool)
        is Event.OnMorePressed -> openFileOptions(event.file, event.rect)
        is Event.FileClicked -> fileClicked(event.file)
        is Event.RecentSubsectionSelected -> recentSubsectionSelected(event.type)
        is Event.GetHome -> getHome()
        is Event.onDismissPopup -> onDismissPopup()
        is Event.onOptionSelected -> onPopupOptionSelected(event.option, event.rect)
        is Event.onPasswordReady -> onPasswordReady(event.files)
    }

    /**
     * Only the referrer of later analytics events changes; events already sent keep the old one.
     */
    override fun setReferer(referrer: AppReferrer) {
        currentReferrer = referrer
    }

    private fun getHome() {
        // Each call starts a new collection of the home flow; the favorite handlers call it again
        // to refresh after a change.
        executeBackground(
            scope = viewModelScope,
            errorHandler = coroutineExceptionHandler
        ) {
            getHomeUseCase.executeWithBlocks()
                .collect { result -> handleHomeResult(result) }
        }
    }

    private fun handleHomeResult(home: List<Block>) {
        // An empty result is ignored, so the previous blocks and `loading` stay as they were.
        if (home.isEmpty()) return

        // If the mapper drops every block, for example 3 blocks in and none out, `showError`
        // becomes true and `data` is empty.
        val homeList = mapper.mapBlocks(home)
        currentState = currentState.copy(
            loading = false,
            showError = homeList.isEmpty(),
            data = homeList
        )
        postCurrentState()
    }

    private fun addFavorite(file: FileItem) {
        // The analytics event goes first, then the change is stored, then the home data is
        // reloaded so the favorite shows up.
        executeBackground(viewModelScope) {
            // An empty extension is sent as null.
            sendAnalytics(UserAction.SetFavorite(currentScreen, file.extension.takeIf { it.isNotEmpty() }, referrer = currentReferrer))
            addFavoriteUseCase.execute(file.id)
            getHome()
        }
    }

    private fun removeFavorite(file: FileItem) {
        executeBackground(viewModelScope) {
            // Sends the same `SetFavorite` event as adding does, then removes the favorite and
            // reloads.
            sendAnalytics(UserAction.SetFavorite(currentScreen, file.extension.takeIf { it.isNotEmpty() }, referrer = currentReferrer))
            removeFavoriteUseCase.execute(file.id)
            getHome()
        }
    }

    private fun closeBanner(banner: BannerWithImageModel) {
        // Throws if `bannerId` is null; no state is posted and no reload is made here.
        executeBackground(viewModelScope) { closeBannerUseCase.execute(banner.bannerId!!) }
    }

    private fun goToFilePressed(file: FileItem) {
        executeBackground(viewModelScope) {
            sendAnalytics(UserAction.ShowInFolder(currentScreen, currentReferrer))
            // Stops quietly if the file has no parent, the parent cannot be found, or the parent
            // is not a folder; the analytics event has already been sent.
            val parentId = file.parentId ?: return@executeBackground
            val parentFile =
                getFileByIdUseCase.execute(parentId) ?: return@executeBackground
            if (parentFile.isFolder) {
                // The info dialog is closed before navigating; `providerFileId` goes along so the
                // folder screen gets the file's id inside that folder.
                currentState = currentState.copy(infoDialog = false)
                postCurrentState()
                _actionFlow.emit(Action.OpenFolder(parentFile, file.id.providerFileId))
            }
        }
    }

    private fun sharePressed(file: FileItem) {
        executeBackground(viewModelScope) {
            sendAnalytics(UserAction.FileShare(currentScreen, file.extension.takeIf { it.isNotEmpty() }, currentReferrer))
            // The share sheet gets a copy of the file that carries the downloaded local path; the
            // download dialog is closed first.
            getFileAndExecuteAction(file) { path ->
                currentState = currentState.copy(showDownloadDialog = null)
                _stateLiveData.postValue(currentState)
                val copy = file.copy(localFileInfo = LocalFileInfo(path = path))
                _actionFlow.emit(Action.OpenShareOptions(copy))
            }
        }
    }

    private fun toolSelected(tool: Tools) {
        executeBackground(viewModelScope) {
            // Sent with a file count of 1 before checking `selectedItem`, so the event is logged
            // even when no file is selected.
            sendToolEvent(ToolAction.OpenTool(AppScreen.Home, tool.internalName, EventsExtraParams(numberOfFiles = 1), currentReferrer))
            val file = currentState.selectedItem ?: return@executeBackground
            getFileAndExecuteAction(file) { path ->
                currentState = currentState.copy(filePopup = null)
                // This post and the one below may merge into one delivery; the final state has
                // both `filePopup` and `showDownloadDialog` cleared.
                _stateLiveData.postValue(currentState)
                val copy = file.copy(localFileInfo = LocalFileInfo(path))
                currentState = currentState.copy(showDownloadDialog = null)
                postCurrentState()
                _actionFlow.emit(Action.ExecuteTool(tool, FileModel.toFileModel(copy)))
            }
        }
    }

    private fun toolPressed(tool: Tools) {
        // Only navigation: no analytics and no state change.
        executeBackground(viewModelScope) { _actionFlow.emit(Action.OpenTools(tool)) }
    }

    private fun openFileOptions(
        file: FileItem,
        rect: Rect,
    ) {
        executeBackground(viewModelScope) {
            // Flags and options are computed for this one file.
            val flag = FileActionsFlag.getFileItemActionFlags(listOf(file))
            val options = ContextualOptionsProvider.getHomeOptions(flag, listOf(file))
            // The popup is anchored at `rect`, and the file is kept as `selectedItem` for the
            // option, tool and info handlers that follow.
            currentState = currentState.copy(
                filePopup = FilePopup(rect, options),
                selectedItem = file
            )
            _stateLiveData.postValue(currentState)
        }
    }

    private fun onPopupOptionSelected(option: ContextualAction, rect: Rect) {
        executeBackground(viewModelScope) {
            // With no selected file, neither the popup state nor the chosen action changes.
            currentState.selectedItem ?: return@executeBackground
            // The popup state is updated first; each handler below then starts its own background
            // work.
            handleSelection(option, rect)
            when (option) {
                is ContextualAction.ShareAction -> sharePressed(currentState.selectedItem!!)
                is ContextualAction.FavoriteAction -> addFavorite(currentState.selectedItem!!)
                is ContextualAction.RemoveFavoriteAction -> removeFavorite(currentState.selectedItem!!)
                is ContextualAction.GoToFolder -> goToFilePressed(currentState.selectedItem!!)
                is ContextualAction.Info -> onMetadataPressed(currentState.selectedItem!!)
                else -> {}
            }
        }
    }

    private fun handleSelection(option: ContextualAction, rect: Rect) {
        // Tools keep the popup open and add a second level anchored at the option's `rect`; every
        // other option closes the popup.
        if (option is ContextualAction.ToolsAction) {
            val selectedItem = currentState.selectedItem!!
            val model = listOf(selectedItem).map(FileModel.Companion::toFileModel)
            val groupedTools = ToolsModelProvider.getToolsWithSectionsByType(model)
            val tools = mutableListOf<Tools>()
            // Joins the tool lists of all sections into one list, in section order.
            groupedTools.forEach { tools.addAll(it.second) }
            currentState = currentState.copy(
                filePopup = currentState.filePopup?.copy(tools = tools, secondLevelRect = rect)
            )
        } else {
            currentState = currentState.copy(
                filePopup = null
            )
        }
        _stateLiveData.postValue(currentState)
    }

    private fun onDismissPopup() {
        executeBackground(viewModelScope) {
            // Closes every overlay at once: popup, info dialog and password dialog.
            currentState = currentState.copy(filePopup = null, infoDialog = false, passwordDialog = null)
            _stateLiveData.postValue(currentState)
        }
    }

    private fun fileClicked(file: FileItem) {
        // Analytics runs on the caller's thread, before the coroutine starts.
        sendAnalytics(UserAction.OpenFile(currentScreen, file.extension.takeIf { it.isNotEmpty() }, currentReferrer))
        executeBackground(viewModelScope) {
            // Folders open without any download; files are first made local and then checked for a
            // password.
            if (file.isFolder) _actionFlow.emit(Action.OpenFolder(file))
            else getFileAndExecuteAction(file) { path ->
                currentState = currentState.copy(showDownloadDialog = null)
                _stateLiveData.postValue(currentState)
                val copy = file.copy(localFileInfo = LocalFileInfo(path))
                openOrShowPasswordDialog(copy)
            }
        }
    }

    private suspend fun openOrShowPasswordDialog(file: FileItem) {
        try {
            // On the path from `fileClicked`, `localFileInfo` was just set from the downloaded
            // path.
            if (passwordChecker.documentNeedsPassword(file.localFileInfo!!.path)) {
                currentState = currentState.copy(passwordDialog = file)
                postCurrentState()
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            _actionFlow.emit(Action.OpenFile(file))
            return
        }

        try {
            // If this emit throws, it is tried once more in the catch; a second failure
            // propagates.
            _actionFlow.emit(Action.OpenFile(file))
        } catch (ex: Exception) {
            ex.printStackTrace()
            _actionFlow.emit(Action.OpenFile(file))
        }
    }

    /**
     * Runs `action` only on a `Path` result, once per such emission. While the file is updating or
     * downloading, `showDownloadDialog` is set so the UI can show progress. On either error, `showDownloadDialog` is
     * cleared and `action` is never called.
     */
    private suspend fun getFileAndExecuteAction(file: FileItem, action: suspend (String) -> Unit) {
        // Suspends until the flow completes, so a caller's code placed after this call waits for
        // the whole download sequence.
        getFileToOpenUseCase.execute(file.id)
            .collect { result ->
                when (result) {
                    is OpenFileResult.Updating, is OpenFileResult.Downloading -> {
                        currentState = currentState.copy(showDownloadDialog = file.name)
                        _stateLiveData.postValue(currentState)
                    }
                    is OpenFileResult.DownloadError, is OpenFileResult.Error -> {
                        currentState = currentState.copy(showDownloadDialog = null)
                        _stateLiveData.postValue(currentState)
                    }
                    is OpenFileResult.Path -> {
                        action(result.path)
                    }
                }
            }
    }

    private fun onMetadataPressed(file: FileItem) {
        // Only opens the info dialog; `onDismissPopup` or `goToFilePressed` closes it.
        currentState = currentState.copy(infoDialog = true)
        postCurrentState()
    }

    private fun onPasswordReady(files: Map<FileId, String>) {
        executeBackground(viewModelScope) {
            try {
                // Throws if no password dialog is pending; the catch below swallows it.
                val file = currentState.passwordDialog!!
                // The password is looked up by file id; if the map has no entry, the file opens
                // with a null password.
                val password = files[file.id]
                // The dialog is cleared before the open action is emitted.
                currentState = currentState.copy(passwordDialog = null)
                postCurrentState()
                val action: Action = Action.OpenFile(file.copy(password = password))
                _actionFlow.emit(action)
            } catch (ex: Exception) {
                // Without a pending password dialog the file is simply not opened
            }
        }
    }

    private fun recentSubsectionSelected(type: RecentFilesUIModel.Type) {
        currentRecentSubsection = type
        // Exhaustive over the enum, so a new subsection type needs its own chip type here before
        // this compiles.
        val chipType = when (type) {
            RecentFilesUIModel.Type.RECENT_FILES -> UserAction.ChipClick.ChipType.Downloaded
            RecentFilesUIModel.Type.RECENT_OPENED -> UserAction.ChipClick.ChipType.Opened
            RecentFilesUIModel.Type.RECENT_PROCESSED -> UserAction.ChipClick.ChipType.Processed
        }
        sendAnalytics(UserAction.ChipClick(currentScreen, chipType))
    }

    private fun postCurrentState() {
        _stateLiveData.postValue(currentState)
    }

    private fun sendAnalytics(action: UserAction) {
        analyticsTracker.trackUserEvent(action)
    }

    private fun sendToolEvent(action: ToolAction) {
        analyticsTracker.trackToolEvent(action)
    }
}
