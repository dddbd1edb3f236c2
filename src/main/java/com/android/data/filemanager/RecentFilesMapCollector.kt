/*
 * Converts each upstream list of path strings into one success result of file models for the
 * downstream collector, combining existing recent paths with extra files supplied by the manager.
 */
package com.android.data.filemanager

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

internal class RecentFilesMapCollector(
    private val downstream: FlowCollector<DataResult.Success<List<FileDataModel>>>,
    private val filesManager: FilesManagerImpl,
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        // Existence is checked at every emission, so deleted paths are dropped rather than mapped.
        val recentFilesList = value
            .filter { path ->
                File(path).exists()
            }.map { path ->
                filesManager.mapFile(File(path))
            }

        // Extra files skip the existence check applied to recent paths.
        val extraRecentFilesList = filesManager
            .extraFilesManager
            .getExtraFilesForRecentFiles()
            .map { file ->
                filesManager.mapFile(file)
            }

        // Extra files come first, followed by the existing recent files
        val finalList = ArrayList<FileDataModel>()
        finalList.addAll(extraRecentFilesList)
        finalList.addAll(recentFilesList)

        downstream.emit(
            value = DataResult.Success(data = finalList),
        )
    }
}
