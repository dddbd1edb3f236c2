/*
 * Increments the scanner-use count in the settings repository, running the call on the IO
 * dispatcher and then resuming in the caller's context.
 */
package com.android.domain.usecases

import com.android.domain.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncrementScannerUsesUseCaseImpl(private val repository: SettingsRepository) : IncrementScannerUsesUseCase {
    override suspend fun execute() = withContext(Dispatchers.IO) {
        repository.incrementScannerUsesCount()
    }
}
