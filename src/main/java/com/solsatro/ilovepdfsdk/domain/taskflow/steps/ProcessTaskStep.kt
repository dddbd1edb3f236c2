/*
 * Runs the processing stage of a task flow. It first checks that the context holds a task and a
 * server URL, then reports PROCESSING and calls the repository's process endpoint. Every outcome
 * is turned into emitted results. A success status stores the download filename on the shared
 * context and returns Continue. Every other path emits a result and returns Stop.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow.steps

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskContext
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepEmitter
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepResult
import com.solsatro.ilovepdfsdk.domain.taskflow.isPasswordNeeded
import com.solsatro.ilovepdfsdk.domain.utils.UrlUtils
import com.solsatro.ilovepdfsdk.exception.ApiResponseException
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.exception.PdfAConversionException
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlin.sequences.filterIsInstance
import kotlin.sequences.firstOrNull

internal class ProcessTaskStep(
    private val repository: ILovePDFRepository
) : TaskStep {

    override val progressWeight: Int = 30

    override suspend fun execute(
        context: TaskContext,
        emitter: TaskStepEmitter
    ): TaskStepResult {
        val task = context.params.task
        val serverUrl = context.params.serverUrl
        // Both values are required before calling the service, so a missing one ends the flow with
        // an error and no request is made.
        if (task == null || serverUrl == null) {
            emitter.emit(TaskResult.Error(IllegalStateException("The task is missing processing information")))
            return TaskStepResult.Stop
        }

        emitter.status(Status.PROCESSING)

        // Only PasswordNeededException is caught here, so any other thrown exception propagates
        // out of execute.
        val processResult = try {
            repository.processTask(UrlUtils.getCompleteUrl(serverUrl, "process"), context.params)
        } catch (error: PasswordNeededException) {
            // The params are handed back with the result so the caller can supply a password and
            // retry.
            emitter.emit(TaskResult.PasswordNeeded(context.params))
            return TaskStepResult.Stop
        }

        return when (processResult) {
            is DomainResult.Success -> handleTaskStatus(context, emitter, processResult.data)
            is DomainResult.Error -> {
                when {
                    // A returned error can also signal a password requirement, and it is handled
                    // the same way as the thrown case.
                    processResult.exception.isPasswordNeeded() -> {
                        emitter.emit(TaskResult.PasswordNeeded(context.params))
                        TaskStepResult.Stop
                    }
                    else -> {
                        // When no matching API error is found in the cause chain, the raw
                        // exception is emitted unchanged.
                        val pdfAConversionException = processResult.exception.toPdfAConversionException()
                        if (pdfAConversionException != null) {
                            emitter.emit(TaskResult.Error(pdfAConversionException))
                        } else {
                            emitter.emit(TaskResult.Error(processResult.exception))
                        }
                        TaskStepResult.Stop
                    }
                }
            }
            is DomainResult.Progress -> {
                // This step expects a final answer, so a progress result is treated as a failure.
                emitter.emit(TaskResult.Error(IllegalStateException("The task returned an incomplete processing result")))
                TaskStepResult.Stop
            }
        }
    }

    private suspend fun handleTaskStatus(
        context: TaskContext,
        emitter: TaskStepEmitter,
        status: TaskStatus
    ): TaskStepResult {
        // Warnings do not stop the flow. For example, "TaskSuccessWithWarnings" with two warnings
        // emits PROCESSED with two TaskWarning entries, then progress 100.
        return if (status.status == "TaskSuccess" || status.status == "TaskSuccessWithWarnings") {
            // This is stored on the shared context so that steps running after this one can read
            // it.
            context.downloadFileName = status.downloadFileName
            val warnings = status.warnings.orEmpty().map { warning ->
                TaskResult.TaskWarning(
                    warning.serverFilename, warning.filename, warning.error
                )
            }
            emitter.emit(TaskResult.TaskStatus(Status.PROCESSED, warnings))
            emitter.progress(100)
            TaskStepResult.Continue
        } else {
            // Any other status string ends the flow, and its text is appended to the error
            // message.
            emitter.emit(TaskResult.Error(Exception("Error processing task: " + status.status)))
            TaskStepResult.Stop
        }
    }

    // Only the first API error in the cause chain is inspected.
    private fun Exception.toPdfAConversionException(): PdfAConversionException? {
        // The result is null unless that error's type is ProcessingError and at least one
        // parameter reports PDFAConversionFailed. Parameters without a server filename are
        // dropped, so the list can be empty even when the exception is created. The original
        // exception is kept as the cause.
        return generateSequence<Throwable>(this) { it.cause }
            .filterIsInstance<ApiResponseException>()
            .firstOrNull()
            ?.takeIf { it.errorType == PROCESSING_ERROR }
            ?.parameters
            ?.filter { it.error == PDFA_CONVERSION_FAILED }
            ?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { it.serverFilename }
            ?.let { serverFilenames ->
                PdfAConversionException(serverFilenames, this)
            }
    }

    private companion object {
        const val PDFA_CONVERSION_FAILED = "PDFAConversionFailed"
        const val PROCESSING_ERROR = "ProcessingError"
    }
}
