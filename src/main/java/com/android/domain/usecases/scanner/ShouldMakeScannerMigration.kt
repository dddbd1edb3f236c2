/*
 * Contract for a suspending check that says whether scanner migration should run.
 */
package com.android.domain.usecases.scanner

interface ShouldMakeScannerMigration {
    suspend fun execute(): Boolean
}
