/*
 * Fetches a list of file items concurrently through the open-file use case, with at most
 * maxParallel collections running at once, and reports aggregated progress after every state
 * change. Per-file state lives in a concurrent map keyed by provider file id. It is seeded as
 * Queued and moves to Downloading, Done or Failed as flow results arrive, and failures are also
 * recorded in a second map. Once all jobs finish, the final counts choose between onError with the
 * collected errors and action with the finished paths.
 */
package com.android.ilovepdf.presentation.utils.file_manager

import com.android.common.file_manager.FileItem
import com.android.common.models.OpenFileResult
import com.android.domain.usecases.files.GetFileToOpenUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.ConcurrentHashMap

/**
 * Descarga/lee una lista de [FileItem].
 *
 * [action] recibe la lista de paths cuando TODOS terminan ([OpenFileResult.Path]).  Si TODOS fallan se llama a [onError] y NO se ejecuta [action].
 */
suspend fun getFilesAndExecuteAction(getFileToOpenUseCase: GetFileToOpenUseCase, files: List<FileItem>, maxParallel: Int = 3, onProgress: (DownloadProgress) -> Unit, onError: suspend (List<FileDownloadError>) -> Unit,
    action: suspend (List<String>) -> Unit,
) {
    coroutineScope {
        // An empty list returns at once, so neither onError nor action is called.
        if (files.isEmpty()) return@coroutineScope

        // Keys are provider file ids, so items sharing an id share one entry; seeding all as
        // Queued lets every report count the full list.
        val progressById = ConcurrentHashMap<String, FileProgress>()
            .apply { files.forEach { put(it.id.providerFileId, FileProgress.Queued) } }
        val errorsById = ConcurrentHashMap<String, FileDownloadError>()

        fun postAggregatedProgress() {
            val done = progressById.values.count { it is FileProgress.Done }
            val failed = progressById.values.count { it is FileProgress.Failed }
            // The shown name is the first Downloading entry in map iteration order, else the first
            // still-Queued item in input order, else an empty name once nothing is pending.
            val activeFileName =
                progressById.entries.firstOrNull { it.value is FileProgress.Downloading }?.key
                    ?.let { id -> files.find { it.id.providerFileId == id }?.name }
                    ?: files.firstOrNull { progressById[it.id.providerFileId] == FileProgress.Queued }?.name
                    ?: ""
            onProgress(
                DownloadProgress(
                    total = files.size,
                    completed = done,
                    failed = failed,
                    currentName = activeFileName,
                )
            )
        }

        // Writes both maps before reporting, so the failed count and the error list stay in step.
        fun markFailed(file: FileItem, result: OpenFileResult) {
            progressById[file.id.providerFileId] = FileProgress.Failed(result)
            errorsById[file.id.providerFileId] = FileDownloadError(file.id.providerFileId, file.name, result)
            postAggregatedProgress()
        }

        val semaphore = Semaphore(maxParallel)

        // Como máximo maxParallel ficheros se procesan a la vez; cualquier excepción marca el fichero como fallido.
        val jobs =
            files.map { file ->
                async {
                    semaphore.withPermit {
                        try {
                            // A flow that completes without Path or an error leaves its file
                            // Queued or Downloading, counted as neither done nor failed.
                            getFileToOpenUseCase.execute(file.id).collect { result ->
                                when (result) {
                                    is OpenFileResult.Updating, is OpenFileResult.Downloading -> {
                                        progressById[file.id.providerFileId] =
                                            FileProgress.Downloading(result)
                                        postAggregatedProgress()
                                    }

                                    is OpenFileResult.Path -> {
                                        progressById[file.id.providerFileId] = FileProgress.Done(result.path)
                                        postAggregatedProgress()
                                    }

                                    is OpenFileResult.Error, is OpenFileResult.DownloadError -> markFailed(file, result)
                                }
                            }
                        } catch (e: Throwable) {
                            // Catching here keeps one file's exception from cancelling the sibling
                            // async jobs in this scope.
                            markFailed(file, OpenFileResult.Error())
                        }
                    }
                }
            }

        jobs.awaitAll()

        val doneCount = progressById.values.count { it is FileProgress.Done }
        val failedCount = progressById.values.count { it is FileProgress.Failed }

        // With 3 files, 2 failed and 1 done, action gets one path; only all 3 failing reaches
        // onError.
        if (doneCount == 0 && failedCount == files.size) {
            onError(errorsById.values.toList())
        } else {
            // Paths follow input order, not completion order, and skip any file not Done.
            val paths = files.mapNotNull { (progressById[it.id.providerFileId] as? FileProgress.Done)?.path }
            action(paths)
        }
    }
}
