package com.solsatro.ilovepdfsdk.params

/**
 * Class representing the results of the task.
 */
sealed class TaskResult {
    /**
     * Single file processed.
     */
    data class SingleFileProcessed(
        val inputPath: String,
        val outputPath: String,
        val processedTime: Long
    ) : TaskResult()

    /**
     * Single error packed.
     */
    data class SingleFileError(val path: String, val exception: Exception? = null, val code: Int? = null) : TaskResult()

    /**
     * Valid path for the file downloaded on [path].
     */
    data class DownloadedPath(val path: String) : TaskResult()

    /**
     * Task Finished.
     */
    object TaskFinished : TaskResult()

    /**
     * Task Cancelled.
     */
    object TaskCancelled : TaskResult()

    /**
     * Password needed for a file of the task described by [params].
     */
    data class PasswordNeeded(val params: Params) : TaskResult()

    /**
     * General error when processing a task.
     */
    data class Error(val exception: Exception) : TaskResult()

    /**
     * Task progress callback.
     */
    data class TaskProgress(val progress: Int) : TaskResult()

    /**
     *  Status of the task together with a list of warnings.
     */
    data class TaskStatus(val status: Status, val warnings: List<TaskWarning> = emptyList()) : TaskResult()

    /**
     *  Warning reported for a file of the task.
     */
    data class TaskWarning(val serverFilename: String?, val filename: String?, val error: String?)
}
