/*
 * Holds the display-ready form of a promotion, with a plain product id instead of the nested
 * product record and an added close button color.
 */
package com.android.ilovepdf.ui.model

import com.android.common.models.Button
import com.android.common.models.Image
import com.android.common.models.OfferCard
import com.android.common.models.Text
import com.android.ilovepdf.presentation.models.ProductModel

/**
 * Only productModel is a var, so it alone can be reassigned after construction.
 */
data class InAppPromoModel(
        val id: String,
        val productId : String,
        val image : Image,
        val title : Text,
        val subtitle : Text?,
        val buyButton: Button,
        val backgroundColor: String,
        val offerCard: OfferCard,
        val closeButtonColor : String,
        var productModel: ProductModel
)
