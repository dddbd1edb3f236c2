/*
 * Returns experiment variants from the experiment manager and remembers each non-default answer in
 * a map for later calls.
 */
package com.android.ilovepdf.ab_testing

import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManager
import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult

class FeatureProviderImpl(
    private val experimentManager: ExperimentManager,
) : FeatureProvider {
    private val cachedVariants: MutableMap<Experiment, VariantResult> = mutableMapOf()

    override fun getVariant(experiment: Experiment): VariantResult =
        cachedVariants[experiment] ?: experimentManager.getVariant(experiment).also { variant ->
            if (variant != VariantResult.Default) {
                cachedVariants[experiment] = variant
            }
        }
}
