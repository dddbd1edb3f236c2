/*
 * Sends FeedbackTypeVisibility values through broadcasts inside this app. getIntent packs a value
 * under a private extra key for the FEEDBACK_VISIBILITY action, and onReceive unpacks it and
 * passes it to the callback registered through setOnReceiverAction. That callback has to be set
 * before broadcasts arrive, because intents that come in while it is null are ignored.
 */
package com.android.ilovepdf.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.android.ilovepdf.extensions.safeExecution

class FeedbackTypeVisibilityBroadcastReceiver : BroadcastReceiver() {

    private var onReceiveAction: ((type: FeedbackTypeVisibility) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) = safeExecution  {
        if (intent.action == FEEDBACK_VISIBILITY) {
            handleAction(intent)
        }
    }

    fun setOnReceiverAction (action: (type: FeedbackTypeVisibility) -> Unit) {
        onReceiveAction = action
    }

    private fun handleAction(intent: Intent) {
        val action = onReceiveAction
        // From API 33 the typed getParcelableExtra overload is used; older versions use the
        // deprecated untyped call followed by a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            action?.invoke(
                intent.getParcelableExtra(ACTION, FeedbackTypeVisibility::class.java) as FeedbackTypeVisibility
            )
        } else {
            @Suppress("DEPRECATION")
            action?.invoke(intent.getParcelableExtra<Parcelable>(ACTION) as FeedbackTypeVisibility)
        }
    }

    companion object {
        const val FEEDBACK_VISIBILITY = "I_LOVE_PDF_FEEDBACK_VISIBILITY"
        private const val ACTION = "I_LOVE_PDF_FEEDBACK_TYPE"
        fun getIntent(
            context: Context,
            feedbackTypeVisibility: FeedbackTypeVisibility
        ) =
            Intent(FEEDBACK_VISIBILITY).apply {
                // Limits delivery to receivers in this app's own package.
                setPackage(context.packageName)
                putExtra(ACTION, feedbackTypeVisibility)
            }
    }
}
