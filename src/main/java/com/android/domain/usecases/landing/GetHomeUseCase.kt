/*
 * Contract for loading home content, either once as sections or as a flow of block lists.
 */
package com.android.domain.usecases.landing

import com.android.common.blocks.block_response.Block
import com.android.domain.models.Section
import kotlinx.coroutines.flow.Flow

interface GetHomeUseCase {
    suspend fun execute(): List<Section>
    suspend fun executeWithBlocks(): Flow<List<Block>>
}
