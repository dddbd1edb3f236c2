/*
 * This decides whether a tool may run on a set of files under per-tool limits. It looks up the
 * limit whose tool field equals the tool's internalName. It refuses when no limit exists, when the
 * total size in megabytes is above mb, or when the file count is above files.
 */
package com.android.ilovepdf.utils

import com.android.domain.models.LimitDomainModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools

object LimitCheckerUtil {

    fun canExecuteTool(
        tool: Tools,
        filesToProcess: List<FileModel>,
        limits: List<LimitDomainModel>
    ): Boolean {
        val currentLimit = limits.firstOrNull { it.tool == tool.internalName }
            ?: return false //If couldn't find limits for tool
        if (filesSizeExceeded(currentLimit.mb, filesToProcess)) {
            return false
        }
        return !numberOfFilesExceeded(currentLimit.files, filesToProcess.size)
    }

    private fun filesSizeExceeded(limit: Int, files: List<FileModel>): Boolean {
        val fileSizes = files.map { fileModel -> fileModel.size }
        // Sizes are treated as bytes. For example, files of 3 MiB and 2.5 MiB sum to 5767168
        // bytes, and 5767168 / 1048576 gives 5.5, which exceeds a limit of 5.
        val totalSize = fileSizes.sum() / MEGABYTES.toFloat()
        // A total exactly equal to the limit is allowed, and so is a file count equal to its
        // limit.
        return limit < totalSize
    }

    private fun numberOfFilesExceeded(limit: Int, numberOfFiles: Int) = numberOfFiles > limit

    private const val MEGABYTES = 1024 * 1024
}
