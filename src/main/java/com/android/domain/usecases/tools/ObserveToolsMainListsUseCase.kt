package com.android.domain.usecases.tools

import com.android.domain.models.ToolsLists
import kotlinx.coroutines.flow.Flow

/**
 * Observes all tool-related lists required for the tools feature. This includes the
 * general list of available tools, favorite tools, and recently used tools, providing
 * a comprehensive view of tool usage.
 */
interface ObserveToolsMainListsUseCase {
    /**
     * Executes the use case to retrieve and observe the main lists of tools.
     *
     * @return A [kotlinx.coroutines.flow.Flow] that emits [com.android.domain.models.ToolsLists]
     *   containing the aggregated tool information, updated whenever underlying data changes.
     */
    suspend fun execute(): Flow<ToolsLists>
}
