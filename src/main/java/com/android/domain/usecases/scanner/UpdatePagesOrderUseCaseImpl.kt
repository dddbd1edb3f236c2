/*
 * Passes the page order updates unchanged to the scanner repository; this class does no validation
 * or filtering of its own.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.PageOrderUpdate
import com.android.domain.ScannerRepository

class UpdatePagesOrderUseCaseImpl(
    private val repository: ScannerRepository
) : UpdatePagesOrderUseCase {

    override suspend fun execute(orders: List<PageOrderUpdate>) {
        repository.updatePagesOrder(orders)
    }
}
