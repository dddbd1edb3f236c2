/*
 * Runs a promo screen's billing flow, and `init` must run first because it sets the `lateinit`
 * promo id. Collecting the billing connection status then triggers the rest. Each CONNECTED status
 * loads the promo, starts collecting purchase results and posts Connected. Each NOT_CONNECTED
 * status posts Disconnected. Every outcome reaches the view as a one-shot Action on a
 * SingleLiveEvent. The product mapped from the loaded promo is kept so that `buyProduct` can later
 * post a buy-flow action.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.common.billing.PurchaseParams
import com.android.domain.BillingManager
import com.android.domain.models.DomainResult
import com.android.domain.models.InAppPromo
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppPromoByIdUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromoViewModelImpl(
    private val observeBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    private val getInAppPromoByIdUseCase: GetInAppPromoByIdUseCase,
    private val finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    private val observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase,
    private val mapper: DomainToModelMapper
) : PromoViewModel() {

    private val _actionsLiveData = SingleLiveEvent<Actions>()
    override val actionsLiveData: LiveData<Actions>
        get() = _actionsLiveData

    private var purchaseJob: Job? = null
    private lateinit var promoId: String
    private var currentProduct: ProductModel? = null

    override fun init(promoId: String) {
        this.promoId = promoId
        startConnection()
    }

    private fun startConnection() {
        executeBackground(viewModelScope) { observeBillingConnectionUseCase.execute().collect { onConnectionStatus(it) } }
    }

    /**
     * Any status other than CONNECTED or NOT_CONNECTED is ignored.
     */
    private fun onConnectionStatus(result: BillingManager.ClientConnection) {
        when (result) {
            BillingManager.ClientConnection.CONNECTED -> onConnected()
            BillingManager.ClientConnection.NOT_CONNECTED -> onDisconnected()
            else -> {}
        }
    }

    /**
     * Both calls only launch coroutines, so Connected is usually posted before the promo or any
     * purchase result arrives.
     */
    private fun onConnected() {
        getPromo()
        observePurchases()
        _actionsLiveData.postValue(Actions.Connected)
    }

    private fun onDisconnected() {
        _actionsLiveData.postValue(Actions.Disconnected)
    }

    private fun getPromo() {
        executeBackground(viewModelScope) { getInAppPromoByIdUseCase.execute(promoId).let { onPromoResult(it) } }
    }

    private fun onPromoResult(result: DomainResult<InAppPromo>) {
        when (result) {
            is DomainResult.Error -> onError(result.exception)
            is DomainResult.Success -> { mapAndPostPromo(result.data) }
        }
    }

    private fun mapAndPostPromo(promo: InAppPromo) {
        // When the promo has no product, `currentProduct` keeps its earlier value and the promo is
        // still posted. If nothing was loaded before, that value is null and `buyProduct` stays a
        // no-op.
        promo.productDomainModel?.let { currentProduct  = mapper.mapProductToModel(it) }
        _actionsLiveData.postValue(Actions.InAppPromo(mapper.mapPromoToModel(promo)))
    }

    override fun buyProduct() {
        // Posts nothing until a promo with a product has loaded. The product's `originalJson` is
        // what the view receives to open the purchase flow.
        currentProduct?.let { _actionsLiveData.postValue(Actions.OpenBuyFlow(PurchaseParams(it.originalJson))) }
    }

    private fun observePurchases() {
        // The job is kept in `purchaseJob`, and collection runs on the IO dispatcher. Only the
        // first element of each emitted pair is read.
        purchaseJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                observerProductPurchasesUseCase.execute().collect { onProductPurchaseResult(it.first) }
            }
        }
    }

    private fun onProductPurchaseResult(it: Boolean) {
        when (it) {
            true -> _actionsLiveData.postValue(Actions.OnProductPurchaseDone)
            // A false result is reported as a plain Exception with no message or cause.
            false -> onError(Exception())
        }
    }

    private fun onError(exception: Exception) {
        _actionsLiveData.postValue(Actions.OnError(exception))
    }

}
