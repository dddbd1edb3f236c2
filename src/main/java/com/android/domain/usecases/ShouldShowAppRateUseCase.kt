/*
 * Declares a suspending query whose Flow emits whether the app rate dialog should show.
 */
package com.android.domain.usecases

import kotlinx.coroutines.flow.Flow

interface ShouldShowAppRateUseCase {
    suspend fun execute(): Flow<Boolean>
}
