/*
 * Immutable product value holding price strings, a numeric price, source JSON and an optional
 * trial length.
 */
package com.android.ilovepdf.presentation.models

data class ProductModel(
    val id: String,
    val price: String,
    val weeklyPrice: String,
    val originalJson: String,
    val priceInMicros: Long,
    val introductoryPrice: String,
    val hasFreeTrial: Boolean,
    val freeTrialPeriodInDays: Int?
)
