/*
 * Serves the home block pages from the injected CacheManager and saves them back to it, passing
 * each call straight through.
 */
package com.android.data.datasource.local

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.data.datasource.CacheManager
import com.android.data.datasource.HomeDataSource

class LocalHomeDataSource (
    private val cacheManager: CacheManager
): HomeDataSource {

    override suspend fun getLocalHome(): List<BlockPageResponse>? {
        // Null from the cache is passed on to the caller unchanged.
        return cacheManager.getHome()
    }

    override suspend fun saveHome(home: List<BlockPageResponse>) {
        cacheManager.addHome(home)
    }
}
