/*
 * Carries one in-app product's identifier, display prices, price in micro-units, optional trial
 * details and a duration category, which stays mutable after creation.
 */
package com.android.domain.models

data class InAppProductDomainModel(
    val id: String,
    val price: String,
    val weeklyPrice: String,
    val priceInMicros: Long,
    val originalJson: String ?= null,
    var duration: ProductDuration? = ProductDuration.Other,
    val introductoryPrice: String? = null,
    val hasFreeTrial: Boolean,
    val freeTrialDurationInDays: Int?
) {
    /**
     * Closed set of duration kinds, where Other is the default for a product not marked Monthly or
     * Annual.
     */
    sealed class ProductDuration {
        object Monthly : ProductDuration()
        object Annual : ProductDuration()
        object Other : ProductDuration()
    }
}
