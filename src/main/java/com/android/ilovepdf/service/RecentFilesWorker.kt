/*
 * Scans a list of directories for accepted, non-hidden files, keeps the 50 most recently modified,
 * hands them to the store use case, then broadcasts FINISH_ACTION. The paths are fixed when the
 * worker is built, checkPaths fills the shared recentFiles list, and getOrderedRecentFiles reads
 * it afterwards, so scanning must come first.
 */
package com.android.ilovepdf.service

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.android.domain.usecases.StoreRecentFilesUseCase
import com.android.ilovepdf.utils.PathUtils
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecentFilesWorker(
    val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {
    companion object {
        const val FINISH_ACTION = "com.android.ilovepdf.service.recentFilesWorker.FINISH_ACTION"
    }

    private val storeRecentFilesUseCase: StoreRecentFilesUseCase by inject()
    private val pathsToCheck: List<String>
    /**
     * Filled by checkPath across all scanned directories and read once by getOrderedRecentFiles.
     */
    private val recentFiles = mutableListOf<File>()

    init {
        pathsToCheck = PathUtils.getPathsToCheckRecentFiles(context)
    }

    override suspend fun doWork(): Result {
        try {
            checkPaths()
            storeRecentFilesUseCase.execute(getOrderedRecentFiles())
        } catch (ex: Exception) {
            ex.printStackTrace()
            // A failed scan or store skips the finish broadcast.
            return Result.failure()
        }

        try {
            sendFinishSignal()
            return Result.success()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Reached only when the broadcast throws, so the result is failure even though the files
        // were already stored.
        return Result.failure()
    }

    private fun checkPaths() {
        pathsToCheck.forEach { path ->
            checkPath(path)
        }
    }

    private fun checkPath(path: String) {
        val file = File(path)
        // Only direct children are listed, not subfolders; a plain file or an unreadable folder
        // gives null from listFiles, so the null == false check fails and nothing is added.
        if(file.exists().not()) return

        // Folders marked with .nomedia are skipped; hidden files are ignored
        if (file.listFiles()?.map { it.name.lowercase() }?.contains(".nomedia") == false) {
            recentFiles.addAll(
                file.listFiles() { f ->
                    PathUtils.isAcceptedFile(f.extension) && f.name.startsWith(".").not()
                }?.toList() ?: emptyList()
            )
        }
    }

    private fun getOrderedRecentFiles(): List<File> {
        // Newest first, at most 50: with 120 files found, only the 50 latest modified are stored;
        // with 10, all 10 are.
        return recentFiles.sortedByDescending { it.lastModified() }.take(50)
    }

    private fun sendFinishSignal() {
        val intent = Intent(FINISH_ACTION)
        context.sendBroadcast(intent)
    }
}
