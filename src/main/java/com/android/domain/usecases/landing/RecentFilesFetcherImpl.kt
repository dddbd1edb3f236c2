/*
 * Gathers three groups of recent files, in a fixed order: newest downloads (with the welcome file
 * first when one exists), recently opened files from the repository, and newest processed files.
 * Each group comes from its own private suspend method. A failed folder listing shortens or
 * empties its group instead of dropping the whole result.
 */
package com.android.domain.usecases.landing

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.PathsProvider
import com.android.domain.WelcomeFileProvider
import com.android.domain.models.RecentFiles

class RecentFilesFetcherImpl(
    private val repository: FilesRepository,
    private val pathsProvider: PathsProvider,
    private val welcomeFileProvider: WelcomeFileProvider,
) : RecentFilesFetcher {

    /**
     * The order of the add calls sets the group order, RECENT_FILES, RECENT_OPENED,
     * RECENT_PROCESSED. Each group is added even when its list is empty, so a returned result has
     * three entries.
     */
    override suspend fun getRecent(): List<RecentFiles> {
        val result = mutableListOf<RecentFiles>()

        result.add(
            RecentFiles(
                RecentFiles.Type.RECENT_FILES, getRecentFiles()
            )
        )
        result.add(
            RecentFiles(
                RecentFiles.Type.RECENT_OPENED, getRecentOpenedFiles()
            )
        )
        result.add(
            RecentFiles(
                RecentFiles.Type.RECENT_PROCESSED, getProcessedFiles()
            )
        )

        return result
    }

    private suspend fun getRecentFiles(): List<FileItem> {
        val result = mutableListOf<FileItem>()

        welcomeFileProvider.getWelcomeFile()?.let {
            // The welcome file's favorite flag is refreshed from the repository before listing,
            // and the file sits ahead of the downloads.
            it.state.isFavorite = repository.isFavorite(it.id)
            result.add(it)
        }

        // If listing the downloads folder fails, only the welcome file (or nothing) is returned.
        val files = when (val filesResult = repository.getFiles(FileId(providerFileId = pathsProvider.getDownloadsPath()))) {
            is Result.Error -> return result
            is Result.Success -> filesResult.data
        }

        // Folders are dropped, the newest by creation date come first, and the rest are capped at
        // FILES_LIMIT. The welcome file is extra, so up to 21 items can result.
        result.addAll(files.items.filter { !it.isFolder }
            .sortedByDescending { it.creationDate }
            .take(FILES_LIMIT))

        return result
    }

    private suspend fun getRecentOpenedFiles(): List<FileItem> {
        return repository.getRecentOpenedFiles()
    }

    private suspend fun getProcessedFiles(): List<FileItem> {
        val processedFilesPath = pathsProvider.getProcessedFilesPath()
        val files = when (val filesResult = repository.getFiles(FileId.fromLocalPath(processedFilesPath), 0)) {
            is Result.Error -> emptyList()
            is Result.Success -> filesResult.data.items
        }

        // Archives are not shown among processed files
        val archiveExtensions = setOf("ZIP", "7Z", "RAR")
        // The extension check uses uppercase, so "zip" and "Zip" are excluded too. With 25
        // eligible files, only the 20 newest are kept.
        return files.filter { !it.isFolder && it.extension.uppercase() !in archiveExtensions }
            .sortedByDescending { it.creationDate }
            .take(FILES_LIMIT)
    }

    companion object {
        private const val FILES_LIMIT = 20
    }
}
