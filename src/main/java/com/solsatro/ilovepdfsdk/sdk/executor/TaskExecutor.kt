package com.solsatro.ilovepdfsdk.sdk.executor

import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool

import kotlinx.coroutines.flow.Flow

/**
 * Orchestrates execution of a concrete [Params] instance for a given [Tool].
 * Implementations resolve the correct task and stream its [TaskResult]s.
 */
internal interface TaskExecutor {
    /**
     * TaskExecutorImpl reports an unmatched tool as one TaskResult.Error emission rather than
     * throwing.
     */
    suspend fun executeTask(tool: Tool, params: Params): Flow<TaskResult>
}
