/*
 * Decides whether a tool may run: premium users always may, and other users only while their
 * stored use count is below the allowed total from settings.
 */
package com.android.domain.usecases

import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.first

class CanExecuteToolUseCaseImpl(
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository
) : CanExecuteToolUseCase {
    override suspend fun execute(): Boolean {
        // Only the first emitted local user is read; a null user or a null or false premium flag
        // falls through to the count check.
        userRepository.getLocalUserFlow().first()?.let { user ->
            if (user.premium == true) return true
        }
        val totalUses = getTotalUses()
        // Example: with 5 allowed uses, counts 0 to 4 return true, and 5 or more return false.
        return settingsRepository.getToolUsesCount().first() < totalUses
    }

    // Falls back to 5 uses when the settings could not be loaded
    private suspend fun getTotalUses(): Int =
        settingsRepository.getSettings().first().let {
            when (it) {
                is DomainResult.Error -> 5
                is DomainResult.Success -> it.data.toolUses.usesByTime
            }
        }
}
