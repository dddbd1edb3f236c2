/*
 * Declares a suspending action that stores a list of files for search.
 */
package com.android.domain.usecases

import java.io.File

interface SaveFilesForSearchUseCase {

    suspend fun execute(files: List<File>)
}
