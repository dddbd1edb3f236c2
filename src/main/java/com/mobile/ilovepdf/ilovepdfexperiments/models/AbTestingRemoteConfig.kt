/*
 * Holds parsed A/B testing remote config: a version, tester overrides and experiments, with
 * snake_case JSON keys mapped through Gson.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

import com.google.gson.annotations.SerializedName

data class AbTestingRemoteConfig(
    val version: Int? = null,
    @SerializedName("tester_overrides")
    val testerOverrides: List<TesterOverrideConfig>? = emptyList(),
    @SerializedName("experiments")
    val experiments: List<ExperimentConfig>? = emptyList()
)
