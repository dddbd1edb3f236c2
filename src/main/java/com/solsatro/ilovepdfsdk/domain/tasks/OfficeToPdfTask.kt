/*
 * Specializes Task for Tool.OFFICE_TO_PDF, passing the repository and download manager straight to
 * Task and overriding nothing except the tool getter.
 */
package com.solsatro.ilovepdfsdk.domain.tasks

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.usecases.Task
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.params.Tool

internal class OfficeToPdfTask(
    repository: ILovePDFRepository,
    downloadManager: DownloadManager
) : Task(repository, downloadManager) {
    override val tool: Tool get() = Tool.OFFICE_TO_PDF
}
