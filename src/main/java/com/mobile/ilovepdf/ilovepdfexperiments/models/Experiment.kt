/*
 * Lists the known experiments, each a singleton holding its string key, and maps a key back to its
 * experiment.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

sealed class Experiment(val value: String) {

    data object ProductChooser : Experiment(value = "product_box")

    data object ToolLanding : Experiment(value = "tools_landing_v1")

    data object FileManagerFilters : Experiment(value = "file_manager_filters_v1")

    companion object {
        /**
         * Null or unknown keys give null, e.g. "tools_landing_v1" gives ToolLanding; a new
         * subclass needs its own branch here.
         */
        fun fromValue(value: String?): Experiment? {
            return when (value) {
                FileManagerFilters.value -> FileManagerFilters
                ToolLanding.value -> ToolLanding
                ProductChooser.value -> ProductChooser
                else -> null
            }
        }
    }
}
