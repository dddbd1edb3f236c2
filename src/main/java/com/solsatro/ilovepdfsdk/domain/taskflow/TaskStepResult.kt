/*
 * Tells the pipeline whether to run the next step or end the flow.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

internal sealed class TaskStepResult {
    object Continue : TaskStepResult()

    object Stop : TaskStepResult()
}
