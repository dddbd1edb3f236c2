/*
 * Declares a suspending execute that takes a list of files and returns nothing.
 */
package com.android.domain.usecases

import java.io.File

interface StoreRecentFilesUseCase {
    suspend fun execute(files: List<File>)
}
