/*
 * Runs a tool's steps in order as a cold flow, turning their results and progress into TaskResult
 * emissions. Each step gets its own TaskStepEmitter, and all steps share one TaskContext. The
 * emitter's callbacks scale each step's progress by its weight into an overall percentage. The
 * flow ends on an exception, a password request, or Stop.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class TaskPipeline(
    private val tool: Tool,
    private val steps: List<TaskStep>,
) {

    fun execute(params: Params): Flow<TaskResult> = flow {
        params.tool = tool.value

        val context = TaskContext(tool = tool, params = params)
        val executableSteps = steps.filter { step -> step.shouldExecute(context) }
        val totalProgressWeight = executableSteps.sumOf { step -> step.progressWeight }
        var completedProgressWeight = 0

        for (step in executableSteps) {
            // Reset for each step and set by the result callback, so the loop can stop once this
            // step returns.
            var passwordNeeded = false
            val stepEmitter = TaskStepEmitter(
                emitResult = { result ->
                    if (result is TaskResult.PasswordNeeded) {
                        passwordNeeded = true
                        emit(result)
                    } else if (result is TaskResult.Error && result.exception.isPasswordNeeded()) {
                        passwordNeeded = true
                        emit(TaskResult.PasswordNeeded(context.params))
                    } else {
                        emit(result)
                    }
                },
                emitProgress = { stepProgress ->
                    val overallProgress = if (totalProgressWeight == 0) {
                        // With zero total weight the step's percentage passes through unchanged;
                        // otherwise it is weighted, e.g. weights 2 and 3 with the first done and
                        // the second at 50 give (200 + 150) / 5 = 70.
                        stepProgress
                    } else {
                        ((completedProgressWeight * 100) + (step.progressWeight * stepProgress)) / totalProgressWeight
                    }
                    emit(TaskResult.TaskProgress(overallProgress.coerceIn(0, 100)))
                },
            )

            val result = try {
                step.execute(context, stepEmitter)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                if (exception.isPasswordNeeded()) {
                    stepEmitter.emit(TaskResult.PasswordNeeded(context.params))
                } else {
                    stepEmitter.emit(TaskResult.Error(exception))
                }
                return@flow
            }

            // A password request ends the flow even when the step returned Continue.
            if (passwordNeeded) return@flow

            when (result) {
                TaskStepResult.Continue -> {
                    completedProgressWeight += step.progressWeight
                }
                TaskStepResult.Stop -> return@flow
            }
        }
    }
}
