/*
 * Carries ToolTaskAction values from broadcasts to one callback set through setOnReceiverAction.
 * getIntent builds the matching intent, restricted to the app's own package, with the action
 * stored under ACTION. Until a callback is set, matching broadcasts are received but nothing is
 * invoked.
 */
package com.android.ilovepdf.service.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.android.ilovepdf.extensions.safeExecution

/**
 * Broadcast receiver that delivers tool task actions to the registered callback.
 * */

class ToolTaskReceiver : BroadcastReceiver() {

    /**
     * Holds a single callback; each setOnReceiverAction call replaces the previous one.
     */
    private var onReceiveAction: ((ToolTaskAction) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) = safeExecution {
        if (intent.action == TASK_ACTIONS) handleAction(intent)
    }

    fun setOnReceiverAction(onReceiverAction: (ToolTaskAction) -> Unit) {
        this.onReceiveAction = onReceiverAction
    }

    private fun handleAction(intent: Intent) {
        // From API 33 the class-typed getParcelableExtra overload is used; older versions use the
        // generic one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onReceiveAction?.let {
                val action = intent.getParcelableExtra(ACTION, ToolTaskAction::class.java) as ToolTaskAction
                it.invoke(action)
            }
        } else onReceiveAction?.let {
            val action = intent.getParcelableExtra<ToolTaskAction>(ACTION) as ToolTaskAction
            it.invoke(action)
        }
    }

    companion object {

        const val TASK_ACTIONS = "I_LOVE_PDF_TASK_ACTIONS"
        private const val ACTION = "${TASK_ACTIONS}_PARAMS"

        fun getIntent(context: Context, toolTaskAction: ToolTaskAction) =
            Intent(TASK_ACTIONS).apply {
                // The package restriction means only receivers inside this app get the broadcast.
                setPackage(context.packageName)
                putExtra(ACTION, toolTaskAction)
            }
    }
}
