/*
 * Contract for looking up one file by id; the result may be null.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem

interface GetFileByIdUseCase {
    suspend fun execute(fileId: FileId): FileItem?
}
