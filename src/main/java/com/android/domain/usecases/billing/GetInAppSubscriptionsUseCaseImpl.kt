/*
 * Fetches in-app products for the given ids from BillingManager, sets each product's duration from
 * its id, and returns them ordered annual, monthly, then others.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel

class GetInAppSubscriptionsUseCaseImpl(private val billingManager: BillingManager) :
    GetInAppSubscriptionsUseCase {

    override suspend fun execute(productsIds: List<String>): List<InAppProductDomainModel> {

        return getProductsFormatted(billingManager.getInAppProducts(productsIds))
    }

    private fun getProductsFormatted(
        products: List<InAppProductDomainModel>
    ): List<InAppProductDomainModel> {

        products.forEach {
            // Sets the duration on the fetched objects themselves, so the sort below can read it.
            it.duration = getProductDuration(it.id)
        }

        // Annual first, then monthly, then the rest
        return products.sortedBy {
            // Because sortedBy is stable, products with the same rank keep BillingManager's order.
            when (it.duration) {
                InAppProductDomainModel.ProductDuration.Annual -> 0
                InAppProductDomainModel.ProductDuration.Monthly -> 1
                else -> 2
            }
        }
    }

    /**
     * "monthly" is checked before "anual", so an id containing both is Monthly; for example,
     * "pro_anual" is Annual and "pro_week" is Other.
     */
    private fun getProductDuration(id: String): InAppProductDomainModel.ProductDuration = when {
        id.contains("monthly") -> InAppProductDomainModel.ProductDuration.Monthly
        id.contains("anual") -> InAppProductDomainModel.ProductDuration.Annual
        else -> InAppProductDomainModel.ProductDuration.Other
    }
}
