/*
 * Lets an in-app listener hear upload status changes. getIntent builds a broadcast carrying
 * CloudUploadBroadcastParams, and onReceive unpacks it and passes it to the callback registered
 * through setOnReceiveAction.
 */
package com.android.ilovepdf.service.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.ilovepdf.extensions.safeExecution

class CloudUploadStateReceiver : BroadcastReceiver() {
    companion object {
        private const val PARAMS = "CLOUD_UPDATE_PARAMS"
        const val UPDATE_ACTION = "I_LOVE_PDF_UPDATE_ACTION"

        fun getIntent(context: Context, cloudUploadBroadcastParams: CloudUploadBroadcastParams): Intent {
            return Intent(UPDATE_ACTION).apply {
                // Limits delivery to receivers in this app's own package.
                setPackage(context.packageName)
                putExtra(PARAMS, cloudUploadBroadcastParams)
            }
        }
    }

    /**
     * Until this is set, matching broadcasts are received but ignored.
     */
    private var onReceiveAction: ((params: CloudUploadBroadcastParams) -> Unit)? = null

    fun setOnReceiveAction(onReceiveAction: (params: CloudUploadBroadcastParams) -> Unit) {
        this.onReceiveAction = onReceiveAction
    }

    override fun onReceive(context: Context, intent: Intent?) {
        safeExecution {
            if (intent != null && intent.action == UPDATE_ACTION)
                onReceiveAction?.let {
                    val params = intent.getParcelableExtra<CloudUploadBroadcastParams>(PARAMS)
                    // Expects the extra that getIntent put under PARAMS; an intent without it
                    // throws on !!.
                    it.invoke(params!!)
                }
        }
    }
}
