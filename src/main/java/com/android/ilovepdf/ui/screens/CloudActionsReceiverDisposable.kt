/*
 * Unregisters a CloudActionsReceiver from its Context when the Compose DisposableEffect that
 * returned this object is disposed.
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.android.ilovepdf.service.cloud.CloudActionsReceiver

internal class CloudActionsReceiverDisposable(
    private val scope: DisposableEffectScope,
    private val context: Context,
    private val receiver: CloudActionsReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching absorbs the exception unregisterReceiver throws for a receiver that is not
        // registered, so dispose does not throw.
        runCatching { context.unregisterReceiver(receiver) }
    }
}
