// Stand-in for Huawei In-App Purchases entities (com.huawei.hms:iap, Huawei's repository only): requests,
// results and the purchase data JSON.
package com.huawei.hms.iap.entity

import com.huawei.hms.support.api.client.Status
import org.json.JSONObject

class ProductInfoReq {
    var priceType: Int = 0
    var productIds: List<String> = emptyList()
}

class OwnedPurchasesReq {
    var priceType: Int = 0
}

class PurchaseIntentReq {
    var productId: String = ""
    var priceType: Int = 0
}

class ProductInfo(
    val productId: String,
    val price: String,
    val microsPrice: Long,
    val subSpecialPrice: String?,
    val subFreeTrialPeriod: String?,
)

class InAppPurchaseData(json: String) {
    private val data = JSONObject(json)
    val productId: String = data.optString("productId")
    val orderID: String = data.optString("orderId")
    val purchaseToken: String = data.optString("purchaseToken")
    val purchaseTime: Long = data.optLong("purchaseTime")
}

class IsEnvReadyResult
class ProductInfoResult(val productInfoList: List<ProductInfo>?)
class OwnedPurchasesResult(val inAppPurchaseDataList: List<String>?)
class PurchaseIntentResult(val status: Status)
class PurchaseResultInfo(val returnCode: Int, val inAppPurchaseData: String)
