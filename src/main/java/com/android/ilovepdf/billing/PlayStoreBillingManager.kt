/*
 * Wraps the Google Play billing client for subscription products and exposes its connection state
 * and purchase outcomes as flows. Constructing the manager starts the store connection on an IO
 * coroutine, and the setup and disconnect callbacks keep the connection flow current. Product and
 * purchase queries check the client's connection state first and map Play results into domain
 * models. A purchase begins in launchBillingFlow, which fetches the product details, opens the
 * Play sheet with the product's first offer and reports only launch failures to the caller. The
 * result of the purchase comes back later through onPurchasesUpdated, which emits PurchaseDone or
 * PurchaseCanceled on subscriptionDoneFlow.
 */
package com.android.ilovepdf.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.common.billing.PurchaseEvent
import com.android.common.billing.PurchaseParams
import com.android.common.billing.Store
import com.android.common.exceptions.BillingException
import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.threeten.bp.Period

/**
 * The instance registers itself both as the purchase listener, through setListener, and as the
 * connection listener passed to startConnection, so all billing callbacks land here.
 */
class PlayStoreBillingManager(
    context: Context
) : BillingManager, PurchasesUpdatedListener, BillingClientStateListener, BillingFlowLauncher {

    /**
     * Starts as NOT_CONNECTED and only becomes CONNECTED after onBillingSetupFinished reports OK.
     */
    private val _clientConnectionFlow =
        MutableStateFlow(BillingManager.ClientConnection.NOT_CONNECTED)

    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until every current collector has taken it.
     */
    private val _subscriptionDoneFlow = MutableSharedFlow<PurchaseEvent>()
    private var connectionJob: Job
    /**
     * The scope is not tied to any lifecycle, so launched work runs until it finishes on its own.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .enableAutoServiceReconnection()
        .setListener(this)
        .build()

    /**
     * Kotlin runs initializers in declaration order, so billingClient above is already built when
     * this block runs; keep it below that property.
     */
    init {
        connectionJob = launchBackground { startStoreConnection() }
    }

    override val clientConnectionFlow: Flow<BillingManager.ClientConnection>
        get() = _clientConnectionFlow

    override val subscriptionDoneFlow: Flow<PurchaseEvent>
        get() = _subscriptionDoneFlow

    /**
     * Returns at once, and the outcome arrives later in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    private fun startStoreConnection() {
        billingClient.startConnection(this)
    }

    override fun onBillingServiceDisconnected() {
        _clientConnectionFlow.value = BillingManager.ClientConnection.NOT_CONNECTED
    }

    /**
     * Any code other than OK, such as BILLING_UNAVAILABLE, leaves the state NOT_CONNECTED, and no
     * retry is made here.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingResponseCode.OK) {
            _clientConnectionFlow.value = BillingManager.ClientConnection.CONNECTED
        } else {
            _clientConnectionFlow.value = BillingManager.ClientConnection.NOT_CONNECTED
        }
    }

    /**
     * Returns an empty list when not connected, when the query fails, or when mapProducts gives
     * up, so callers cannot tell these cases apart. Every id is queried as a SUBS product.
     */
    override suspend fun getInAppProducts(productIds: List<String>): List<InAppProductDomainModel> {
        if (!isConnected()) {
            return emptyList()
        }
        val skuDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map
                { sku ->
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            )
            .build()

        val queryProductsResult = billingClient.queryProductDetails(skuDetailsParams)
        return if (queryProductsResult.billingResult.responseCode != BillingResponseCode.OK) {
            emptyList()
        } else {
            mapProducts(queryProductsResult.productDetailsList)
        }
    }

    /**
     * Turns the callback-based queryPurchasesAsync into a suspend call by completing a deferred
     * from the callback and awaiting it.
     */
    override suspend fun getCurrentPurchases(): Result<List<PurchaseDomainModel>> {
        val deferredResult = CompletableDeferred<Result<List<PurchaseDomainModel>>>()
        if (!isConnected()) {
            // A CompletableDeferred keeps only its first value, so after this failure any later
            // complete from the callback is ignored and await returns the failure.
            deferredResult.complete(Result.failure(Exception()))
        }
        val requestParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        billingClient.queryPurchasesAsync(requestParams)
        { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) {
                deferredResult.complete(Result.success(purchases.map { it.mapPurchaseToDomain() }))
            } else {
                deferredResult.complete(Result.failure(Exception()))
            }
        }
        return deferredResult.await()
    }

    /**
     * The billing client calls this from its own thread, so the handling is moved to a coroutine
     * where the suspending emits can run.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        launchBackground {
            if (result.responseCode == BillingResponseCode.OK) {
                onPurchasesDone(purchases)
            } else {
                onPurchaseError(result)
            }
        }
    }

    /**
     * Only unacknowledged purchases are reported. A null list, or a list where all purchases are
     * acknowledged, still emits PurchaseDone with an empty list.
     */
    internal suspend fun onPurchasesDone(purchases: MutableList<Purchase>?) {
        mapAndEmitPurchases(getPurchasesToValidate(purchases))
    }

    /**
     * Codes without a branch, such as SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE, become UNKNOWN.
     */
    internal suspend fun onPurchaseError(errorCode: BillingResult) {
        val reason = when (errorCode.responseCode) {
            BillingResponseCode.USER_CANCELED -> PurchaseEvent.PurchaseCanceled.CancelReason.CANCEL
            BillingResponseCode.NETWORK_ERROR -> PurchaseEvent.PurchaseCanceled.CancelReason.NETWORK_ERROR
            BillingResponseCode.DEVELOPER_ERROR -> PurchaseEvent.PurchaseCanceled.CancelReason.DEVELOPER_ERROR
            BillingResponseCode.ERROR -> PurchaseEvent.PurchaseCanceled.CancelReason.ERROR
            BillingResponseCode.ITEM_ALREADY_OWNED -> PurchaseEvent.PurchaseCanceled.CancelReason.PRODUCT_OWNED
            else -> PurchaseEvent.PurchaseCanceled.CancelReason.UNKNOWN
        }
        _subscriptionDoneFlow.emit(PurchaseEvent.PurchaseCanceled(reason))
    }

    private fun getPurchasesToValidate(purchases: MutableList<Purchase>?) =
        (purchases ?: listOf())
            .filter { purchase ->
                !purchase.isAcknowledged
            }

    private suspend fun mapAndEmitPurchases(purchases: List<Purchase>) {
        _subscriptionDoneFlow.emit(
            PurchaseEvent.PurchaseDone(
                Store.PLAY_STORE,
                purchases.map { purchase -> purchase.mapPurchaseToDomain() }
            )
        )
    }

    /**
     * Only the first product id of the purchase is kept, and a null orderId becomes an empty
     * string.
     */
    private fun Purchase.mapPurchaseToDomain(): PurchaseDomainModel = PurchaseDomainModel(
        id = skus[0],
        orderId = orderId ?: "",
        token = purchaseToken,
        date = purchaseTime,
        store = Store.PLAY_STORE
    )

    /**
     * The return emptyList() calls inside the lambda return from mapProducts itself. For example,
     * if three products are passed and one has no offer or no pricing phases, the whole result is
     * empty rather than two items. The last pricing phase is taken as the regular price, so for an
     * offer with a free phase followed by a paid phase, the paid phase is used.
     */
    private fun mapProducts(subscriptions: List<ProductDetails>?): List<InAppProductDomainModel> =
        if (subscriptions != null) {
            subscriptions.map { subDetails ->
                val subscriptionOfferDetails =
                    subDetails.subscriptionOfferDetails?.firstOrNull() ?: return emptyList()
                val defaultOffer = subscriptionOfferDetails
                    .pricingPhases
                    .pricingPhaseList.lastOrNull() ?: return emptyList()
                InAppProductDomainModel(
                    id = subDetails.productId,
                    price = defaultOffer.formattedPrice,
                    weeklyPrice = WeeklyPriceFormatter.fromBillingPeriod(
                        priceAmountMicros = defaultOffer.priceAmountMicros,
                        billingPeriod = defaultOffer.billingPeriod,
                        formattedPrice = defaultOffer.formattedPrice,
                        currencyCode = defaultOffer.priceCurrencyCode
                    ),
                    priceInMicros = defaultOffer.priceAmountMicros,
                    hasFreeTrial = hasFreeTrial(subDetails, subscriptionOfferDetails.offerToken),
                    freeTrialDurationInDays = getFreeTrialDays(subDetails, subscriptionOfferDetails.offerToken)
                )
            }
        } else {
            emptyList()
        }

    /**
     * Reads the client's own state rather than _clientConnectionFlow, so it stays correct even if
     * a callback has not yet updated the flow.
     */
    private fun isConnected(): Boolean {
        return billingClient.connectionState == BillingClient.ConnectionState.CONNECTED
    }

    private fun launchBackground(block: suspend CoroutineScope.() -> Unit) =
        coroutineScope.launch { block() }

    /**
     * Success is never reported here. The purchase result reaches collectors of
     * subscriptionDoneFlow through onPurchasesUpdated, while onError only receives lookup and
     * launch failures, and it may be called on the billing client's callback thread.
     */
    override fun launchBillingFlow(
        activity: Activity, params: PurchaseParams, onError: (e: Exception) -> Unit
    ) {
        getProductDetails(
            productId = params.data,
        ) { productDetails ->
            if (productDetails.isSuccess) {
                val product = productDetails.getOrThrow()
                val offers = product.subscriptionOfferDetails ?: emptyList()
                // Always uses the first offer, the same offer that mapProducts prices.
                val offer: ProductDetails.SubscriptionOfferDetails? =
                    offers.firstOrNull()
                if (offer == null) {
                    onError(
                        BillingException(
                            responseCode = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            message = "Item Unavailable"
                        )
                    )
                } else {
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(product)
                                    .setOfferToken(offer.offerToken)
                                    .build()
                            )
                        ).build()
                    val flowResult = billingClient.launchBillingFlow(
                        activity,
                        billingFlowParams,
                    )
                    // A non-OK response here means the Play sheet could not be opened, for example
                    // because an earlier purchase is already in progress.
                    if (flowResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        onError(
                            BillingException(
                                responseCode = flowResult.responseCode,
                                message = "Error"
                            )
                        )
                    }
                }
            }
            // A Result is either a success or a failure, so this runs only when the branch above
            // did not. The original response code is replaced by ITEM_UNAVAILABLE, and only the
            // message keeps the cause.
            productDetails.exceptionOrNull()?.let { error ->
                onError(
                    BillingException(
                        responseCode = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                        message = "Item Unavailable ${error.message}"
                    )
                )
            }
        }
    }

    /**
     * Checks for a free phase only in the offer whose token matches; other offers of the product
     * are not considered.
     */
    fun hasFreeTrial(
        productDetails: ProductDetails,
        offerToken: String
    ): Boolean {
        return findFreeTrialPhase(productDetails, offerToken) != null
    }

    /**
     * A free phase is the first phase with a price of exactly 0 micros. The method returns null
     * when the product has no offers or the token matches none of them.
     */
    private fun findFreeTrialPhase(
        productDetails: ProductDetails,
        offerToken: String
    ): ProductDetails.PricingPhase? {
        val offers = productDetails.subscriptionOfferDetails ?: return null
        val selectedOffer = offers.firstOrNull {
            it.offerToken == offerToken
        } ?: return null

        return selectedOffer.pricingPhases
            .pricingPhaseList
            .firstOrNull { phase ->
                phase.priceAmountMicros == 0L
            }
    }

    /**
     * Parses the ISO-8601 billing period of the free phase. For example, "P7D" gives 7, "P1W"
     * gives 7 because weeks are stored as days, and "P1M" gives 0 because the month is not
     * converted to days. A period that cannot be parsed gives null.
     */
    fun getFreeTrialDays(
        productDetails: ProductDetails,
        offerToken: String
    ): Int? {
        val trialPhase = findFreeTrialPhase(productDetails, offerToken) ?: return null
        return runCatching {
            Period.parse(trialPhase.billingPeriod).days
        }.getOrNull()
    }

    private fun getProductDetails(
        productId: String,
        onResult: (Result<ProductDetails>) -> Unit
    ) {
        val productParam = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(productParam))
            .build()

        // The callback runs on the billing client's thread, so onResult is called there and not on
        // the caller's thread.
        billingClient.queryProductDetailsAsync(params) { billingResult, queryProductDetailsResult ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                onResult(
                    Result.failure(
                        BillingException(
                            responseCode = billingResult.responseCode,
                            message = billingResult.debugMessage.ifBlank { "Error querying the product $productId" }
                        )
                    )
                )
                return@queryProductDetailsAsync
            }

            // Matches the product by id. If it is missing, the status code from the unfetched
            // product list is used, and ITEM_UNAVAILABLE is used when that list does not name the
            // product either.
            val product = queryProductDetailsResult.productDetailsList
                .firstOrNull { it.productId == productId }
            if (product == null) {
                val unfetchedProduct = queryProductDetailsResult.unfetchedProductList
                    .firstOrNull { it.productId == productId }
                onResult(
                    Result.failure(
                        BillingException(
                            responseCode = unfetchedProduct?.statusCode
                                ?: BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            message = "Unavailable Product : $productId"
                        )
                    )
                )
            } else {
                onResult(Result.success(product))
            }
        }
    }

}
