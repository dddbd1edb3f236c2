/*
 * Turns the crop tool's result stream into view-model state: progress moves the bar, a downloaded
 * path is stored, and an error ends processing with a generic message. The two refs are owned by
 * the caller, so the saved path and the finished flag persist between emissions and across
 * repeated collections. On finish, processing stops and the stored path is emitted as a completion
 * action, or an error is shown if no path arrived.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.R
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CropPdfConfirmCollector(
    private val viewModel: CropPdfViewModelImpl,
    private val outputPath: Ref.ObjectRef<String?>,
    private val taskFinished: Ref.BooleanRef,
) : FlowCollector<TaskResult> {
    override suspend fun emit(value: TaskResult) {
        when (value) {
            is TaskResult.TaskProgress -> {
                viewModel._stateFlow.value = viewModel._stateFlow.value.copy(
                    progress = value.progress,
                )
            }

            is TaskResult.DownloadedPath -> {
                outputPath.element = value.path
            }

            is TaskResult.Error -> {
                viewModel._stateFlow.value = viewModel._stateFlow.value.copy(
                    isProcessing = false,
                    errorMessageResourceId = R.string.something_went_wrong,
                )
            }

            TaskResult.TaskFinished -> {
                // The shared flag makes the usage counter rise only once, even if TaskFinished
                // arrives more than once.
                if (!taskFinished.element) {
                    viewModel.incrementToolUsesUseCase.execute()
                    taskFinished.element = true
                }
                viewModel._stateFlow.value = viewModel._stateFlow.value.copy(
                    isProcessing = false,
                )
                // This depends on DownloadedPath arriving before TaskFinished. A finish without a
                // path still counts the use but reports an error.
                outputPath.element?.let { path ->
                    viewModel._actionFlow.emit(CropPdfViewModel.Action.Completed(path))
                } ?: run {
                    viewModel._stateFlow.value = viewModel._stateFlow.value.copy(
                        errorMessageResourceId = R.string.something_went_wrong,
                    )
                }
            }

            else -> Unit
        }
    }
}
