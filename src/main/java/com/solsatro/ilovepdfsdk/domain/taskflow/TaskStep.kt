/*
 * Contract for one pipeline step: its progress weight, its work, and whether it runs.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

internal interface TaskStep {
    val progressWeight: Int

    suspend fun execute(
        context: TaskContext,
        emitter: TaskStepEmitter,
    ): TaskStepResult

    fun shouldExecute(context: TaskContext): Boolean = true
}
