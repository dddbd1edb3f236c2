/*
 * Contract for filling a promo layout from a promo model.
 */
package com.android.ilovepdf.promos

import android.view.ViewGroup
import com.android.ilovepdf.ui.model.InAppPromoModel

interface PromoUIBuilder {
    fun setupUI(promoModel: InAppPromoModel, container: ViewGroup)
}
