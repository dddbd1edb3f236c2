package com.mobile.ilovepdf.ilovepdfexperiments

import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.ExperimentAssignment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult

/**
 * Gives the variant this device is in for each A/B experiment.
 */
interface ExperimentManager {
    fun getVariant(experiment: Experiment): VariantResult

    /** The experiments of the remote config with the variant resolved for each. */
    fun getAssignments(): List<ExperimentAssignment>
}
