/*
 * Closes the tools sheet, clears loading and any dialog, publishes that state, then tells the view
 * to open the chosen tool.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.utils.PathToFileModelConverter

internal suspend fun FilesViewModelImpl.emitOpenTool(
    tool: Tools,
    list: List<String>
) {
    currentState = currentState.copy(
        showToolsOptions = false,
        loading = false,
        currentDialog = null
    )
    postViewState()

    // The raw paths are turned into file models here, so the action carries models rather than
    // strings.
    _actionFlow.emit(
        FilesViewModel.Action.OpenTool(
            tool,
            PathToFileModelConverter.convertPathsToFileModel(paths = list)
        )
    )
}
