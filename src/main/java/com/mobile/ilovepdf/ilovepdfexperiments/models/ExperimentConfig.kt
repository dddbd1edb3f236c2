/*
 * Describes one experiment from remote config: feature, platforms, enabled flag, default and
 * forced variants, and variant list; every field is optional.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

import com.google.gson.annotations.SerializedName

data class ExperimentConfig(
    val id: String? = null,
    val feature: String? = null,
    val platform: List<PlatformConfig>? = emptyList(),
    val enabled: Boolean? = null,
    @SerializedName("default_variant")
    val defaultVariant: String? = null,
    @SerializedName("force_variant")
    val forceVariant: String? = null,
    val variants: List<VariantConfig>? = emptyList()
)
