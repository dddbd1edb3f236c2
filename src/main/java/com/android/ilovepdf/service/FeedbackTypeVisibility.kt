/*
 * Describes, as a parcelable value, whether a feedback view is visible and its vertical position;
 * the tool-task variant also carries processing and success texts.
 */
package com.android.ilovepdf.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FeedbackTypeVisibility(
    open val isVisible: Boolean,
    open val yPosition: Int,
): Parcelable {

    @Parcelize
    class ToolTaskFeedback(
        override val isVisible: Boolean,
        override val yPosition: Int = 0,
        val processingText: String = "",
        val successText: String = "",
    ): FeedbackTypeVisibility(isVisible, yPosition)
}
