/*
 * Declares home block loading, as a PageResponse or as a local list, plus saving; every default
 * returns null or does nothing.
 */
package com.android.data.datasource

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.models.PageResponse

interface HomeDataSource {
    suspend fun getHome(): PageResponse<BlockPageResponse>? {
        return null
    }

    suspend fun getLocalHome(): List<BlockPageResponse>? {
        return null
    }

    suspend fun saveHome(home: List<BlockPageResponse>) {
    }
}
