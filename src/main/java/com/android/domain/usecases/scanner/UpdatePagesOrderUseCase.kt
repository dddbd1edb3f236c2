/*
 * Contract for storing new orders for a batch of scanned pages.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.PageOrderUpdate

interface UpdatePagesOrderUseCase {
    suspend fun execute(orders: List<PageOrderUpdate>)
}
