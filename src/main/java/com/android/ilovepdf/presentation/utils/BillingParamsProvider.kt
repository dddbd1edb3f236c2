/*
 * Wraps a serialized product details string in SkuDetails and builds the BillingFlowParams used to
 * launch a Play Billing purchase.
 */
package com.android.ilovepdf.presentation.utils

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

object BillingParamsProvider {

    fun getBillingParams(data:String):BillingFlowParams{
        return BillingFlowParams.newBuilder()
            .setSkuDetails(SkuDetails(data))
            .build()
    }

}
