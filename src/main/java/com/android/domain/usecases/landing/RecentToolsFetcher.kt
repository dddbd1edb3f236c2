/*
 * Reads the recent tool identifiers once, or as a stream of updates.
 */
package com.android.domain.usecases.landing

import kotlinx.coroutines.flow.Flow

interface RecentToolsFetcher {
    suspend fun getRecentTools(): List<String>
    suspend fun observeRecentTools(): Flow<List<String>>
}
