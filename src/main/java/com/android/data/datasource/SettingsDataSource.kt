package com.android.data.datasource

import com.android.common.models.polls.Poll
import com.android.data.models.AuthDataModel
import com.android.data.models.ContactFormDataModel
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.PurchaseDataModel
import com.android.data.models.SettingsDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Limits, settings, use counters, purchases, contact form and NPS. The remote source serves the
 * server calls and the local one the stored values; as in UserDataSource, every member has a
 * do-nothing default, so an implementation overrides only the calls it serves.
 */
interface SettingsDataSource {

    suspend fun getLimits(type: String): Flow<DataResult<List<LimitDataModel>>> = flow { }

    suspend fun getLocalLimits(): List<LimitDataModel>? = null

    suspend fun storeLimits(limitsResult: DataResult<List<LimitDataModel>>) {}

    suspend fun getSettings(): Flow<DataResult<SettingsDataModel>> = flow { }

    suspend fun getLocalSettings(): SettingsDataModel? = null

    suspend fun storeSettings(settingsResult: DataResult<SettingsDataModel>) {}

    suspend fun resetToolUses() {}

    suspend fun getToolUsesCount(): Int = 0

    suspend fun getScannerUsesCount(): Int = 0

    suspend fun incrementToolUsesCount() {}

    suspend fun incrementScannerUsesCount() {}

    suspend fun storeRecentTool(toolName: String) {}

    suspend fun getRecentTools(): List<String> = emptyList()

    suspend fun observeRecentTools(): Flow<List<String>> = flow { }

    suspend fun validatePurchase(purchase: PurchaseDataModel): Flow<DataResult<Unit>> = flow { }

    suspend fun restorePurchase(purchase: PurchaseDataModel): Flow<DataResult<AuthDataModel>> = flow { }

    suspend fun sendContactForm(params: ContactFormDataModel): Flow<DataResult<Unit>> = flow { }

    suspend fun getUserNPS(isPremium: Boolean, isRegistered: Boolean, userId: String?): Poll? = null

    suspend fun npsInteraction(pollId: String, userId: String?) {}

    suspend fun deleteNpsInteraction(userId: String?) {}
}
