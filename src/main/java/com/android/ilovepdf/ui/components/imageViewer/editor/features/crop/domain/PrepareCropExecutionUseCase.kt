/*
 * Picks the image file a crop should start from. With no pending edits it returns the snapshot's
 * source URI unchanged; otherwise it exports the edited image into a new PNG from the temp store
 * and returns that path both as input and as temporary. Any thrown failure, including a rethrown
 * export error, turns into an Error result instead of propagating.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import com.android.ilovepdf.ui.components.imageViewer.editor.export.ImageExportManager
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data.ToolExecutionTempFileStore
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot

class PrepareCropExecutionUseCase(
    private val exportManager: ImageExportManager,
    private val tempFileStore: ToolExecutionTempFileStore
) {
    suspend operator fun invoke(snapshot: EditorExportSnapshot): PrepareCropExecutionResult =
        runCatching {
            // Unchanged images need no export, so no temporary file is created and
            // temporaryInputPath stays null.
            if (!snapshot.hasPendingChanges) {
                return@runCatching PrepareCropExecutionResult.Success(
                    inputPath = snapshot.sourceUri.toString(),
                    temporaryInputPath = null
                )
            }

            val preparedFile = tempFileStore.createOutputFile(snapshot.sourcePath, "crop", "png")
            when (val result = exportManager.exportToFile(snapshot.toExportRequest(), preparedFile)) {
                is ImageExportResult.Success -> PrepareCropExecutionResult.Success(
                    inputPath = preparedFile.absolutePath,
                    temporaryInputPath = preparedFile.absolutePath
                )

                is ImageExportResult.Error -> throw result.throwable
            }
        }.getOrElse { PrepareCropExecutionResult.Error(it) }
}
