/*
 * Declares a suspending execute with no arguments and no result.
 */
package com.android.domain.usecases

interface StoreAppStartedUseCase {
    suspend fun execute()
}
