// Stand-in for satoshun CoroutineAutoDispose (com.github.satoshun.coroutine.autodispose:autodispose-view),
// which no registry serves: a Main-dispatcher scope per View, cancelled when the view leaves its window.
package com.github.satoshun.coroutine.autodispose.view

import android.view.View
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private val scopes = WeakHashMap<View, CoroutineScope>()

val View.autoDisposeScope: CoroutineScope
    get() {
        scopes[this]?.let { return it }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scopes[this] = scope
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                scopes.remove(v)
                scope.cancel()
            }
        })
        return scope
    }

@JvmName("autoDisposeScopeOf")
fun View.getAutoDisposeScope(): CoroutineScope = autoDisposeScope
