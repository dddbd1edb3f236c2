package com.mobile.ilovepdf.ilovepdfexperiments.models

/**
 * Represents a variant (an arm) of an experiment.
 */
data class VariantConfig(
    val id: String? = null,
    val bucket: BucketConfig? = null,
)
