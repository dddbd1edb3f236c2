/*
 * Declares a suspending execute that takes a FileId and returns nothing.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId

interface StoreOpenedFileUseCase {
    suspend fun execute(fileId: FileId)
}
