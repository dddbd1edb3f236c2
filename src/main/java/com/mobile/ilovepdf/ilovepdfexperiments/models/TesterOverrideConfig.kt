package com.mobile.ilovepdf.ilovepdfexperiments.models

import com.google.gson.annotations.SerializedName

/**
 * Configuration for tester overrides
 *
 * Example JSON usage:
 * ```json
 * {
 *   "user_id": "test-user-123",
 *   "experiment_id": "premium_paywall",
 *   "variant_id": "B"
 * }
 * ```
 *
 * Or by device:
 * ```json
 * {
 *   "device_id": "abc123",
 *   "experiment_id": "onboarding",
 *   "variant_id": "skip"
 * }
 * ```
 */
data class TesterOverrideConfig(
    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("device_id")
    val deviceId: String? = null,

    @SerializedName("experiment_id")
    val experimentId: String? = null,

    @SerializedName("variant_id")
    val variantId: String? = null
)
