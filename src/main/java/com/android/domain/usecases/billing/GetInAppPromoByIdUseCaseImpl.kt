/*
 * Resolves a promo by id from PromosProvider, then fetches its product from BillingManager and
 * attaches it before returning success; if either lookup finds nothing, the call ends early with
 * an Error.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager
import com.android.domain.PromosProvider
import com.android.domain.models.DomainResult
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.InAppPromo

class GetInAppPromoByIdUseCaseImpl(
    private val billingManager: BillingManager,
    private val promosProvider: PromosProvider
) : GetInAppPromoByIdUseCase {

    override suspend fun execute(promoId: String): DomainResult<InAppPromo> {
        val promo = promosProvider.getPromoById(promoId)
            ?: return DomainResult.Error(Exception("Error getting Promo"))

        val productId = promo.productId
        val productDomainModel = getProduct(productId)
            ?: return DomainResult.Error(Exception("Error getting Product"))
        // This mutates the provider's own promo object, so the returned promo carries the product.
        promo.productDomainModel = productDomainModel

        return DomainResult.Success(promo)
    }

    /**
     * Only the first product returned for the single id is used; an empty list gives null.
     */
    private suspend fun getProduct(productId: String): InAppProductDomainModel? =
        billingManager.getInAppProducts(listOf(productId)).firstOrNull()
}
