/*
 * Declares a lookup of the ProcessBadge for a file and tool; it always returns a non-null badge.
 */
package com.android.ilovepdf.utils

import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge
import com.android.ilovepdf.presentation.tools.Tools

interface ToolProcessedToolProvider {
    fun getProcessedBadge(
        fileId: FileId,
        tool: Tools
    ) : ProcessBadge
}
