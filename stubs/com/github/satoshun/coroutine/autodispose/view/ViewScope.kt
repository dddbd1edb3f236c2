// Stand-in for satoshun CoroutineAutoDispose (com.github.satoshun.coroutine.autodispose:autodispose-view),
// which no registry serves: a Main-dispatcher scope per View, cancelled when the view leaves its window.
package com.github.satoshun.coroutine.autodispose.view

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private val scopeKey = View.generateViewId()

val View.autoDisposeScope: CoroutineScope
    get() {
        (getTag(scopeKey) as? CoroutineScope)?.let { return it }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        setTag(scopeKey, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.setTag(scopeKey, null)
                scope.cancel()
            }
        })
        return scope
    }

@JvmName("autoDisposeScopeOf")
fun View.getAutoDisposeScope(): CoroutineScope = autoDisposeScope
