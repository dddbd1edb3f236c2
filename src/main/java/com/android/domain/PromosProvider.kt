/*
 * Declares synchronous InAppPromo lookup, either by id, which is nullable, or as a full list.
 */
package com.android.domain

import com.android.domain.models.InAppPromo

interface PromosProvider {
    fun getPromoById(promoId: String): InAppPromo?
    fun getPromos(): List<InAppPromo>
}
