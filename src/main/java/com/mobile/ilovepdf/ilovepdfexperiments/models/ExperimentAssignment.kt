/*
 * Pairs an experiment id with its chosen variant id, both required.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

data class ExperimentAssignment(
    val experimentId: String,
    val variantId: String
)
