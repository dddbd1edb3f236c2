/*
 * Suspending contract for setting a new item order within one tool list.
 */
package com.android.domain.usecases.tools

import com.android.common.models.ToolListId

interface UpdateToolsOrderUseCase {
    suspend fun execute(
        list: ToolListId,
        itemIds: List<String>,
    )
}
