/*
 * Picks the task whose tool equals the requested Tool and returns that task's result flow, or a
 * one-item error flow when no task matches. Candidate tasks are built fresh on each call, all
 * sharing the same repository and download manager. The match from the latest call stays readable
 * through task.
 */
package com.solsatro.ilovepdfsdk.sdk.executor

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.tasks.CompressImageTask
import com.solsatro.ilovepdfsdk.domain.tasks.CompressTask
import com.solsatro.ilovepdfsdk.domain.tasks.ConvertImageTask
import com.solsatro.ilovepdfsdk.domain.tasks.ImageToPdfTask
import com.solsatro.ilovepdfsdk.domain.tasks.MergeTask
import com.solsatro.ilovepdfsdk.domain.tasks.NumberPagesTask
import com.solsatro.ilovepdfsdk.domain.tasks.OfficeToPdfTask
import com.solsatro.ilovepdfsdk.domain.tasks.PdfToImageTask
import com.solsatro.ilovepdfsdk.domain.tasks.PdfToOfficeTask
import com.solsatro.ilovepdfsdk.domain.tasks.ProtectTask
import com.solsatro.ilovepdfsdk.domain.tasks.RepairPdfTask
import com.solsatro.ilovepdfsdk.domain.tasks.ResizeImageTask
import com.solsatro.ilovepdfsdk.domain.tasks.RotateTask
import com.solsatro.ilovepdfsdk.domain.tasks.SplitTask
import com.solsatro.ilovepdfsdk.domain.tasks.UnlockTask
import com.solsatro.ilovepdfsdk.domain.tasks.WaterMarkTask
import com.solsatro.ilovepdfsdk.domain.usecases.Task
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class TaskExecutorImpl(
    private val tools: List<Task>,
    private val repository: ILovePDFRepository,
    private val downloadManager: DownloadManager
) : TaskExecutor {

    /**
     * Holds the match from the most recent executeTask call, or null if that call found none; each
     * call overwrites it.
     */
    private var _task: Task? = null
    override suspend fun executeTask(
        tool: Tool,
        params: Params
    ): Flow<TaskResult> {
        // find returns the first task in list order whose tool equals the argument, so if two
        // tasks report the same tool, the earlier one wins.
        _task = toolsCanExecute().find { task ->
            task.tool == tool
        }
        // The matching task's flow is returned unchanged; this method adds nothing to it.
        _task?.let {
            return it.execute(params)
        }

        // Cold flow: the error is emitted only when a collector collects it, as the sole item, and
        // then the flow completes.
        return flow {
            emit(TaskResult.Error(Exception("Tool not found")))
        }
    }

    /**
     * Builds sixteen new task objects on every call, so no task instance is reused between
     * executions.
     */
    private fun toolsCanExecute(): List<Task> = listOf(
        CompressTask(repository, downloadManager),
        MergeTask(repository, downloadManager),
        ImageToPdfTask(repository, downloadManager),
        PdfToImageTask(repository, downloadManager),
        PdfToOfficeTask(repository, downloadManager),
        OfficeToPdfTask(repository, downloadManager),
        NumberPagesTask(repository, downloadManager),
        UnlockTask(repository, downloadManager),
        ProtectTask(repository, downloadManager),
        WaterMarkTask(repository, downloadManager),
        RotateTask(repository, downloadManager),
        SplitTask(repository, downloadManager),
        CompressImageTask(repository, downloadManager),
        ConvertImageTask(repository, downloadManager),
        ResizeImageTask(repository, downloadManager),
        RepairPdfTask(repository, downloadManager)
    )

    /**
     * Read-only view of _task, reflecting whichever executeTask call ran last.
     */
    val task: Task?
        get() = _task
}
