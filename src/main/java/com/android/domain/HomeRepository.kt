/*
 * Declares home content as a Flow that emits lists of BlockPageResponse.
 */
package com.android.domain

import com.android.common.blocks.block_response.BlockPageResponse
import kotlinx.coroutines.flow.Flow

interface HomeRepository {
    suspend fun getHome(): Flow<List<BlockPageResponse>>
}
