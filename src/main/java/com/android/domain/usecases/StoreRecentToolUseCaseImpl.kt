/*
 * Clears MemoryHome and then passes the tool name to SettingsRepository.storeRecentTool.
 */
package com.android.domain.usecases

import com.android.domain.SettingsRepository
import com.android.domain.usecases.landing.MemoryHome

class StoreRecentToolUseCaseImpl(
    private val settingsRepository: SettingsRepository
) : StoreRecentToolUseCase {

    override suspend fun execute(toolName: String) {
        // The clear comes first, so it takes effect even if storing fails.
        MemoryHome.clear()
        settingsRepository.storeRecentTool(toolName)
    }
}
