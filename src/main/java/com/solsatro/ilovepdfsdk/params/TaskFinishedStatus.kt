package com.solsatro.ilovepdfsdk.params

/**
 * All the possible response status from API when the task finished.
 */
object TaskFinishedStatus {
    /**
     * These must match the status text returned by the API exactly, including case.
     */
    const val SUCCESS_WITH_WARNING = "TaskSuccessWithWarnings"
    const val SUCCESS = "TaskSuccess"
}
