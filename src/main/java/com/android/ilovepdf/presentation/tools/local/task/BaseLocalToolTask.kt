package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context

import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.utils.PathUtils
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Base class for all local tool tasks.
 *
 * Runs the common task lifecycle:
 * 1. Parameter validation
 * 2. Input file validation
 * 3. Output preparation (single file or output directory)
 * 4. File processing (delegated to subclass)
 * 5. Status reporting (PROCESSING, download path, PROCESSED, finished)
 * 6. Error handling (cancellation, password-protected files, other errors)
 *
 * @param context Android context for file operations
 * @param fileNameUtil Utility for resolving output file names
 */
abstract class BaseLocalToolTask<P : Params>(
    val context: Context,
    private val fileNameUtil: FileNameUtil,
) : LocalToolTask {

    /**
     * Template method for task execution.
     *
     * Implements the common task lifecycle:
     * 1. Validation phase
     * 2. Processing phase (delegated to subclasses)
     * 3. Status reporting phase
     *
     * Runs on the IO dispatcher; errors are emitted as results instead of being thrown,
     * except cancellation, which is emitted and then rethrown.
     *
     * @param params Task configuration parameters (cast to specific type by subclasses)
     * @return Flow of TaskResult with processing status, progress, file paths, or error information
     */
    override suspend fun executeTask(params: Params): Flow<TaskResult> = flow {
        // A failing cast happens before any status is emitted, so the collector receives only an
        // Error.
        val typedParams = castParams(params)

        // Emit processing status
        emit(TaskResult.TaskStatus(Status.PROCESSING))

        val inputPaths = getInputPaths(typedParams)

        if (inputPaths.isEmpty()) {
            // Thrown after PROCESSING has been emitted, so the collector sees PROCESSING followed
            // by an Error result from the catch below, and no output directory is created.
            throw IllegalArgumentException("No input files were provided for $type")
        }

        // Validate inputs
        validateParams(typedParams)
        // Every input is checked before the output structure is created, so one missing or
        // non-file path fails the whole task before anything is written.
        validateInputFiles(inputPaths)

        // Create output structure
        val output = createOutput(inputPaths, typedParams)

        // Let subclass process the files
        processFiles(typedParams, inputPaths, output).collect { result ->
            emit(result)
        }

        // Emit result path and finish
        emit(TaskResult.DownloadedPath(output.resultPath))

        // These delays are suspension points, so a cancellation arriving here is still handled by
        // the cancellation branch below.
        delay(500)
        emit(TaskResult.TaskStatus(Status.PROCESSED))

        delay(100)
        emit(TaskResult.TaskFinished)
    }.catch { throwable ->
        when (throwable) {
            is CancellationException -> {
                emit(TaskResult.TaskCancelled)
                // Rethrown after emitting so cancellation still reaches the collecting coroutine;
                // swallowing it would end the flow as if it had completed normally.
                throw throwable
            }

            is PasswordNeededException -> {
                // Returns the original, uncast params with the result.
                emit(TaskResult.PasswordNeeded(params))
            }

            is Exception -> {
                emit(TaskResult.Error(throwable))
            }

            else -> {
                // Throwables that are not Exceptions, such as Errors, are wrapped in a
                // RuntimeException before being emitted.
                emit(TaskResult.Error(RuntimeException(throwable)))
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Cast the generic Params to the specific type expected by this task.
     * Each subclass implements the cast to its own params type.
     */
    protected abstract fun castParams(params: Params): P

    /**
     * Extract input file paths from parameters.
     * Can be overridden by subclasses for custom file selection logic.
     *
     * @param params Task parameters
     * @return List of input file paths paired with their passwords
     */
    protected open fun getInputPaths(params: P): List<Pair<String, String?>> =
        params.files!!.map { it.path!! to it.password }

    /**
     * Validate task-specific parameters.
     * Override this method to add custom parameter validation.
     *
     * @param params Task parameters
     * @throws IllegalArgumentException if parameters are invalid
     */
    protected open suspend fun validateParams(params: P) {
        // Default implementation - no specific validation
    }

    /**
     * createOutput calls this only when there is exactly one input.
     */
    protected open fun getOutputFileName(inputPath: String, params: P): String {
        // Default implementation - use input file name
        return File(inputPath).name
    }

    /**
     * Create the expected output structure based on input count.
     *
     * @param inputPaths List of input file paths
     * @return TaskOutput with created directories/files
     */
    protected open suspend fun createOutput(
        inputPaths: List<Pair<String, String?>>,
        params: P,
    ): TaskOutput {
        val outputDir = createTaskOutputDirectory()

        // One input maps to a single output file, while two or more share one new "output" folder
        // inside the output directory.
        return if (inputPaths.size == 1) {
            val outFile = File(outputDir, getOutputFileName(inputPaths.first().first, params))
            val newFile = fileNameUtil.getFileWithRightName(outFile)
            TaskOutput.SingleFile(newFile)
        } else {
            val outputFolder = File(outputDir, "output")
            val newFile = fileNameUtil.getFileWithRightName(outputFolder)
            // Only this branch makes anything on disk; the single-file branch creates no file.
            newFile.mkdir()
            TaskOutput.MultipleFiles(newFile)
        }

    }

    /**
     * Process the actual files. Must be implemented by subclasses.
     *
     * @param params Task parameters (properly typed by sub-classes)
     * @param inputPaths List of input file paths
     * @param output Created task output structure
     * @return Flow of TaskResult for progress updates and completion
     */
    protected abstract fun processFiles(
        params: P,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput,
    ): Flow<TaskResult>

    /**
     * Validate that all input paths exist and are files.
     *
     * @param inputPaths List of input file paths
     * @throws IllegalArgumentException if any input file doesn't exist or is not a file
     */
    private fun validateInputFiles(inputPaths: List<Pair<String, String?>>) {
        inputPaths.forEach { inputPath ->
            val file = File(inputPath.first)
            // require throws IllegalArgumentException, which the catch turns into an Error result.
            require(file.exists()) { "Input file does not exist: ${inputPath.first}" }
            require(file.isFile) { "Input path is not a file: ${inputPath.first}" }
        }
    }

    /**
     * Create output directory
     *
     * @return Output directory path
     */
    private fun createTaskOutputDirectory(): File {
        return File(PathUtils.getOutputPath(context)).let { outDir ->
            if (!outDir.exists()) {
                // mkdirs also creates any missing parent directories.
                outDir.mkdirs()
            }
            outDir
        }
    }
}
