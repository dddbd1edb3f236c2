/*
 * Connects to the Huawei in-app purchase client for subscriptions, queries product details and
 * owned purchases, opens the purchase screen, and turns a purchase result Intent into events.
 * Construction starts an environment check in the background, and that check sets a shared
 * connection state. Product queries read that state and return nothing until it is CONNECTED. Each
 * query turns the client's success and failure listeners into a suspending call through a
 * CompletableDeferred. onPurchaseResultInfo parses a result Intent and publishes the outcome on
 * subscriptionDoneFlow.
 */
package com.android.ilovepdf.billing

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.android.common.billing.PurchaseEvent
import com.android.common.billing.PurchaseParams
import com.android.common.billing.Store
import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.PurchaseIntentReq

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.threeten.bp.Period

class AppGalleryBillingManager(
    private val context: Context,
) : BillingManager, BillingFlowLauncher {
    /**
     * Scope for the startup connection check and for purchase-result handling, running on the IO
     * dispatcher.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Starts as NOT_CONNECTED, so queries made before the startup check finishes see a
     * disconnected client.
     */
    private val _clientConnectionFlow =
        MutableStateFlow(BillingManager.ClientConnection.NOT_CONNECTED)
    override val clientConnectionFlow: Flow<BillingManager.ClientConnection>
        get() = _clientConnectionFlow

    /**
     * Has no replay and no buffer, so emit suspends until collectors take the event, and an event
     * emitted with no collector is lost.
     */
    private val _subscriptionDoneFlow = MutableSharedFlow<PurchaseEvent>()
    override val subscriptionDoneFlow: Flow<PurchaseEvent>
        get() = _subscriptionDoneFlow

    private val billingClient = Iap.getIapClient(context)

    /**
     * The environment check starts as soon as the object is built. This property is declared after
     * billingClient and the state flow, so both exist when the check runs.
     */
    private var connectionJob = launchBackground {
        startStoreConnection()
    }

    /**
     * Any failure sets a disconnected state: APP_GALLERY_NOT_CONNECTED when the exception is
     * resolvable, otherwise NOT_CONNECTED.
     */
    private fun startStoreConnection() {
        billingClient.isEnvReady()
            .addOnSuccessListener {
                _clientConnectionFlow.value =
                    BillingManager.ClientConnection.CONNECTED
            }
            .addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    _clientConnectionFlow.value =
                        BillingManager.ClientConnection.APP_GALLERY_NOT_CONNECTED
                } else {
                    _clientConnectionFlow.value =
                        BillingManager.ClientConnection.NOT_CONNECTED
                }
            }
    }

    /**
     * Only CONNECTED counts, so APP_GALLERY_NOT_CONNECTED also makes product queries return empty.
     */
    private fun isConnected() =
        _clientConnectionFlow.value == BillingManager.ClientConnection.CONNECTED

    /**
     * Suspends until one of the listeners completes the deferred. A failed request yields an empty
     * list, so it looks the same as having no products.
     */
    override suspend fun getInAppProducts(productIds: List<String>): List<InAppProductDomainModel> {
        if (!isConnected()) return emptyList()

        val queryProductsResult = CompletableDeferred<List<InAppProductDomainModel>>()

        val productInfoReq = ProductInfoReq()
        productInfoReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        productInfoReq.productIds = productIds

        billingClient.obtainProductInfo(productInfoReq)
            .addOnSuccessListener { result ->
                val infoList: List<ProductInfo>? = result.productInfoList

                queryProductsResult.complete(
                    mapProducts(infoList)
                )
            }
            .addOnFailureListener {
                queryProductsResult.complete(emptyList())
            }

        return queryProductsResult.await()
    }

    /**
     * Unlike getInAppProducts, this does not check the connection state first. Failures are
     * returned as Result.failure rather than as an empty list.
     */
    override suspend fun getCurrentPurchases(): Result<List<PurchaseDomainModel>> {
        val queryPurchasesResult =
            CompletableDeferred<Result<List<PurchaseDomainModel>>>()
        val purchaseList = arrayListOf<PurchaseDomainModel>()

        val ownedPurchasesReq = OwnedPurchasesReq()
        ownedPurchasesReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION

        billingClient.obtainOwnedPurchases(ownedPurchasesReq)
            .addOnSuccessListener { result ->
                result?.inAppPurchaseDataList?.forEach { purchaseData ->
                    val purchaseInfo = InAppPurchaseData(purchaseData)
                    purchaseList.add(
                        mapPurchaseToDomain(purchaseInfo)
                    )
                }
                queryPurchasesResult.complete(Result.success(purchaseList))
            }
            .addOnFailureListener { e ->
                queryPurchasesResult.complete(Result.failure(e))
            }

        return queryPurchasesResult.await()
    }

    /**
     * A null product list maps to an empty list, and each ProductInfo becomes one domain model.
     */
    private fun mapProducts(productsDetailList: List<ProductInfo>?) =
        productsDetailList?.map {
            InAppProductDomainModel(
                id = it.productId,
                price = it.price,
                weeklyPrice = WeeklyPriceFormatter.fromProductId(
                    priceAmountMicros = it.microsPrice, productId = it.productId, formattedPrice = it.price
                ),
                priceInMicros = it.microsPrice,
                hasFreeTrial = hasFreeTrialPeriod(it.subFreeTrialPeriod),
                freeTrialDurationInDays = getFreeTrialDurationInDays(it.subFreeTrialPeriod),
            )
        } ?: emptyList()

    /**
     * Both null and an empty string mean there is no trial.
     */
    private fun hasFreeTrialPeriod(valuePeriod: String?): Boolean {
        return valuePeriod != null && valuePeriod.isNotEmpty()
    }

    /**
     * Reads only the days field of the ISO-8601 period: "P7D" gives 7 and "P1W" gives 7, but "P1M"
     * gives 0 because the month is held in a separate field. Null or empty gives null.
     */
    private fun getFreeTrialDurationInDays(valuePeriod: String?): Int? {
        val isoDuration = valuePeriod
        return if (isoDuration.isNullOrEmpty()) {
            null
        } else {
            Period.parse(isoDuration).days
        }
    }

    /**
     * params.data is used as the product id. When the returned status has a resolution, the
     * purchase screen is started for a result on the given activity.
     */
    override fun launchBillingFlow(
        activity: Activity,
        params: PurchaseParams,
        onError: (Exception) -> Unit
    ) {
        val purchaseIntentReq = PurchaseIntentReq()
        purchaseIntentReq.productId = params.data
        purchaseIntentReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION

        billingClient.createPurchaseIntent(purchaseIntentReq)
            .addOnSuccessListener { result ->
                if (result.status.hasResolution()) {
                    // request code of the purchase screen result
                    result.status.startResolutionForResult(activity, 785647)
                }
            }
    }

    /**
     * Parsing and emitting run in the background scope because emit suspends. Only the listed
     * return codes produce an event, and any other code emits nothing.
     */
    override fun onPurchaseResultInfo(data: Intent) {
        launchBackground {
            val purchaseResultInfo = billingClient.parsePurchaseResultInfoFromIntent(data)
            when (purchaseResultInfo.returnCode) {
                // success
                0 -> {
                    mapAndEmitPurchase(purchaseResultInfo.inAppPurchaseData)
                    purchaseResultInfo.inAppPurchaseData
                }

                // canceled by the user
                60000 -> {
                    _subscriptionDoneFlow.emit(
                        PurchaseEvent.PurchaseCanceled(
                            reason = PurchaseEvent.PurchaseCanceled.CancelReason.CANCEL
                        )
                    )
                }

                // failed
                -1 -> {
                    _subscriptionDoneFlow.emit(
                        PurchaseEvent.PurchaseCanceled(
                            reason = PurchaseEvent.PurchaseCanceled.CancelReason.ERROR
                        )
                    )
                }

                // product already owned
                60051 -> {
                    _subscriptionDoneFlow.emit(
                        PurchaseEvent.PurchaseCanceled(
                            reason = PurchaseEvent.PurchaseCanceled.CancelReason.PRODUCT_OWNED
                        )
                    )
                }

                // This code is reported as an UNKNOWN cancellation.
                1 -> {
                    _subscriptionDoneFlow.emit(
                        PurchaseEvent.PurchaseCanceled(
                            reason = PurchaseEvent.PurchaseCanceled.CancelReason.UNKNOWN
                        )
                    )
                }
            }
        }
    }

    /**
     * A single purchase string becomes a PurchaseDone event holding a one-element list, tagged
     * with the APP_GALLERY store.
     */
    private suspend fun mapAndEmitPurchase(purchaseData: String) {
        val purchaseInfo = mapPurchaseToDomain(InAppPurchaseData(purchaseData))

        _subscriptionDoneFlow.emit(
            PurchaseEvent.PurchaseDone(
                store = Store.APP_GALLERY,
                listOf(purchaseInfo)
            )
        )
    }

    /**
     * Copies the product id, order id, purchase token and purchase time, and always tags the
     * purchase with APP_GALLERY.
     */
    private fun mapPurchaseToDomain(purchaseData: InAppPurchaseData) =
        PurchaseDomainModel(
            id = purchaseData.productId,
            orderId = purchaseData.orderID,
            token = purchaseData.purchaseToken,
            date = purchaseData.purchaseTime,
            store = Store.APP_GALLERY,
        )

    /**
     * Returns the launched Job. Every background task shares the one IO scope.
     */
    private fun launchBackground(task: suspend CoroutineScope.() -> Unit) = coroutineScope.launch {
        task()
    }
}
