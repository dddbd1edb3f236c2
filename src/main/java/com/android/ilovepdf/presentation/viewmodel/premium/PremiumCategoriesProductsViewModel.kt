/*
 * Defines the contract for a premium products screen model. The view sends Events through onEvent
 * and observes ViewState on stateLiveData and one-off Actions on actionsLiveData; concrete
 * subclasses supply the behaviour.
 */
package com.android.ilovepdf.presentation.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.common.billing.PurchaseParams
import com.android.ilovepdf.presentation.models.ProductModel

abstract class PremiumCategoriesProductsViewModel : ViewModel() {

    abstract val stateLiveData: LiveData<ViewState>
    abstract val actionsLiveData: LiveData<Action>

    abstract fun onEvent(event: Event)

    /**
     * Abstract, so each subclass decides how the monthly selection is tracked.
     */
    abstract fun isMonthlyProductSelected(): Boolean

    sealed class Event {
        object Init : Event()
        object OnSubscribeClick : Event()
        data class OnProductClick(val product: ProductModel) : Event()
    }

    sealed class Action {
        /**
         * Carries the PurchaseParams needed to start a purchase.
         */
        data class OpenBuyFlow(val params: PurchaseParams) : Action()
        data class ProductPurchased(val productId: String) : Action()
        data class ProductNotPurchased(val productId: String) : Action()
        object ShowAppGalleryWarning : Action()
    }

    /**
     * The defaults describe the state before products arrive: loading is on, neither product is
     * set, subscribe is disabled and the discount is empty.
     */
    data class ViewState(
        val annualProduct: Pair<ProductModel, Boolean>? = null,
        val monthlyProduct: Pair<ProductModel, Boolean>? = null,
        val subscribeButtonEnabled: Boolean = false,
        val loadingProducts: Boolean = true,
        val discount: String = ""
    )
}
