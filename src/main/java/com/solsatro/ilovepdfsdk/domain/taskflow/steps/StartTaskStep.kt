/*
 * Starts a remote task for the context's tool, collects the repository's result stream, and stores
 * the returned task id and server in the shared context params. On an error, or when no result
 * arrives, it emits an error and stops the flow. Otherwise it reports a started status at zero
 * progress and lets later steps run.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow.steps

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskContext
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepEmitter
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepResult
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult

internal class StartTaskStep(private val repository: ILovePDFRepository) : TaskStep {

    /**
     * Zero weight, so this step adds nothing to the overall progress.
     */
    override val progressWeight: Int = 0

    override fun shouldExecute(context: TaskContext): Boolean {
        return context.shouldStartNewTask
    }

    override suspend fun execute(context: TaskContext, emitter: TaskStepEmitter): TaskStepResult {
        var taskDataResult: Pair<String, String>? = null
        var exception: Exception? = null

        // The stream is collected to completion, and a later Success or Error overwrites an
        // earlier one.
        repository.startTask(context.tool.value).collect { result ->
            when (result) {
                is DomainResult.Success -> {
                    taskDataResult = Pair(result.data.taskId, result.data.server)
                }
                is DomainResult.Error -> {
                    exception = result.exception
                }
                is DomainResult.Progress -> {}
            }
        }

        // An error wins even if a Success also arrived.
        exception?.let { e ->
            emitter.emit(TaskResult.Error(e))
            return TaskStepResult.Stop
        }

        val taskData = taskDataResult
        // This covers a stream that ends with only Progress events or with nothing at all.
        if (taskData == null) {
            val error = IllegalStateException("The task could not be started")
            emitter.emit(TaskResult.Error(error))
            return TaskStepResult.Stop
        }

        context.params.task = taskData.first
        context.params.serverUrl = taskData.second
        context.params.tool = context.tool.value

        emitter.status(Status.STARTED)
        emitter.progress(0)

        return TaskStepResult.Continue
    }
}
