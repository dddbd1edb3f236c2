package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.ilovepdf.database.models.RecentToolDBModel
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.ToolUsesDBModel
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for app settings, usage limits, and recent tools.
 *
 * This single DAO handles four related tables:
 * - [SettingsDBModel] (APP_SETTINGS) -- app settings
 * - [ToolLimitsDBModel] (TOOL_LIMITS) -- per-tool limits
 * - [ToolUsesDBModel] (TOOL_USES) -- usage counters with expiration
 * - [RecentToolDBModel] (RECENT_TOOLS) -- most recently used tools
 */
@Dao
interface SettingsDao {

    /**
     * Inserts a list of [ToolLimitsDBModel] entries, replacing any conflicting rows.
     *
     * @param limits Per-tool usage limits to persist
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeLimits(limits: List<ToolLimitsDBModel>)

    /**
     * Inserts or replaces the app settings row.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeSettings(settings: SettingsDBModel)

    /**
     * Inserts or replaces a tool usage counter row.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeToolUses(uses: ToolUsesDBModel)

    /**
     * Retrieves all stored tool usage limits.
     *
     * @return List of all configured limits
     */
    @Query("SELECT * FROM TOOL_LIMITS")
    fun queryToolsLimits(): List<ToolLimitsDBModel>

    /**
     * Retrieves the app settings row with ID = 1.
     *
     * @return The app settings, or null if not yet stored
     */
    @Query("SELECT * FROM APP_SETTINGS WHERE ID = 1")
    fun querySettings(): SettingsDBModel?

    /**
     * Retrieves the general tool usage counter (ID = 1).
     *
     * @return The current tool usage data, or null if never tracked
     */
    @Query("SELECT * FROM TOOL_USES WHERE ID = 1")
    fun queryToolUses(): ToolUsesDBModel?

    /**
     * Retrieves the scanner-specific usage counter (ID = 2).
     *
     * @return The current scanner usage data, or null if never tracked
     */
    @Query("SELECT * FROM TOOL_USES WHERE ID = 2")
    fun queryScannerUses(): ToolUsesDBModel?

    /**
     * Retrieves the 5 most recently used tools, ordered newest first.
     *
     * @return List of up to 5 recent tool entries
     */
    @Query("SELECT * FROM RECENT_TOOLS ORDER BY date DESC LIMIT 5")
    fun getRecentTools(): List<RecentToolDBModel>

    /**
     * Inserts or updates a recently-used tool record.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeRecentTool(tool: RecentToolDBModel)

    /**
     * Observes the 5 most recently used tools as a reactive Flow.
     *
     * @return Flow emitting the updated list whenever `RECENT_TOOLS` changes
     */
    @Query("SELECT * FROM RECENT_TOOLS ORDER BY date DESC LIMIT 5")
    fun observeRecentTools(): Flow<List<RecentToolDBModel>>
}
