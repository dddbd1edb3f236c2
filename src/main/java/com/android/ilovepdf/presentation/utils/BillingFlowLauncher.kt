package com.android.ilovepdf.presentation.utils

import android.app.Activity
import android.content.Intent
import com.android.common.billing.PurchaseParams

interface BillingFlowLauncher {

    companion object {
        /**
         * Request code used to match the purchase result when it comes back to the activity.
         */
        const val PURCHASE_REQUEST_CODE = 785647
    }

    fun launchBillingFlow(
        activity: Activity,
        params: PurchaseParams,
        onError: (error: Exception) -> Unit
    )

    fun onPurchaseResultInfo(data: Intent) {
        /* Override it in activities that needs to retrieve purchase information */
    }
}
