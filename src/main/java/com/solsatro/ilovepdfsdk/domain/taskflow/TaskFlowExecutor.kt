/*
 * Runs a tool by building a pipeline from four steps, listed in the order start, upload, process
 * and download, and exposes the run as a flow of task results. The start, upload and process steps
 * share one repository. Uploads go through an upload manager wrapped around that repository, and
 * the download step uses the injected download manager.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.taskflow.steps.DownloadTaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.steps.ProcessTaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.steps.StartTaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.steps.UploadFilesStep
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadManager
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool
import kotlinx.coroutines.flow.Flow

internal class TaskFlowExecutor(
    private val repository: ILovePDFRepository,
    private val downloadManager: DownloadManager,
) {
    fun execute(
        tool: Tool,
        params: Params,
    ): Flow<TaskResult> =
        TaskPipeline(
            tool,
            listOf<TaskStep>(
                StartTaskStep(repository),
                UploadFilesStep(UploadManager(repository)),
                ProcessTaskStep(repository),
                DownloadTaskStep(downloadManager),
            ),
        ).execute(params)
}
