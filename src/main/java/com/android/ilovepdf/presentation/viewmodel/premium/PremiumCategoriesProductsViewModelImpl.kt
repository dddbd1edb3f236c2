package com.android.ilovepdf.presentation.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.billing.PurchaseEvent
import com.android.common.billing.PurchaseParams
import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.utils.ProductsUtils
import com.android.ilovepdf.utils.mapCancelReasonToAppReferrer
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumCategoriesProductsViewModelImpl(
    private val observeBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    private val getInAppSubscriptionsUseCase: GetInAppSubscriptionsUseCase,
    private val finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    private val observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase,
    private val remoteConfigManager: RemoteConfigManager,
    private val mapper: DomainToModelMapper,
    private val tracker: AnalyticsTracker,
) : PremiumCategoriesProductsViewModel() {
    /**
     * - **LiveData**
     */
    private val _stateLiveData: MutableLiveData<ViewState> = MutableLiveData()
    private val _actionLiveData: SingleLiveEvent<Action> = SingleLiveEvent()

    /**
     * - **Coroutines**
     */
    private var purchaseJob: Job? = null

    /**
     * - **Inner Variables**
     */
    private var currentState: ViewState = ViewState()

    private var currentSelectedProduct: ProductModel? = null

    override val stateLiveData: LiveData<ViewState> get() = _stateLiveData

    override val actionsLiveData: LiveData<Action> get() = _actionLiveData

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit()
            is Event.OnProductClick -> onProductClick(event.product)
            is Event.OnSubscribeClick -> onSubscribe()
        }
    }

    /**
     * False both when the annual product is selected and when no products are loaded.
     */
    override fun isMonthlyProductSelected(): Boolean = currentState.monthlyProduct?.second ?: false

    /**
     * This function is used to initialize the viewModel.
     */
    private fun onInit() {
        // Drops the purchase collector left by an earlier init, so a re-init does not handle each
        // purchase result twice.
        purchaseJob?.cancel()
        postCurrentState()
        startConnection()
    }

    /**
     * This method check the connection to Google Play.
     */
    private fun startConnection() {
        //Runs a coroutine for on successfully connected or disconnected.
        executeBackground(viewModelScope) {
            // Collect the billing connection status
            observeBillingConnectionUseCase.execute().collect { onConnectionStatus(it) }
        }
    }

    /**
     * This method is used to observe the result of a purchase process.
     */
    private fun observePurchases() {
        //Runs a coroutine for on purchase flow.
        purchaseJob = viewModelScope.launch {
            // Purchase results arrive on an IO thread, which is why every update from them goes
            // through postValue.
            withContext(Dispatchers.IO) {
                // Collect the results of the product purchases
                observerProductPurchasesUseCase.execute().collect { onProductPurchaseResult(it) }
            }
        }
    }

    /**
     * This method is used to handle the data based on the connection to Google Play.
     */
    private fun onConnectionStatus(result: BillingManager.ClientConnection) {
        when (result) {
            BillingManager.ClientConnection.CONNECTED -> onConnected()
            BillingManager.ClientConnection.NOT_CONNECTED -> onDisconnected()
            BillingManager.ClientConnection.APP_GALLERY_NOT_CONNECTED -> onAppGalleryConnectionError()
            // DEFAULT carries no status and is ignored.
            BillingManager.ClientConnection.DEFAULT,
            -> Unit
        }
    }

    /**
     * Called after the connection to Google Play is completed.
     */
    private fun onConnected() {
        // Products are requested and purchases observed only once connected. getProducts runs
        // asynchronously, so purchase observation may start before the products are posted.
        getProducts()
        observePurchases()
    }

    /**
     * Called after the connection to Google Play is not completed.
     */
    private fun onDisconnected() {
        // Nothing to do when disconnected
    }

    /**
     * This method loads a list of sub products.
     */
    private fun getProducts() {
        //Runs a coroutine for to get the products.
        executeBackground(viewModelScope) {
            // Product ids are requested from remote config
            mapAndPostProducts(
                getInAppSubscriptionsUseCase.execute(remoteConfigManager.getMainProductsIds()),
            )
        }
    }

    /**
     * This method is used to map the products from  domain to view models.
     */
    private fun mapAndPostProducts(products: List<InAppProductDomainModel>) {
        // Use mapProductsToModel for convert properly products from domain to model
        val modelProducts = mapper.mapProductsToModel(products)
        // Check that returned list size is the one expected
        if (modelProducts.size == PRODUCTS_SIZE) {
            // Any other count leaves the state without products. Clicks are then ignored and
            // subscribe does nothing, because no product is ever selected.
            setupProducts(modelProducts)
        }
    }

    /**
     * Defines the annual and monthly products in the [currentState] and
     * reports it to the view via [postCurrentState].
     */
    private fun setupProducts(products: List<ProductModel>) {
        // Positional copy: the arguments follow the ViewState constructor order, so reordering its
        // fields would silently shift these values. Index 0 is the annual product and index 1 the
        // monthly one. The badge receives the monthly price first.
        currentState =
            currentState.copy(
                // The annualProduct is selected since it is the default option.
                Pair(products[0], true),
                Pair(products[1], false),
                true,
                false,
                ProductsUtils.getAnnualBadgeText(
                    products[1].priceInMicros,
                    products[0].priceInMicros,
                ),
            )
        postCurrentState()

        // Matches the flags above: products[0], the annual one, starts out selected.
        this.currentSelectedProduct = products.first()
    }

    /**
     * This method set the selected product on click.
     */
    private fun onProductClick(product: ProductModel) {
        // Clicks before both products are loaded are ignored.
        val annual = currentState.annualProduct?.first ?: return
        val monthly = currentState.monthlyProduct?.first ?: return

        // When the product matches one of the two ids, exactly one flag ends up true.
        currentState =
            currentState.copy(
                annualProduct = currentState.annualProduct?.copy(second = annual.id == product.id),
                monthlyProduct = currentState.monthlyProduct?.copy(second = monthly.id == product.id),
            )

        currentSelectedProduct = product
        postCurrentState()
    }

    /**
     * This function triggers the subscription purchase process.
     *
     */
    private fun onSubscribe() {
        // Nothing to buy while no product is selected.
        val currentProduct = currentSelectedProduct ?: return

        // Open the buy flow with the originalJson of the selected product
        _actionLiveData.postValue(
            Action.OpenBuyFlow(
                params = PurchaseParams(currentProduct.originalJson),
            ),
        )
    }

    /**
     * This function handles the result of a purchase process.
     */
    private fun onProductPurchaseResult(result: Pair<Boolean, PurchaseEvent.PurchaseCanceled.CancelReason?>) {
        val (purchaseSuccessful, purchaseCanceledReason) = result

        if (purchaseSuccessful) {
            // Reports the product selected when the result arrives, or an empty id if none was
            // selected.
            _actionLiveData.postValue(Action.ProductPurchased(currentSelectedProduct?.id ?: ""))
        } else {
            // The cancel analytics event is sent only when a reason is present.
            // ProductNotPurchased is posted in either case.
            purchaseCanceledReason?.let {
                sendPurchaseCancelEvent(it)
            }
            _actionLiveData.postValue(
                Action.ProductNotPurchased(
                    productId = currentSelectedProduct?.id ?: "",
                ),
            )
        }
    }

    /**
     * This function shows the warning which indicates that App Gallery is not available.
     */
    private fun onAppGalleryConnectionError() {
        _actionLiveData.postValue(Action.ShowAppGalleryWarning)
    }

    /**
     * This function sends updated the view state with the view.
     */
    private fun postCurrentState() {
        // postValue works from any thread. If several values are posted before the main thread
        // runs, only the last one is delivered.
        _stateLiveData.postValue(currentState)
    }

    /**
     * This method set actual view state.
     */
    internal fun setViewState(state: ViewState) {
        // Replaces the state without posting it, so observers see it only on the next
        // postCurrentState.
        currentState = state
    }

    /**
     * This method set current selected product.
     */
    internal fun setCurrentSelectedProduct(product: ProductModel?) {
        // Nothing is posted here. The selection flags in currentState are left unchanged.
        currentSelectedProduct = product
    }

    private fun sendPurchaseCancelEvent(reason: PurchaseEvent.PurchaseCanceled.CancelReason) {
        val eventType = mapCancelReasonToAppReferrer(reason)

        // Before any products are loaded, this reports Yearly, because isMonthlyProductSelected
        // returns false.
        val subsType =
            if (isMonthlyProductSelected()) {
                UserAction.SubscriptionType.Monthly
            } else {
                UserAction.SubscriptionType.Yearly
            }
        val userAction =
            UserAction.PremiumSubscribeCancelled(
                type = subsType,
                referrer = eventType,
            )
        tracker.trackUserEvent(userAction)
    }

    companion object {
        /**
         * Exactly one annual and one monthly product.
         */
        private const val PRODUCTS_SIZE = 2
    }
}
