/*
 * Decides whether the old scanner directory should be migrated. It returns false once the app
 * manager reports the migration as done, when the directory is absent or empty, or when it holds
 * only files. It returns true only if it has a subdirectory.
 */
package com.android.domain.usecases.scanner

import com.android.domain.AppManager
import com.android.domain.PathsProvider
import java.io.File

class ShouldMakeScannerMigrationImpl(
    private val pathsProvider: PathsProvider,
    private val appManager: AppManager
) : ShouldMakeScannerMigration {

    override suspend fun execute(): Boolean {
        val scannerMigrated = appManager.scannerMigrated()
        if (scannerMigrated) return false
        val oldScannerDirectory = File(pathsProvider.getOldScannerPath())
        // list() returns null on an I/O error, and that case is treated like an empty directory.
        val hasFilesOrDirectory = oldScannerDirectory.exists()
                && !oldScannerDirectory.list().isNullOrEmpty()
        if (!hasFilesOrDirectory) return false
        return oldScannerDirectory.listFiles()?.find {
            it.isDirectory
        } != null
    }
}
