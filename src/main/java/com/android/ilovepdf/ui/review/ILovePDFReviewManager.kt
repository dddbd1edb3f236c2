/*
 * Contract for requesting an in-app review flow from an activity.
 */
package com.android.ilovepdf.ui.review

import android.app.Activity

interface ILovePDFReviewManager {
    fun tryToLaunchReviewFlow(activity: Activity)
}
