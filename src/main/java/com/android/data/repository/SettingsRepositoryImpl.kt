/*
 * Serves settings and usage limits local-first: the local SettingsDataSource is read, and only
 * when it returns null is the remote one collected, with each remote result written back locally
 * before being emitted. Data-layer DataResult values pass through DataToDomainMapper to become
 * DomainResult values, and domain inputs go through DomainToDataMapper before remote calls. Usage
 * counters and recent tools touch only the local source, while purchases, contact forms and NPS
 * calls go to the remote one. Restoring purchases also writes the returned user and their limits
 * to local storage before mapping.
 */
package com.android.data.repository

import com.android.common.models.polls.Poll
import com.android.data.datasource.SettingsDataSource
import com.android.data.datasource.UserDataSource
import com.android.data.mapper.DataToDomainMapper
import com.android.data.mapper.DomainToDataMapper
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.LimitsDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.domain.SettingsRepository
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.ContactFormDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SettingsDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class SettingsRepositoryImpl(
    private val remoteDataSource: SettingsDataSource,
    private val localDataSource: SettingsDataSource,
    private val localUserDataSource: UserDataSource,
    private val mapper: DataToDomainMapper,
    private val domainToDataMapper: DomainToDataMapper
) : SettingsRepository {
    /**
     * The cache check runs inside the flow builder, so it happens each time the flow is collected,
     * not when getLimits is called.
     */
    override suspend fun getLimits(type: String): Flow<DomainResult<List<LimitDomainModel>>> =
        flow {

            val localLimits = localDataSource.getLocalLimits()

            if (localLimits == null)
                // Every remote emission is passed to storeLimits as received, Error included, and
                // then mapped and emitted.
                remoteDataSource.getLimits(type)
                    .collect { result ->
                        localDataSource.storeLimits(result)
                        emit(getLimitsDomainResult(result))
                    }
            else
                emit(mapper.mapLimitsDataResultToDomainResult(DataResult.Success(localLimits)))
        }

    private fun getLimitsDomainResult(dataResult: DataResult<List<LimitDataModel>>): DomainResult<List<LimitDomainModel>> =
        mapper.mapLimitsDataResultToDomainResult(dataResult)

    override suspend fun getSettings(): Flow<DomainResult<SettingsDomainModel>> =
        flow {

            val localSettings = localDataSource.getLocalSettings()

            if (localSettings == null)
                // Unlike limits, a remote Error is first swapped for default settings, so on this
                // path storeSettings and the mapper only ever receive a Success.
                remoteDataSource.getSettings().collect { result ->
                    val resultToEmit = getSettingsToEmit(result)
                    localDataSource.storeSettings(resultToEmit)
                    emit(mapper.mapSettingsDataToDomainResult(resultToEmit))
                }
            else
                emit(mapper.mapSettingsDataToDomainResult(DataResult.Success(localSettings)))

        }

    /**
     * Error becomes Success(getDefaultSettings()), and Success passes through unchanged, so
     * callers of getSettings never see a settings error from here.
     */
    private fun getSettingsToEmit(result: DataResult<SettingsDataModel>): DataResult<SettingsDataModel> {
        return when (result) {
            is DataResult.Error -> DataResult.Success(getDefaultSettings())
            is DataResult.Success -> result
        }
    }

    /**
     * Both tiers allow 5 uses; the bulk window is 60 * 60 = 3600 and the premium window is 7 * 24
     * * 60 * 60 = 604800, in the same units as expiration.
     */
    private fun getDefaultSettings(): SettingsDataModel = SettingsDataModel(
        toolUses = LimitsDataModel(usesByTime = 5, expiration = 60 * 60L),
        scannerUses = LimitsDataModel(usesByTime = 5, expiration = 7 * 24 * 60 * 60L)
    )

    /**
     * The count is read only when the flow is collected and is emitted once.
     */
    override suspend fun getToolUsesCount(): Flow<Int> =
        flow { emit(localDataSource.getToolUsesCount()) }

    override suspend fun getScannerUsesCount(): Flow<Int> =
        flow { emit(localDataSource.getScannerUsesCount()) }

    /**
     * Increments go only to the local source; nothing here reports them remotely.
     */
    override suspend fun incrementToolUsesCount() =
        localDataSource.incrementToolUsesCount()

    override suspend fun incrementScannerUsesCount() =
        localDataSource.incrementScannerUsesCount()

    override suspend fun validatePurchase(purchase: PurchaseDomainModel): Flow<DomainResult<Unit>> {
        // Mapping runs when validatePurchase is called, before the returned flow is collected.
        val dataPurchase = domainToDataMapper.mapDomainPurchase(purchase)

        return remoteDataSource.validatePurchase(dataPurchase).map {
            // Any successful payload is dropped, so callers learn only success or the error's
            // exception.
            when (it) {
                is DataResult.Error -> DomainResult.Error(it.exception)
                is DataResult.Success -> DomainResult.Success(Unit)
            }
        }
    }

    override suspend fun restorePurchases(purchase: PurchaseDomainModel): Flow<DomainResult<AuthDomainModel>> {
        val dataPurchase = domainToDataMapper.mapDomainPurchase(purchase)

        return remoteDataSource.restorePurchase(dataPurchase).map {
            // Only a Success writes anything locally; limits are stored before the user, and an
            // Error goes straight to mapApiDataAuth.
            if (it is DataResult.Success) {
                storeUserLimits(DataResult.Success(it.data.user))
                localUserDataSource.storeUser(DataResult.Success(it.data.user))
            }
            mapper.mapApiDataAuth(it)
        }
    }

    /**
     * Writes only when the result is Success and the user's limits are non-null; otherwise nothing
     * is stored and earlier cached limits stay as they were.
     */
    private suspend fun storeUserLimits(result: DataResult<UserDataModel>) {
        if (result is DataResult.Success) {
            result.data.limits?.let {
                localDataSource.storeLimits(DataResult.Success(it))
            }
        }
    }

    override suspend fun sendContactForm(params: ContactFormDomainModel): Flow<DomainResult<Unit>> {
        val dataParams = domainToDataMapper.mapContactFormParams(params)
        // Like validatePurchase, the remote payload is reduced to Unit on success and to the
        // exception on error.
        return remoteDataSource.sendContactForm(dataParams).map {
            when (it) {
                is DataResult.Error -> DomainResult.Error(it.exception)
                is DataResult.Success -> DomainResult.Success(Unit)
            }
        }
    }

    override suspend fun storeRecentTool(toolName: String) =
        localDataSource.storeRecentTool(toolName)

    /**
     * Returns one snapshot of the stored list, while observeRecentTools gives a flow from the same
     * local source.
     */
    override suspend fun getRecentTools(): List<String> = localDataSource.getRecentTools()

    override suspend fun observeRecentTools(): Flow<List<String>> =
        localDataSource.observeRecentTools()

    /**
     * The tier flags and a possibly null user id go straight to the remote source, and the
     * returned Poll may be null.
     */
    override suspend fun getUserNps(
        isPremium: Boolean,
        isRegistered: Boolean,
        userId: String?
    ): Poll? = remoteDataSource.getUserNPS(isPremium, isRegistered, userId)

    /**
     * Both NPS writes go only to the remote source, and nothing is cached locally.
     */
    override suspend fun npsInteraction(pollId: String, userId: String) =
        remoteDataSource.npsInteraction(pollId, userId)

    override suspend fun deleteNpsInteraction(userId: String) =
        remoteDataSource.deleteNpsInteraction(userId)
}
