/*
 * Usage limits for tools and for scanning, each a count and an interval.
 */
package com.android.data.api.models

data class UsesLimitsApiModel(
    val tools: LimitApiModel,
    val scan: LimitApiModel
) {

    data class LimitApiModel(
        val times: Int,
        val interval: Long
    )
}
