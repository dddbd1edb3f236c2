/*
 * Declares the domain contract for app settings, the contact form, purchases, usage limits, NPS
 * polls and locally kept tool usage. The first five members return a Flow of DomainResult, so
 * callers collect it and branch on the result. The recent-tool and counter members return plain
 * values or bare Flows with no DomainResult wrapper.
 */
package com.android.domain

import com.android.common.models.polls.Poll
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.ContactFormDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SettingsDomainModel
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    suspend fun getSettings(): Flow<DomainResult<SettingsDomainModel>>
    suspend fun sendContactForm(params: ContactFormDomainModel): Flow<DomainResult<Unit>>
    suspend fun validatePurchase(purchase: PurchaseDomainModel): Flow<DomainResult<Unit>>
    suspend fun restorePurchases(purchase: PurchaseDomainModel): Flow<DomainResult<AuthDomainModel>>
    suspend fun getLimits(type: String): Flow<DomainResult<List<LimitDomainModel>>>
    /**
     * Unlike the calls above, this returns the Poll directly and may return null; userId may also
     * be null.
     */
    suspend fun getUserNps(isPremium: Boolean, isRegistered: Boolean, userId: String?): Poll?
    suspend fun npsInteraction(pollId: String, userId: String)
    suspend fun deleteNpsInteraction(userId: String)
    suspend fun storeRecentTool(toolName: String)
    suspend fun getRecentTools(): List<String>
    suspend fun observeRecentTools(): Flow<List<String>>
    suspend fun incrementToolUsesCount()
    suspend fun getToolUsesCount(): Flow<Int>
    suspend fun incrementScannerUsesCount()
    suspend fun getScannerUsesCount(): Flow<Int>

}
