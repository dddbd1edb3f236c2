/*
 * Wraps a lifecycle observer as a Compose effect result, so disposing the effect detaches the
 * observer.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Removes only this observer from the owner's lifecycle; other observers stay registered.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
