/*
 * Drives a subscription screen from a billing connection. `init` starts collecting connection
 * statuses, and each CONNECTED status loads the remote-config products into a monthly/annual map,
 * starts collecting purchase results and posts Connected. Results reach the view through two
 * streams: a LiveData holding the product map, and a SingleLiveEvent carrying one-shot Actions
 * such as the buy flow, errors and restore outcomes. Restore runs on IO and turns the use case
 * result into restored, nothing-to-restore or error, while `finish` closes the billing connection
 * on IO. Every update uses postValue, so it may be sent from a background thread.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.billing.PurchaseParams
import com.android.domain.BillingManager.ClientConnection
import com.android.domain.models.DomainResult
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.billing.RestorePurchasesUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.remote_config.RemoteConfigManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchasesViewModelImpl(
    private val observeBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    private val getInAppSubscriptionsUseCase: GetInAppSubscriptionsUseCase,
    internal val finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    internal val observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase,
    internal val restorePurchasesUseCase: RestorePurchasesUseCase,
    private val remoteConfigManager: RemoteConfigManager,
    private val mapper: DomainToModelMapper,
) : PurchasesViewModel() {
    /**
     * Holds the purchase collection started in observePurchases, so that init can cancel it before
     * connecting again.
     */
    private var purchaseJob: Job? = null
    private var restorePurchasesJob: Job? = null
    private val _productsLiveData = MutableLiveData<Map<Int, ProductModel>>()
    override val productsLiveData: LiveData<Map<Int, ProductModel>>
        get() = _productsLiveData
    private val _actionsLiveData = SingleLiveEvent<Actions>()
    override val actionsLiveData: LiveData<Actions>
        get() = _actionsLiveData
    /**
     * Filled in place and posted as the same instance, so _productsLiveData holds this mutable
     * map. Entries persist across loads: a later load overwrites keys 1 and 2 but never removes
     * them.
     */
    private val productsMap: MutableMap<Int, ProductModel> = mutableMapOf()

    override fun init() {
        // Stops the earlier purchase collection; a new one starts only when the next CONNECTED
        // status arrives.
        purchaseJob?.cancel()
        startConnection()
    }

    private fun startConnection() = executeBackground(viewModelScope) {
        observeBillingConnectionUseCase.execute().collect {
            onConnectionStatus(it)
        }
    }

    /**
     * Statuses other than these three fall to the empty branch and post nothing.
     */
    internal fun onConnectionStatus(result: ClientConnection) {
        when (result) {
            ClientConnection.CONNECTED -> {
                onConnected()
            }
            ClientConnection.NOT_CONNECTED -> {
                onDisconnected()
            }
            ClientConnection.APP_GALLERY_NOT_CONNECTED -> {
                onAppGalleryConnectionError()
            }
            else -> {}
        }
    }

    /**
     * Products and purchase results are fetched separately, so the view can receive Connected
     * before the product map is posted.
     */
    private fun onConnected() {
        getProducts()
        observePurchases()
        _actionsLiveData.postValue(Actions.Connected)
    }

    private fun onDisconnected() {
        _actionsLiveData.postValue(Actions.Disconnected)
    }

    private fun getProducts() = executeBackground(viewModelScope) {
        // Only the product ids supplied by remote config are requested.
        val products = getInAppSubscriptionsUseCase.execute(remoteConfigManager.getMainProductsIds())
        mapAndPostProducts(products)
    }

    private fun mapAndPostProducts(products: List<InAppProductDomainModel>) {
        products.forEach { addProductInMap(it) }
        _productsLiveData.postValue(productsMap)
    }

    // Map keys: 1 = monthly, 2 = annual
    private fun addProductInMap(productDomainModel: InAppProductDomainModel) {
        // Products with any other duration are skipped. Two products of the same duration write
        // the same key, so the later one in the list wins: two monthly products both write key 1
        // and only the second remains.
        when(productDomainModel.duration){
            InAppProductDomainModel.ProductDuration.Monthly -> {
                productsMap[1] = mapper.mapProductToModel(productDomainModel)
            }
            InAppProductDomainModel.ProductDuration.Annual -> {
                productsMap[2] = mapper.mapProductToModel(productDomainModel)
            }
            else -> {}
        }
    }

    override fun finish() {
        // Runs inside viewModelScope, so the close is skipped if that scope is already cancelled.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                finishBillingConnectionUseCase.execute()
            }
        }
    }

    override fun buyProduct(product: ProductModel) {
        // Starts no billing here; it hands the product's original JSON to the view, and the
        // outcome arrives later through observePurchases.
        _actionsLiveData.postValue(Actions.OpenBuyFlow(PurchaseParams(product.originalJson)))
    }

    private fun observePurchases() {
        purchaseJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                observerProductPurchasesUseCase.execute().collect {
                    // Only the first element of each emitted pair is read: true posts
                    // OnProductPurchaseDone and false posts OnError.
                    onProductPurchaseResult(it.first)
                }
            }
        }
    }

    internal fun onProductPurchaseResult(result: Boolean) =
        when (result) {
            true -> {
                _actionsLiveData.postValue(Actions.OnProductPurchaseDone)
            }
            false -> {
                onError()
            }
        }

    override fun restorePurchases() {
        // A restore still in flight is cancelled, so repeated requests post only the newest
        // result.
        restorePurchasesJob?.cancel()

        restorePurchasesJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // An Error result posts OnError, and a Success is passed on by its RestoreStatus.
                when (val result = restorePurchasesUseCase.execute()) {
                    is DomainResult.Error -> {
                        onError()
                    }
                    is DomainResult.Success -> {
                        onRestoreResult(result.data)
                    }
                }
            }
        }
    }

    internal fun onRestoreResult(result: RestorePurchasesUseCase.RestoreStatus) =
        when (result) {
            RestorePurchasesUseCase.RestoreStatus.RESTORE_DONE -> {
                onPurchasesRestored()
            }
            RestorePurchasesUseCase.RestoreStatus.NOTHING_TO_RESTORE -> {
                onNothingToRestore()
            }
        }

    private fun onPurchasesRestored() {
        _actionsLiveData.postValue(Actions.PurchasesRestored)
    }

    private fun onNothingToRestore() {
        _actionsLiveData.postValue(Actions.NothingToRestore)
    }

    internal fun onError() {
        _actionsLiveData.postValue(Actions.OnError)
    }

    private fun onAppGalleryConnectionError() {
        _actionsLiveData.postValue(Actions.AppGalleryConnectionError)
    }

}
