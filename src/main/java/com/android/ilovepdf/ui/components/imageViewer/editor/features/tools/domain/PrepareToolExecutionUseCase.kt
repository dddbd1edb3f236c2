/*
 * Turns an editor snapshot into the input for a tool launch. With no pending changes, the source
 * file is wrapped directly. Otherwise the edited image is exported to a fresh file from the temp
 * store. That file is both placed in the payload and reported as temporaryInputPath. Any
 * exception, including an export error, becomes PrepareToolExecutionResult.Error instead of
 * propagating.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.components.imageViewer.editor.export.ImageExportManager
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data.ToolExecutionTempFileStore
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolLaunchPayload
import com.android.ilovepdf.utils.PathToFileModelConverter

class PrepareToolExecutionUseCase(
    private val exportManager: ImageExportManager,
    private val tempFileStore: ToolExecutionTempFileStore,
) {
    suspend operator fun invoke(
        tool: Tools,
        snapshot: EditorExportSnapshot,
    ): PrepareToolExecutionResult {
        return runCatching {
            // Looked up inside runCatching, so a failure here also becomes an Error result.
            val extensions = ToolsModelProvider.getExtensionsByTool(tool)
            // Without pending edits the original file is handed over as is.
            if (!snapshot.hasPendingChanges) {
                // This non-local return exits invoke straight from the runCatching lambda, which
                // is allowed because runCatching is inline, so getOrElse never sees this branch.
                return PrepareToolExecutionResult.Success(
                    payload = ToolLaunchPayload(
                        tool = tool,
                        extensions = extensions,
                        files = listOf(PathToFileModelConverter.convertPathToFileModel(snapshot.sourcePath)),
                    ),
                    temporaryInputPath = null,
                )
            }

            // The name comes from the source base name, so photo.png yields
            // photo_tool_<millis>.jpg in the intermediate folder whatever the source extension is.
            val temporaryFile = tempFileStore.createOutputFile(snapshot.sourcePath)
            when (
                val result = exportManager.exportToFile(snapshot.toExportRequest(), temporaryFile)
            ) {
                is ImageExportResult.Success -> {
                    PrepareToolExecutionResult.Success(
                        payload = ToolLaunchPayload(
                            tool = tool,
                            extensions = extensions,
                            files = listOf(
                                PathToFileModelConverter.convertPathToFileModel(temporaryFile.absolutePath)
                            ),
                        ),
                        temporaryInputPath = temporaryFile.absolutePath,
                    )
                }

                is ImageExportResult.Error -> {
                    // Rethrowing sends export failures through the same getOrElse path as
                    // exceptions from lookup, conversion or the file store, so callers handle a
                    // single Error type.
                    throw result.throwable
                }
            }
        }.getOrElse { throwable ->
            PrepareToolExecutionResult.Error(throwable)
        }
    }
}
