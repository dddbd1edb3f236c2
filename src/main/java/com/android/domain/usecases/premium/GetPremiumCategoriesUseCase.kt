package com.android.domain.usecases.premium

import com.android.common.models.PremiumCategory

/**
 * The implementation returns the same constant list on every call.
 */
interface GetPremiumCategoriesUseCase {

    /**
     * Retrieves the fixed list of premium feature categories.
     *
     * @return A [List] of [PremiumCategory] items.
     */
    suspend fun execute(): List<PremiumCategory>
}
