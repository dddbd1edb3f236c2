/*
 * Annual saving label: monthly 1000 and annual 9000 give 100 - 75 = "25%".
 */
package com.android.ilovepdf.utils

object ProductsUtils {
    fun getAnnualBadgeText(monthlyPrice: Long, annualPrice: Long): String {
        val annualSaveDiscount = (100 - ((annualPrice * 100) / (monthlyPrice * 12))).toInt()
        return "$annualSaveDiscount%"
    }
}
