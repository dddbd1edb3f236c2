/*
 * Declares a suspending use case that runs the scanner migration step.
 */
package com.android.domain.usecases.scanner

interface MakeScannerMigrationUseCase {

    suspend fun execute()
}
