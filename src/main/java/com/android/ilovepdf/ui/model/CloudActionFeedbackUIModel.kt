/*
 * Immutable display state for an action's feedback, holding its texts, progress, current item
 * path, completion flag and an optional error kind.
 */
package com.android.ilovepdf.ui.model

data class CloudActionFeedbackUIModel(
    val id: String,
    val statusText: String,
    val completedText: String,
    val title: String,
    val progress: Int,
    val isIndeterminateProgress: Boolean? = false,
    val currentItemPath: String,
    val completed: Boolean,
    val error: Error? = null,
) {
    /**
     * Two failure kinds; the error field defaults to null when neither is passed.
     */
    enum class Error {
        COMPLETED_WITH_SOME_ERROR, ERROR
    }
}
