/*
 * Exposes the temp file store's two cleanup operations to the domain layer: deleting one
 * intermediate file by path, and purging stale files at the store's default age.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain

import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data.ToolExecutionTempFileStore

class CleanupToolExecutionTempUseCase(
    private val tempFileStore: ToolExecutionTempFileStore,
) {
    operator fun invoke(path: String?) = tempFileStore.deleteIfExists(path)

    fun purgeStaleFiles() = tempFileStore.purgeStaleFiles()
}
