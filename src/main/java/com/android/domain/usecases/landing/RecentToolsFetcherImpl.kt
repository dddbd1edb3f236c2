/*
 * Implements RecentToolsFetcher by passing both calls straight to SettingsRepository, so the
 * recent tools list and its updates both come from the settings store.
 */
package com.android.domain.usecases.landing

import com.android.domain.SettingsRepository
import kotlinx.coroutines.flow.Flow

class RecentToolsFetcherImpl(
    private val settingsRepository: SettingsRepository, 
): RecentToolsFetcher {
    override suspend fun getRecentTools(): List<String> {
        return settingsRepository.getRecentTools()
    }

    override suspend fun observeRecentTools(): Flow<List<String>> {
        return settingsRepository.observeRecentTools()
    }
}
