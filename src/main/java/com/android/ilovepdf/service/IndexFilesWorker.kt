/*
 * Indexes searchable files under the storage root into the search store as a WorkManager
 * background job. doWork runs a breadth-first walk on the IO dispatcher. A queue of directories is
 * drained, subdirectories are added to the queue, and accepted files are collected into a list
 * that is saved through the injected use case every 1,000 entries. Coroutine cancellation is
 * rethrown, while any other exception becomes a failure result.
 */
package com.android.ilovepdf.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.android.data.utils.ExtensionUtils
import com.android.domain.usecases.SaveFilesForSearchUseCase
import com.android.ilovepdf.utils.PathUtils
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IndexFilesWorker (context: Context, params: WorkerParameters) :
    KoinComponent,
    CoroutineWorker(context, params) {

    private val storeFilesForSearchUseCase: SaveFilesForSearchUseCase by inject()

    /**
     * Counts the files passed to the use case so far in this worker instance; only
     * insertBatchIntoDatabase changes it.
     */
    private var totalFiles = 0

    override suspend fun doWork(): Result {
        return try {
            withContext(Dispatchers.IO) {
                indexFilesInBatches(File(PathUtils.getRootPath()))
            }
            Result.success()
        } catch (exception: CancellationException) {
            // This is rethrown rather than turned into a failure so that cancellation keeps
            // propagating through the coroutine and WorkManager.
            throw exception
        } catch (exception: Exception) {
            Result.failure()
        }
    }

    /**
     * Scans the filesystem with an explicit queue and persists matching files in bounded batches,
     * checking for cancellation and stop requests between directories and files.
     */
    private suspend fun indexFilesInBatches(directory: File) {
        val directories = ArrayDeque<File>().apply { add(directory) }
        val batchFiles = mutableListOf<File>()

        while (directories.isNotEmpty()) {
            coroutineContext.ensureActive()
            // isStopped is WorkManager's stop flag, and returning here skips the final flush at
            // the end, so files still held in batchFiles are not saved.
            if (isStopped) return

            val currentDirectory = directories.poll() ?: continue
            // Directories are checked when they leave the queue, not when they enter it, so the
            // root directory passes through the same filter.
            if (!shouldScanDirectory(currentDirectory)) {
                continue
            }

            safeListFiles(currentDirectory).forEach { file ->
                coroutineContext.ensureActive()
                if (isStopped) return

                if (file.isFile && ExtensionUtils.isAcceptedFile(file)) {
                    batchFiles.add(file)
                    // With a limit of 1,000, the 1,000th accepted file triggers a save and the
                    // list is cleared, so the 1,001st file starts a new batch.
                    if (batchFiles.size >= DATABASE_BATCH_SIZE) {
                        insertBatchIntoDatabase(batchFiles)
                        batchFiles.clear()
                    }
                } else if (file.isDirectory) {
                    directories.add(file)
                }
            }
        }

        // This saves the remainder that is smaller than a full batch; for example, 2,350 accepted
        // files end up as batches of 1,000, 1,000 and 350.
        if (batchFiles.isNotEmpty()) {
            insertBatchIntoDatabase(batchFiles)
        }
    }

    /**
     * listFiles() may return null or throw on protected directories; those are treated as empty
     * so the rest of the tree is still scanned.
     */
    private fun safeListFiles(directory: File): Array<out File> {
        return runCatching { directory.listFiles() }.getOrNull().orEmpty()
    }

    /**
     * Skips missing, unreadable and hidden directories as well as Android's app-owned storage trees.
     */
    private fun shouldScanDirectory(directory: File): Boolean {
        if (!directory.exists() || !directory.isDirectory || !directory.canRead()) return false
        if (directory.name.startsWith(".")) return false
        return !isRestrictedAndroidDirectory(directory)
    }

    private fun isRestrictedAndroidDirectory(directory: File): Boolean {
        // Backslashes are turned into slashes so the suffix check matches paths written with
        // either separator.
        val normalizedPath = directory.path.replace('\\', '/')
        // Only these directories themselves match. Their subdirectories are never reached, because
        // the matched directory is never listed.
        return normalizedPath.endsWith("/Android/data") ||
            normalizedPath.endsWith("/Android/obb")
    }

    private suspend fun insertBatchIntoDatabase(files: List<File>) {
        storeFilesForSearchUseCase.execute(files)
        totalFiles += files.size
    }

    companion object {

        const val UNIQUE_WORK_NAME = "INDEX_FILES_WORKER"
        private const val DATABASE_BATCH_SIZE = 1_000

    }
}
