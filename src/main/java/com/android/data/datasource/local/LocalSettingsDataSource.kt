/*
 * Keeps limits, settings, tool and scanner use counters and the recent-tools list in the injected
 * StoreManager. The two store methods take a DataResult and persist its data only when it is a
 * Success, so an error result leaves the stored values as they were. Every other method forwards
 * straight to the manager.
 */
package com.android.data.datasource.local

import com.android.data.datasource.SettingsDataSource
import com.android.data.datasource.StoreManager
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import kotlinx.coroutines.flow.Flow

internal class LocalSettingsDataSource(
    private val storeManager: StoreManager
) : SettingsDataSource {

    override suspend fun getLocalLimits(): List<LimitDataModel>? {
        return storeManager.getLimits()
    }

    override suspend fun storeLimits(limitsResult: DataResult<List<LimitDataModel>>) {
        // Any result other than Success falls to the empty branch and writes nothing.
        when(limitsResult) {
            is DataResult.Success -> {
                storeManager.storeLimits(limitsResult.data)
            }

            else -> {}
        }
    }

    override suspend fun storeSettings(settingsResult: DataResult<SettingsDataModel>) {
        when(settingsResult) {
            is DataResult.Success -> {
                storeManager.storeSettings(settingsResult.data)
            }

            else -> {}
        }
    }

    override suspend fun getLocalSettings(): SettingsDataModel? {
        return storeManager.getSettings()
    }

    override suspend fun resetToolUses() {
        storeManager.resetToolUses()
    }

    override suspend fun getToolUsesCount(): Int {
        return storeManager.getToolUsesCount()
    }

    override suspend fun getScannerUsesCount(): Int {
        return storeManager.getScannerUsesCount()
    }

    override suspend fun incrementToolUsesCount() {
        // Calls incrementUsesCount, not a tool-specific name; the scanner counter is raised
        // separately through incrementScannerUsesCount.
        storeManager.incrementUsesCount()
    }

    override suspend fun incrementScannerUsesCount() {
        storeManager.incrementScannerUsesCount()
    }

    override suspend fun storeRecentTool(toolName: String) {
        storeManager.storeRecentTool(toolName)
    }

    override suspend fun getRecentTools(): List<String> {
        return storeManager.getRecentTools()
    }

    /**
     * Returns the manager's Flow as is, so collectors see updates as the manager emits them.
     */
    override suspend fun observeRecentTools(): Flow<List<String>> {
        return storeManager.observeRecentTools()
    }
}
