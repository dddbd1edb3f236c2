/*
 * Lists SharePoint sites, with or without a file id; both defaults throw NotImplementedError until
 * overridden.
 */
package com.android.domain.usecases.cloud

import com.android.common.file_manager.FileId
import com.android.common.models.FileSite

interface GetSharePointSitesUseCase {
    suspend fun execute(): List<FileSite> = TODO()
    suspend fun execute(fileId: FileId): List<FileSite> = TODO()
}
