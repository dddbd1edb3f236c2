/*
 * Contract for resolving a path to a FileItem that is never null.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileItem

interface GetFileByPathUseCase {
    suspend fun execute(path: String): FileItem
}
