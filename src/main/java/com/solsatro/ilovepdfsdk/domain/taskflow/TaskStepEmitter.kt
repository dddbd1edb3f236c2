/*
 * Wraps the pipeline's callbacks so a step can emit results, statuses and progress; statuses go
 * through the same result callback, and progress is clamped to 0–100 before the pipeline weights
 * it.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult

internal class TaskStepEmitter(
    private val emitResult: suspend (TaskResult) -> Unit,
    private val emitProgress: suspend (Int) -> Unit,
) {
    suspend fun emit(result: TaskResult) {
        emitResult(result)
    }

    suspend fun status(status: Status) {
        emit(TaskResult.TaskStatus(status))
    }

    suspend fun progress(progress: Int) {
        emitProgress(progress.coerceIn(0, 100))
    }
}
