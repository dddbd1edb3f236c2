/*
 * Reorders a tool list by passing the ordered ids, with the list id's raw value, to the
 * repository.
 */
package com.android.domain.usecases.tools

import com.android.common.models.ToolListId
import com.android.domain.ToolsRepository

class UpdateToolsOrderUseCaseImpl(
    private val repository: ToolsRepository,
) : UpdateToolsOrderUseCase {
    override suspend fun execute(
        list: ToolListId,
        itemIds: List<String>,
    ) {
        // The repository takes the wrapped value of the list id, and itemIds in the order given.
        repository.updateOrder(list.value, itemIds)
    }
}
