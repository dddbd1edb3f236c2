/*
 * Builds a string from the current experiment assignments and caches it, using double-checked
 * locking so that concurrent callers compute it only once.
 */
package com.android.ilovepdf.ab_testing

import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManager

class AbTestingContextProviderImpl(
    private val experimentManager: ExperimentManager,
) : AbTestingContextProvider {
    @Volatile
    private var cachedContext: String? = null

    override fun getAbTestingContext(): String? {
        cachedContext?.let { return it }

        synchronized(this) {
            cachedContext?.let { return it }

            val assignments = experimentManager.getAssignments().takeIf { it.isNotEmpty() }
            // Sorting makes the output independent of assignment order, so assignments (b,2),(a,1)
            // give |a=1|b=2|.
            val resolvedContext =
                assignments
                    ?.sortedBy { assignment -> assignment.experimentId }
                    ?.joinToString(separator = "|", prefix = "|", postfix = "|") { assignment ->
                        "${assignment.experimentId}=${assignment.variantId}"
                    }

            // When there are no assignments, null is stored, so later calls query the manager
            // again.
            cachedContext = resolvedContext
            return resolvedContext
        }
    }
}
