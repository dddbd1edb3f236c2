/*
 * Contract for fetching in-app subscription products for the given product ids.
 */
package com.android.domain.usecases.billing

import com.android.domain.models.InAppProductDomainModel

interface GetInAppSubscriptionsUseCase {
    suspend fun execute(productsIds: List<String>): List<InAppProductDomainModel>
}
