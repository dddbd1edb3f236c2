/*
 * Manages the list of cloud action feedback items; removing or hiding an item returns the updated
 * list for display.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel

interface CloudActionsManager {
    fun getActionsFeedback(action: CloudActionsParams): List<CloudActionFeedbackUIModel>?
    fun removeItem(item: CloudActionFeedbackUIModel): List<CloudActionFeedbackUIModel>
    fun hideItem(position: Int): List<CloudActionFeedbackUIModel>
    fun clear()
}
