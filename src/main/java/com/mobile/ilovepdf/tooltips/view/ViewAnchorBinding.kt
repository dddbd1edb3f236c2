/*
 * Ties a View's tooltip anchor registration to window attachment. It registers with TooltipKit on
 * attach, or at once if the view is already attached, and unregisters on detach while holding the
 * returned token. dispose unregisters and stops listening.
 */
package com.mobile.ilovepdf.tooltips.view

import android.view.View
import com.mobile.ilovepdf.tooltips.TooltipKit

internal class ViewAnchorBinding(
    private val view: View,
    private val id: String,
    private val screenId: String?,
) : View.OnAttachStateChangeListener {
    private var token: String? = null

    init {
        view.addOnAttachStateChangeListener(this)
        if (view.isAttachedToWindow) register()
    }

    private fun register() {
        // The null check stops a second registration when an attach event follows one already made
        // in init.
        if (token == null) {
            token = TooltipKit.registerViewAnchor(
                id = id,
                screenId = screenId,
                view = view,
            )
        }
    }

    private fun unregister() {
        token?.let(TooltipKit::unregisterAnchor)
        token = null
    }

    fun dispose() {
        unregister()
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) = register()
    override fun onViewDetachedFromWindow(v: View) = unregister()
}
