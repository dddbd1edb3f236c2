/*
 * Reads and writes the app's local cache through two DAOs, converting between data-layer models
 * and database models with the two mappers. Limits and settings are saved with an expiration stamp
 * and read back as null once expired, so callers treat an expired cache like an absent one. Tool
 * and scanner counters live in separate rows. Reading a missing or expired counter resets it to
 * zero with a new expiration taken from the cached settings, and incrementing does nothing until
 * such a row exists. User access covers a guest user created on first request, the stored user and
 * a flow of user changes.
 */
package com.android.ilovepdf.database.store

import com.android.data.datasource.StoreManager
import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.ilovepdf.database.SettingsDao
import com.android.ilovepdf.database.UserDao
import com.android.ilovepdf.database.mapper.DBModelToDataMapper
import com.android.ilovepdf.database.mapper.DataModelToDBModelMapper
import com.android.ilovepdf.database.models.RecentToolDBModel
import com.android.ilovepdf.database.models.ToolUsesDBModel
import com.android.ilovepdf.database.models.UserDBModel
import com.android.ilovepdf.utils.ExpirationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Date

class StoreManagerImpl(
    private val settingsDao: SettingsDao,
    private val userDao: UserDao,
    private val dataToDBMapper: DataModelToDBModelMapper,
    private val dbToDataMapper: DBModelToDataMapper
) : StoreManager {

    /**
     * Returns null when no limits are stored, the list is empty or the stored set has expired, so
     * callers refetch in all three cases.
     */
    override suspend fun getLimits(): List<LimitDataModel>? {
        val limits = settingsDao.queryToolsLimits() ?: return null
        if (limits.isEmpty()) {
            return null
        }
        // Only the first row's expiration is checked, because every row of one batch is written
        // with the same expiration in storeLimits.
        val expiration = limits[0].expiration
        return if (ExpirationUtils.isExpired(expiration)) {
            null
        } else {
            dbToDataMapper.limitsDBModelToDataModel(limits)
        }
    }

    override suspend fun storeLimits(limits: List<LimitDataModel>) {
        val expiration = ExpirationUtils.getExpirationDate()
        settingsDao.storeLimits(
            dataToDBMapper.limitsDataToDBModel(limits, expiration)
        )
    }

    override suspend fun storeSettings(settings: SettingsDataModel) {
        // Settings take their expiration from getExpirationByDay, while limits use
        // getExpirationDate.
        val expiration = ExpirationUtils.getExpirationByDay()
        settingsDao.storeSettings(
            dataToDBMapper.settingsDataToDBModel(
                settings,
                expiration
            )
        )
    }

    override suspend fun getSettings(): SettingsDataModel? {
        val settings = settingsDao.querySettings() ?: return null
        val expiration = settings.dataExpiration
        return if (ExpirationUtils.isExpired(expiration)) {
            null
        } else {
            dbToDataMapper.settingsDBModelToDataModel(settings)
        }
    }

    /**
     * The counter's lifetime comes from the cached settings, so expired or missing settings give a
     * limit of 0.
     */
    override suspend fun resetToolUses() {
        val limit = getSettings()?.toolUses?.expiration ?: 0L
        settingsDao.storeToolUses(
            ToolUsesDBModel(
                timesUsed = 0,
                expiration = ExpirationUtils.getExpiration(limit * 1000)
            )
        )
    }

    override suspend fun getToolUsesCount(): Int {
        val tools = settingsDao.queryToolUses()
        // A missing or expired row is replaced by a fresh zero counter, which also creates the row
        // that incrementUsesCount needs.
        return if (tools == null || ExpirationUtils.isExpired(tools.expiration)) {
            resetToolUses()
            0
        } else {
            tools.timesUsed
        }
    }

    override suspend fun getScannerUsesCount(): Int {
        val tools = settingsDao.queryScannerUses()
        return if (tools == null || ExpirationUtils.isExpired(tools.expiration)) {
            resetScannerUses()
            0
        } else {
            tools.timesUsed
        }
    }

    /**
     * Mirrors resetToolUses but writes row id 2 and reads its lifetime from the scannerUses
     * settings.
     */
    private suspend fun resetScannerUses() {
        val limit = getSettings()?.scannerUses?.expiration ?: 0L
        settingsDao.storeToolUses(
            ToolUsesDBModel(
                // scanner uses are kept in their own row
                id = 2,
                timesUsed = 0,
                expiration = ExpirationUtils.getExpiration(limit * 1000)
            )
        )
    }

    override suspend fun incrementUsesCount() {
        // Does nothing when no counter row exists yet.
        val uses = settingsDao.queryToolUses() ?: return
        uses.apply { timesUsed++ }
        settingsDao.storeToolUses(uses)
    }

    override suspend fun incrementScannerUsesCount() {
        val tools = settingsDao.queryScannerUses() ?: return
        tools.apply { timesUsed++ }
        settingsDao.storeToolUses(tools)
    }

    override suspend fun getGuestUser(): UserDataModel {
        // The guest is created and stored only on the first call, and later calls return the
        // stored row.
        val guest = userDao.queryGuestUser() ?: createGuestUser().also {
            userDao.storeUser(it)
        }
        return dbToDataMapper.userDBModelToDataModel(guest)!!
    }

    private fun createGuestUser(): UserDBModel {
        return UserDBModel(isGuest = true)
    }

    override suspend fun storeUser(user: UserDataModel) {
        userDao.storeUser(dataToDBMapper.userDataToDBModel(user))
    }

    override suspend fun getUser(): UserDataModel? {
        return dbToDataMapper.userDBModelToDataModel(userDao.queryUser())
    }

    override suspend fun removeUser() {
        userDao.deleteUser()
    }

    override suspend fun getUserFlow(): Flow<UserDataModel?> {
        // Each database emission is mapped separately, so a null user row is passed to the mapper
        // rather than filtered out.
        return userDao.getUserFlow().map { userDb ->
            dbToDataMapper.userDBModelToDataModel(userDb)
        }
    }

    override suspend fun storeRecentTool(toolName: String) {
        // The insert runs on the IO dispatcher, and the current time in milliseconds is stored
        // with the tool name.
        withContext(Dispatchers.IO) {
            settingsDao.storeRecentTool(
                RecentToolDBModel(toolName, Date().time)
            )
        }
    }

    /**
     * Only tool names are returned, in the order the DAO gives them, and the stored timestamps are
     * dropped.
     */
    override suspend fun getRecentTools(): List<String> =
        settingsDao.getRecentTools().map { dbModel ->
            dbModel.tool
        }

    override suspend fun observeRecentTools(): Flow<List<String>> {
        return settingsDao.observeRecentTools().map { recentTools ->
            recentTools.map { dbModel ->
                dbModel.tool
            }
        }
    }
}
