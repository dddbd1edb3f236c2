/*
 * Holds an optional platform type and version string for an experiment.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

data class PlatformConfig(
    val type: String? = null,
    val version: String? = null
)
