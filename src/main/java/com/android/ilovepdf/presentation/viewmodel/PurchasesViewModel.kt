/*
 * Declares the contract for a purchases screen. Views observe one-off events through
 * `actionsLiveData` and products through an Int-keyed map, with MONTHLY and ANNUAL kept as Int
 * constants.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.billing.PurchaseParams
import com.android.ilovepdf.presentation.models.ProductModel

abstract class PurchasesViewModel : ViewModel() {
    abstract val actionsLiveData: LiveData<Actions>
    abstract val productsLiveData: LiveData<Map<Int, ProductModel>>

    abstract fun init()
    abstract fun buyProduct(product: ProductModel)
    abstract fun restorePurchases()
    abstract fun finish()

    /**
     * Most events are singletons with no data. OpenBuyFlow is the only one that carries a payload,
     * the PurchaseParams the view needs to start a purchase.
     */
    sealed class Actions {
        object Connected : Actions()
        object PurchasesRestored: Actions()
        object OnProductPurchaseDone : Actions()
        object NothingToRestore : Actions()
        object Disconnected : Actions()
        object OnError : Actions()
        class OpenBuyFlow(val params: PurchaseParams) : Actions()
        object AppGalleryConnectionError : Actions()
    }

    companion object {
        const val MONTHLY = 1
        const val ANNUAL = 2
    }
}
