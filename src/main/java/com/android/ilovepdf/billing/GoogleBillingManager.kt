/*
 * Wraps the Play Billing client behind the domain BillingManager and turns its asynchronous
 * callbacks into state flows. startBillingConnection opens the client, and the setup callback then
 * updates the connection flow. The product, purchase-query and launch calls check that the client
 * is ready and do nothing otherwise. Product queries put the requested ids in one shared list and
 * report back through an optional one-shot callback and through the products flow. Purchase
 * updates from the billing flow reach the purchases flow with only unacknowledged entries, while
 * queryCurrentPurchases fills a separate current-purchases flow with every purchase returned.
 */
package com.android.ilovepdf.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.domain.BillingManager
import com.android.domain.BillingManager.BillingResult
import com.android.domain.BillingManager.ClientConnection
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import org.threeten.bp.Period

/**
 * Registers itself as the listener for connection, sku details, purchase updates and purchase
 * queries, so each callback writes into the matching flow.
 */
class GoogleBillingManager(
    context: Context
) : BillingManager, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener,
    BillingFlowLauncher, PurchasesResponseListener {

    /**
     * Each flow starts at BillingResult.Default until a call or callback replaces it, and as a
     * StateFlow it gives new collectors only the latest value.
     */
    private val _productsFlow: MutableStateFlow<BillingResult<List<InAppProductDomainModel>>> =
        MutableStateFlow(BillingResult.Default)
    override val productsFlow: Flow<BillingResult<List<InAppProductDomainModel>>>
        get() = _productsFlow

    private val _clientConnectionFlow: MutableStateFlow<ClientConnection> =
        MutableStateFlow(ClientConnection.DEFAULT)
    override val clientConnectionFlow: Flow<ClientConnection>
        get() = _clientConnectionFlow

    private val _purchasesFlow: MutableStateFlow<BillingResult<List<PurchaseDomainModel>>> =
        MutableStateFlow(BillingResult.Default)
    override val purchasesFlow: Flow<BillingResult<List<PurchaseDomainModel>>>
        get() = _purchasesFlow

    /**
     * Holds the results of queryCurrentPurchases, kept apart from purchasesFlow, which holds
     * purchases coming back from a launched billing flow.
     */
    private val _currentPurchasesFlow = MutableStateFlow<BillingResult<List<PurchaseDomainModel>>>(BillingResult.Default)
    override val currentPurchasesFlow: Flow<BillingResult<List<PurchaseDomainModel>>>
        get() = _currentPurchasesFlow

    /**
     * Because this instance is the purchases listener, the outcome of launchBillingFlow arrives in
     * onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * Shared by setupInAppProducts and getInAppProducts, and each of them replaces its contents
     * before querying.
     */
    private val productsToQuery: MutableList<String> = mutableListOf()

    /**
     * Set by getInAppProducts, and offerProducts clears it after calling it once.
     */
    private var onProductsReady: ((List<InAppProductDomainModel>) -> Unit)? = null

    override suspend fun startBillingConnection() {
        if (!billingClient.isReady) {
            // startConnection returns at once, and the result arrives later in
            // onBillingSetupFinished.
            billingClient.startConnection(this)
        }
        // Resets purchasesFlow to an empty success on every call, even when the client was already
        // ready.
        _purchasesFlow.value = BillingResult.Success(emptyList())
    }

    override suspend fun finishBillingConnection() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override suspend fun setupInAppProducts(productIds: List<String>) {
        // Nothing happens while the client is not ready, so callers should wait for CONNECTED, and
        // the results come only through productsFlow.
        if (isConnected()) {
            productsToQuery.clear()
            productsToQuery.addAll(productIds)
            queryInAppProducts()
        }
    }

    override fun onBillingServiceDisconnected() {
        _clientConnectionFlow.value = ClientConnection.NOT_CONNECTED
    }

    override fun onBillingSetupFinished(result: com.android.billingclient.api.BillingResult) {
        when (result.responseCode) {
            // Any code other than OK maps to NOT_CONNECTED.
            BillingClient.BillingResponseCode.OK -> onConnected()
            else -> onConnectingError(result.debugMessage)
        }
    }

    private fun onConnected() {
        _clientConnectionFlow.value = ClientConnection.CONNECTED
    }

    private fun onConnectingError(message: String) {
        _clientConnectionFlow.value = ClientConnection.NOT_CONNECTED
    }

    /**
     * Launching flow of skus details request.
     */
    private fun queryInAppProducts() {

        // Uses type SUBS, so only subscription ids resolve to details.
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(productsToQuery)
            .build()

        billingClient.querySkuDetailsAsync(skuDetailsParams, this)
    }

    override fun getInAppProducts(
        productIds: List<String>,
        onProductsReady: (List<InAppProductDomainModel>) -> Unit
    ) {
        if (!isConnected()) {
            // When the client is not ready, the caller gets an empty list straight away.
            onProductsReady.invoke(emptyList())
        }
        this.onProductsReady = onProductsReady

        productsToQuery.clear()
        productsToQuery.addAll(productIds)
        queryInAppProducts()
    }

    /**
     * Callback response from sku details request.
     */
    override fun onSkuDetailsResponse(
        result: com.android.billingclient.api.BillingResult,
        details: MutableList<SkuDetails>?
    ) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK response with a null details list emits nothing.
                details?.let { offerProducts(it) }
            }
            else -> {
                onProductsReady?.invoke(emptyList())
                // The callback gets an empty list and the flow gets the error, which carries the
                // store's debug message.
                _productsFlow.value = BillingResult.Error(Exception(result.debugMessage))
            }
        }
    }

    /**
     * Maps the store's sku details to domain products, hands them to the pending callback and emits them.
     */
    private fun offerProducts(products: MutableList<SkuDetails>) {
        // If any mapping throws, for example because a trial period does not parse, the whole
        // result becomes an empty list that is still emitted as Success.
        val produtsMapped = try {
            products.map {
                InAppProductDomainModel(
                    sku = it.sku,
                    price = it.price,
                    priceAmountMicro = it.priceAmountMicros,
                    originalJson = it.originalJson,
                    introPrice = it.introductoryPrice,
                    hasFreeTrialPeriod = hasFreeTrialPeriod(it.freeTrialPeriod),
                    freeTrialDurationInDays = getFreeTrialDurationInDays(it.freeTrialPeriod)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<InAppProductDomainModel>()
        }

        // Clearing the callback stops a later response, such as one started by setupInAppProducts,
        // from calling it again.
        onProductsReady?.invoke(produtsMapped)
        onProductsReady = null
        _productsFlow.value = BillingResult.Success(data = produtsMapped)
    }

    /**
     * True only for a non-null, non-empty string.
     */
    private fun hasFreeTrialPeriod(value: String?): Boolean = value?.isNotEmpty() == true

    // value came in ISO format - PnYnMnDTnHnMnS
    private fun getFreeTrialDurationInDays(value: String?): Int? {
        // Only the days field of the parsed Period is returned: "P3D" gives 3, "P1W" gives 7
        // because weeks parse into days, and "P1M" gives 0 because months stay in their own field.
        return when {
            value.isNullOrEmpty() -> null
            else -> Period.parse(value).days
        }
    }

    /**
     * Function which responsible for purchases updating for current user.
     */
    override fun onPurchasesUpdated(
        result: com.android.billingclient.api.BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Every non-OK code, including a user cancel, becomes the same generic error.
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> onPurchasesDone(purchases)
            else -> onPurchaseError()
        }
    }

    private fun onPurchasesDone(purchases: MutableList<Purchase>?) {
        mapAndEmitPurchases(purchases = getPurchasesToValidate(purchases))
    }

    private fun onPurchaseError() {
        _purchasesFlow.value = BillingResult.Error(Exception("BILLING: ERROR ON PURCHASES"))
    }

    /**
     * Keeps only purchases not yet acknowledged, and a null list gives an empty list, which then
     * emits Success(emptyList).
     */
    private fun getPurchasesToValidate(purchases: MutableList<Purchase>?): List<Purchase> {
        val purchasesToValidate = mutableListOf<Purchase>()

        purchases?.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                purchasesToValidate.add(purchase)
            }
        }
        return purchasesToValidate
    }

    private fun mapAndEmitPurchases(purchases: List<Purchase>) {
        _purchasesFlow.value =
            BillingResult.Success(data = purchases.map { mapPurchaseToDomain(purchase = it) })
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        // The call is skipped without notice when the client is not ready, and the outcome of a
        // launched flow comes through onPurchasesUpdated.
        if (isConnected()) {
            billingClient.launchBillingFlow(activity, params)
        }
    }

    override suspend fun queryCurrentPurchases() {
        if (isConnected()) {
            // Asks only for subscription purchases, and the answer arrives in
            // onQueryPurchasesResponse.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this)
        }
    }

    override fun onQueryPurchasesResponse(
        result: com.android.billingclient.api.BillingResult,
        purchases: MutableList<Purchase>
    ) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            onCurrentPurchasesResponse(purchases)
        } else {
            onCurrentPurchasesError()
        }
    }

    private fun onCurrentPurchasesResponse(purchases: MutableList<Purchase>) {
        // For a MutableStateFlow, tryEmit always succeeds and acts like assigning value.
        _currentPurchasesFlow.tryEmit(BillingResult.Success(data = purchases.map { mapPurchaseToDomain(it) }))
    }

    private fun onCurrentPurchasesError() {
        _currentPurchasesFlow.tryEmit(BillingResult.Error(Exception("Error querying purchases")))
    }

    private fun isConnected(): Boolean = billingClient.isReady

    /**
     * Only the first sku of each purchase becomes productId.
     */
    private fun mapPurchaseToDomain(purchase: Purchase) = PurchaseDomainModel(
        productId = purchase.skus[0],
        orderId = purchase.orderId,
        purchaseToken = purchase.purchaseToken,
        purchaseTime = purchase.purchaseTime
    )
}
