/*
 * Turns a CANCEL_TASK_EXECUTION broadcast into a call to the registered callback with the task id;
 * other actions are ignored, and nothing happens until setOnCancelAction is called.
 */
package com.android.ilovepdf.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TaskServiceBroadcastReceiver : BroadcastReceiver() {
    private var onCancelAction: ((id: Int) -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent != null) {
            if (intent.action == "CANCEL_TASK_EXECUTION") {
                // A missing id extra arrives as 0.
                cancelAction(intent.getIntExtra("CANCEL_TASK_ID", 0))
            }
        }
    }

    private fun cancelAction(id: Int) {
        onCancelAction?.let { it(id) }
    }

    fun setOnCancelAction(action: ((id: Int) -> Unit)) {
        onCancelAction = action
    }
}
