/*
 * Declares persisted app state: tool and scanner use counters, settings, limits, the current user
 * and recent tool names. The user can be read once, observed as a Flow, stored or removed.
 * getGuestUser is non-null, while getUser, getSettings and getLimits may return null.
 */
package com.android.data.datasource

import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import kotlinx.coroutines.flow.Flow

interface StoreManager {
    suspend fun incrementUsesCount()

    suspend fun incrementScannerUsesCount()

    suspend fun getToolUsesCount(): Int

    suspend fun getScannerUsesCount(): Int

    suspend fun resetToolUses()

    suspend fun getSettings(): SettingsDataModel?

    suspend fun storeSettings(settings: SettingsDataModel)

    suspend fun getLimits(): List<LimitDataModel>?

    suspend fun storeLimits(limits: List<LimitDataModel>)

    suspend fun getUser(): UserDataModel?

    suspend fun getGuestUser(): UserDataModel

    suspend fun getUserFlow(): Flow<UserDataModel?>

    suspend fun storeUser(user: UserDataModel)

    suspend fun removeUser()

    suspend fun storeRecentTool(toolName: String)

    suspend fun getRecentTools(): List<String>

    suspend fun observeRecentTools(): Flow<List<String>>
}
