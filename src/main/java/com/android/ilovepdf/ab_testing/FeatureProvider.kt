/*
 * Declares the lookup of which variant applies to a given experiment.
 */
package com.android.ilovepdf.ab_testing

import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult

interface FeatureProvider {
    fun getVariant(experiment: Experiment): VariantResult
}
