/*
 * Serves a fixed list of premium categories that needs no data source or input.
 */
package com.android.domain.usecases.premium

import com.android.common.models.PremiumCategory

class GetPremiumCategoriesUseCaseImpl : GetPremiumCategoriesUseCase {
    override suspend fun execute(): List<PremiumCategory> {
        return categories
    }

    companion object {
        /**
         * Built once and shared by all instances; the seven entries are always returned in this
         * order.
         */
        private val categories = listOf(
            PremiumCategory.Summary,
            PremiumCategory.UnlimitedAccess,
            PremiumCategory.CloudStorage,
            PremiumCategory.ContentEditor,
            PremiumCategory.Scanner,
            PremiumCategory.Ocr,
            PremiumCategory.Templates
        )
    }
}
