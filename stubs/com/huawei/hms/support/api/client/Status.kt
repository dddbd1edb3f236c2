// Stand-in for Huawei HMS base (com.huawei.hms:base, Huawei's repository only): a call status, with the
// resolution (a purchase screen) the caller may start.
package com.huawei.hms.support.api.client

import android.app.Activity
import android.app.PendingIntent

class Status(val statusCode: Int, private val resolution: PendingIntent? = null) {
    fun hasResolution(): Boolean = resolution != null

    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        resolution?.let { activity.startIntentSenderForResult(it.intentSender, requestCode, null, 0, 0, 0) }
    }
}
