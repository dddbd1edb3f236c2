/*
 * Exports a source document to a chosen target format. It checks whether the user may run the
 * tool, converts through the tool manager's result flow if the target needs it, and copies the
 * result into the output folder under a name that is not already taken. For image exports it then
 * expands a zip archive into a folder. export guards against overlapping requests and runs
 * performExport on the IO dispatcher. Progress and errors go to a state flow, and completion or
 * premium prompts go out as one-off actions. Cleanup of temporary files runs in a finally block,
 * even on cancellation.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.lifecycle.viewModelScope
import com.android.common.models.Result
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.UnzipUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Office
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfToImageMode
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.io.copyRecursively
import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.io.extension
import kotlin.io.nameWithoutExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ToolExportViewModelImpl(
    private val toolManager: ToolManager,
    private val canExecuteToolUseCase: CanExecuteToolUseCase,
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    private val incrementToolUsesUseCase: IncrementToolUsesUseCase,
    private val unzipUseCase: UnzipUseCase,
) : ToolExportViewModel() {

    /**
     * Holds the processing flag, progress, active request id and error resource.
     */
    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> = _stateFlow.asStateFlow()

    /**
     * Has no replay, so an action emitted while nobody collects is dropped.
     */
    private val _actionFlow = MutableSharedFlow<Action>()
    override val actionFlow: SharedFlow<Action> = _actionFlow.asSharedFlow()

    override fun export(request: ToolExportRequest) {
        // A request whose id matches the last active id is refused even after it finished, so the
        // same request is not exported twice.
        if (_stateFlow.value.isProcessing || _stateFlow.value.activeRequestId == request.id) return

        // Replacing the whole state clears any earlier error and progress.
        _stateFlow.value = ViewState(activeRequestId = request.id, isProcessing = true, progress = 0)

        viewModelScope.launch {
            try {
                when (val outcome = withContext(Dispatchers.IO) { performExport(request) }) {
                    is ExportOutcome.Completed -> {
                        _stateFlow.value =
                            _stateFlow.value.copy(isProcessing = false, progress = 100)
                        _actionFlow.emit(
                            Action.Completed(
                                outputPath = outcome.output.absolutePath, target = request.target
                            )
                        )
                    }

                    is ExportOutcome.PremiumRequired -> {
                        _stateFlow.value = _stateFlow.value.copy(isProcessing = false)
                        _actionFlow.emit(Action.PremiumRequired(outcome.tool))
                    }
                }
            } catch (e: CancellationException) {
                _stateFlow.value = _stateFlow.value.copy(isProcessing = false)
                throw e
            } catch (_: Throwable) {
                _stateFlow.value = _stateFlow.value.copy(
                    isProcessing = false, errorMessageResourceId = R.string.something_went_wrong
                )
            }
        }
    }

    override fun dismissError() {
        _stateFlow.value = _stateFlow.value.copy(errorMessageResourceId = null)
    }

    /**
     * Premium tools need premium, and premium users are always allowed. For everyone else the
     * answer comes from canExecuteToolUseCase.
     */
    private suspend fun canExecute(tool: Tools): Boolean {
        val isPremium = getIsPremiumUseCase.execute()
        return when {
            tool.isPremium && !isPremium -> false
            isPremium -> true
            else -> canExecuteToolUseCase.execute()
        }
    }

    private suspend fun performExport(request: ToolExportRequest): ExportOutcome {
        // Both are read in the finally block to decide which temporary output may be deleted.
        var convertedOutput: File? = null
        var savedOutput: File? = null
        return try {
            val original = File(request.sourcePath)
            check(original.exists())
            // Eligibility is checked for taskTool, not for conversionTool.
            if (!canExecute(request.target.taskTool)) return ExportOutcome.PremiumRequired(request.target.taskTool)

            var exportSource = original
            // Targets without a conversion tool copy the original file directly.
            request.target.conversionTool?.let { tool ->
                val output = convert(request, tool) { progress ->
                    _stateFlow.value = _stateFlow.value.copy(progress = progress)
                }
                convertedOutput = output
                exportSource = output
            }

            savedOutput = saveExportToOutputFolder(exportSource, request)
            val finalOutput =
                if (request.target == ToolExportTarget.IMAGE) unzipImageArchiveIfNeeded(savedOutput!!)
                else savedOutput!!
            // Points at the unzipped folder when one was made, so the cleanup comparison matches
            // the final output.
            savedOutput = finalOutput
            // Converted exports were already counted in convert at TaskFinished, so only
            // unconverted ones are counted here.
            if (request.target.conversionTool == null) incrementToolUsesUseCase.execute()
            ExportOutcome.Completed(finalOutput)
        } finally {
            // NonCancellable lets cleanup finish even when the export coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.IO) {
                // The conversion download is removed unless it is the saved output or the source
                // itself. Canonical paths are compared so different spellings of the same path
                // match.
                convertedOutput?.let { temporary ->
                    if (temporary.canonicalFile != savedOutput?.canonicalFile && temporary.canonicalFile != File(
                            request.sourcePath
                        ).canonicalFile
                    ) temporary.deleteRecursively()
                }
                // The request's temporary directory is removed whatever the outcome.
                request.temporaryDirectoryPath?.let { File(it).deleteRecursively() }
            }
        }
    }

    private suspend fun convert(
        request: ToolExportRequest, tool: Tools, onProgress: (Int) -> Unit
    ): File {
        var downloaded: String? = null
        var finished = false
        // Collection ends when the flow completes, or earlier when Error or TaskCancelled throws
        // out of it. For the progress mapping: 0 becomes 5, 50 becomes 50*90/100+5 = 50, and 100
        // becomes 95. Values outside 0..100 are clamped first.
        toolManager.executeTool(tool, createConversionRequest(request)).collect { result ->
            when (result) {
                // Tool progress is mapped into the 5..95 range
                is TaskResult.TaskProgress -> onProgress(result.progress.coerceIn(0, 100) * 90 / 100 + 5)
                is TaskResult.DownloadedPath -> downloaded = result.path
                is TaskResult.Error -> throw result.exception
                is TaskResult.TaskCancelled -> throw CancellationException("Export cancelled")
                // The flag makes a repeated TaskFinished count only one use.
                TaskResult.TaskFinished -> if (!finished) {
                    incrementToolUsesUseCase.execute()
                    finished = true
                }

                else -> Unit
            }
        }
        // A flow that ends without TaskFinished, or without any downloaded path, is treated as a
        // failure.
        if (!finished) throw IllegalStateException()
        return File(downloaded ?: throw IllegalStateException())
    }

    /**
     * Maps the target to SDK parameters, naming the output after outputBaseName. PDF has no
     * conversion parameters and throws.
     */
    private fun createConversionRequest(request: ToolExportRequest): Params {
        val source = listOf(request.sourcePath)
        val params = when (request.target) {
            ToolExportTarget.IMAGE -> PdfToImageParams(filePaths = source).apply {
                mode = PdfToImageMode.PAGES
                outputFilename = request.outputBaseName
            }

            ToolExportTarget.WORD -> PdfToOfficeParams(filePaths = source).apply {
                convertTo = Office.WORD
                outputFilename = request.outputBaseName
            }

            ToolExportTarget.POWERPOINT -> PdfToOfficeParams(filePaths = source).apply {
                convertTo = Office.POWER_POINT
                outputFilename = request.outputBaseName
            }

            ToolExportTarget.EXCEL -> PdfToOfficeParams(filePaths = source).apply {
                convertTo = Office.EXCEL
                outputFilename = request.outputBaseName
            }

            ToolExportTarget.PDF -> throw IllegalArgumentException(
                "PDF export does not require a conversion tool"
            )
        }
        // The password is set only on the first file entry, and only if the params expose files.
        params.files?.firstOrNull()?.password = request.password
        return params
    }

    private fun saveExportToOutputFolder(source: File, request: ToolExportRequest): File {
        require(source.exists()) { "The converted file could not be found" }
        val output = File(request.outputDirectoryPath)
        check(output.isDirectory) { "The output folder is unavailable" }

        // For an image directory the extension is empty so the folder keeps the bare name. Office
        // targets fall back to a default when the source has none, and PDF always uses pdf.
        val extension = when (request.target) {
            ToolExportTarget.IMAGE -> if (source.isDirectory) "" else source.extension
            ToolExportTarget.WORD -> source.extension.ifBlank { "docx" }
            ToolExportTarget.POWERPOINT -> source.extension.ifBlank { "pptx" }
            ToolExportTarget.EXCEL -> source.extension.ifBlank { "xlsx" }
            ToolExportTarget.PDF -> "pdf"
        }
        val destinationName =
            if (extension.isBlank()) request.outputBaseName else "${request.outputBaseName}.$extension"
        val destination = uniqueExportDestination(
            output, request.outputBaseName, destinationName, extension
        )
        // Both copies refuse to overwrite by default; uniqueExportDestination picks a name that
        // did not exist when checked.
        return if (source.isDirectory) {
            source.copyRecursively(destination)
            destination
        } else {
            source.copyTo(destination)
        }
    }

    /**
     * Example: if "Report.pdf" exists the result is "Report (1).pdf", then "Report (2).pdf" and so
     * on. A base name like "Report (3)" is stripped to "Report" first, giving "Report (1).pdf".
     */
    private fun uniqueExportDestination(
        directory: File, baseName: String, requestedName: String, extension: String
    ): File {
        val firstChoice = File(directory, requestedName)
        if (!firstChoice.exists()) return firstChoice
        // Removes one trailing " (n)" so numbering does not nest into "Report (3) (1)".
        val basePdfName = baseName.replace(Regex(" \\(\\d+\\)$"), "")
        val suffix = if (extension.isBlank()) "" else ".$extension"
        var index = 1
        while (true) {
            val candidate = File(directory, "$basePdfName ($index)$suffix")
            if (!candidate.exists()) return candidate
            index++
        }
    }

    private suspend fun unzipImageArchiveIfNeeded(imageExport: File): File {
        // Directories and files that are not zip archives are returned unchanged.
        if (!imageExport.isFile || !imageExport.extension.equals("zip", ignoreCase = true)) return imageExport
        val parent = checkNotNull(imageExport.parentFile) { "Unable to locate the exported images folder" }
        val destination =
            FileNameUtilImpl().getFolderWithRightName(File(parent, imageExport.nameWithoutExtension))
        // Only the destination folder's name is passed to unzipUseCase. The directory check
        // afterwards confirms the folder appeared where expected.
        when (val result = unzipUseCase.execute(imageExport.absolutePath, destination.name)) {
            is Result.Success -> {
                if (!destination.isDirectory) throw IllegalStateException()
                // The archive is deleted after extraction so only the folder remains; the result
                // of the delete is ignored.
                imageExport.delete()
                return destination
            }

            is Result.Error -> throw result.exception
        }
    }

    /**
     * Only the two normal results are modelled here; failures travel as exceptions up to export.
     */
    private sealed class ExportOutcome {
        data class Completed(val output: File) : ExportOutcome()
        data class PremiumRequired(val tool: Tools) : ExportOutcome()
    }
}
