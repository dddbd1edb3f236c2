/*
 * Increments the tool-use count in the settings repository on the IO dispatcher. execute suspends
 * until that call returns.
 */
package com.android.domain.usecases

import com.android.domain.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncrementToolUsesUseCaseImpl(private val repository: SettingsRepository):
    IncrementToolUsesUseCase {
    override suspend fun execute()= withContext(Dispatchers.IO){
        repository.incrementToolUsesCount()
    }
}
