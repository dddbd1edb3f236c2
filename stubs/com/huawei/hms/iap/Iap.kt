// Stand-in for Huawei In-App Purchases (com.huawei.hms:iap, Huawei's repository only). There is no AppGallery
// here: the environment check fails asking for AppGallery, nothing is for sale and nothing is owned (unpaid).
package com.huawei.hms.iap

import android.content.Context
import android.content.Intent
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status

object Iap {
    @JvmStatic
    fun getIapClient(context: Context): IapClient = UnpaidIapClient
}

interface IapClient {
    fun isEnvReady(): Task<IsEnvReadyResult>
    fun obtainProductInfo(req: ProductInfoReq): Task<ProductInfoResult>
    fun obtainOwnedPurchases(req: OwnedPurchasesReq): Task<OwnedPurchasesResult>
    fun createPurchaseIntent(req: PurchaseIntentReq): Task<PurchaseIntentResult>
    fun parsePurchaseResultInfoFromIntent(data: Intent): PurchaseResultInfo

    object PriceType {
        const val IN_APP_CONSUMABLE = 0
        const val IN_APP_NONCONSUMABLE = 1
        const val IN_APP_SUBSCRIPTION = 2
    }
}

private object UnpaidIapClient : IapClient {
    override fun isEnvReady(): Task<IsEnvReadyResult> = Task.failed(ResolvableApiException("AppGallery is not available"))
    override fun obtainProductInfo(req: ProductInfoReq) = Task.succeeded(ProductInfoResult(emptyList()))
    override fun obtainOwnedPurchases(req: OwnedPurchasesReq) = Task.succeeded(OwnedPurchasesResult(emptyList()))
    /**
     * The status has no resolution, so hasResolution() is false and no purchase screen can be
     * started.
     */
    override fun createPurchaseIntent(req: PurchaseIntentReq) = Task.succeeded(PurchaseIntentResult(Status(-1)))
    /**
     * Ignores the intent and always gives return code -1 with empty purchase data, where HMS reads
     * both from the returned intent.
     */
    override fun parsePurchaseResultInfoFromIntent(data: Intent) = PurchaseResultInfo(-1, "")
}
