/*
 * Wraps the Play review manager: construction starts fetching review info, and later launch calls
 * use it only after that fetch succeeds.
 */
package com.android.ilovepdf.ui.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class ReviewManagerImpl(private val manager: ReviewManager) : ILovePDFReviewManager {
    private val request: Task<ReviewInfo> = manager.requestReviewFlow()
    private var reviewInfo: ReviewInfo? = null
    
    init {
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) reviewInfo = task.result
        }
    }
    
    override fun tryToLaunchReviewFlow(activity: Activity) {
        // Does nothing while the request is pending or after it failed.
        reviewInfo?.let {
            manager.launchReviewFlow(activity, it)
        }
    }
}
