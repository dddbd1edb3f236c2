/*
 * Contract for looking up an in-app promo by its id, wrapped in a DomainResult.
 */
package com.android.domain.usecases.billing

import com.android.domain.models.DomainResult
import com.android.domain.models.InAppPromo

interface GetInAppPromoByIdUseCase {
    suspend fun execute(promoId: String): DomainResult<InAppPromo>
}
