/*
 * Declares the contract for an in-app promo view model. Callers pass a promo id to init, call
 * buyProduct and observe actionsLiveData for promo data, buy flows, errors, purchase completion
 * and connection changes.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.billing.PurchaseParams
import com.android.ilovepdf.ui.model.InAppPromoModel

abstract class PromoViewModel : ViewModel() {

    sealed class Actions {

        data class InAppPromo
            (val promo: InAppPromoModel) : Actions()

        /**
         * A plain class rather than a data class, so two OpenBuyFlow values are equal only by
         * identity.
         */
        class OpenBuyFlow(val params: PurchaseParams) : Actions()

        data class OnError
            (val exception: Exception) : Actions()

        object OnProductPurchaseDone : Actions()

        object Connected : Actions()

        object Disconnected : Actions()
    }

    abstract val actionsLiveData: LiveData<Actions>

    abstract fun buyProduct()

    abstract fun init(promoId: String)
}
