/*
 * Hands the whole list to FilesRepository.storeFiles in one call; an empty list is forwarded as
 * well, with no filtering.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository

import java.io.File

internal class SaveFilesForSearchUseCaseImpl(private val filesRepository: FilesRepository) : SaveFilesForSearchUseCase {

    override suspend fun execute(files: List<File>) {
        filesRepository.storeFiles(files)
    }
}
