/*
 * Delivers cloud progress snapshots from a broadcast to a single stored callback. getIntent packs
 * a CloudActionsParams under an extra key derived from the action name. onReceive unpacks that
 * extra only for intents carrying the CLOUD_ACTIONS action, and passes it to whatever callback
 * setOnReceiveAction stored last.
 */
package com.android.ilovepdf.service.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.ilovepdf.extensions.safeExecution

class CloudActionsReceiver : BroadcastReceiver() {

    private var onReceiveAction: ((CloudActionsParams) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent?) {
        safeExecution {
            // Null intents and intents with other actions are ignored. Matching broadcasts that
            // arrive before a callback is set are dropped, because the safe call skips the
            // invocation.
            if (intent != null && intent.action == CLOUD_ACTIONS) {
                onReceiveAction?.invoke(
                    intent.getParcelableExtra<CloudActionsParams>(PARAMS)!!
                )
            }
        }
    }

    /**
     * Each call replaces the previous callback; only one listener is held at a time.
     */
    fun setOnReceiveAction(onReceiveAction: (CloudActionsParams) -> Unit) {
        this.onReceiveAction = onReceiveAction
    }

    companion object {
        const val CLOUD_ACTIONS = "I_LOVE_PDF_CLOUD_ACTIONS"
        private const val PARAMS = "$CLOUD_ACTIONS" + "_PARAMS"

        // Broadcast restricted to this app's own package
        fun getIntent(context: Context, params: CloudActionsParams) =
            Intent(CLOUD_ACTIONS).apply {
                `package` = context.packageName
                putExtra(PARAMS, params)
            }
    }

}
