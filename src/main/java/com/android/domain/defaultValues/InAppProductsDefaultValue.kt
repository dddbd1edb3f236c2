/*
 * Lists the store product ids for the monthly and annual all-access plans, in that order.
 */
package com.android.domain.defaultValues

object InAppProductsDefaultValue {
    val MONTHLY = "com.solsatro.www.premium.allaccess.monthly"
    val ANNUAL = "com.solsatro.www.premium.allaccess.anual"

    val productIds = listOf(
        MONTHLY,
        ANNUAL,
    )
}
