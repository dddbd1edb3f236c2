/*
 * Draws a tooltip overlay over an activity by adding a full-size ComposeView to the window's decor
 * view and feeding it a Compose state that holds the current step and where its target sits.
 * present sets up or reuses that host, stores the step and callbacks, increments a generation
 * counter and forces a render. After that, a pre-draw listener on the decor re-reads the target
 * before each frame and replaces the state only when the step, the touch receiver or the bounds
 * changed. dismiss removes the listener, disposes and detaches the view and clears every stored
 * field; ensureHost also calls it when the activity or decor differs.
 */
package com.mobile.ilovepdf.tooltips.ui

import android.app.Activity
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.mobile.ilovepdf.tooltips.TooltipStyle
import com.mobile.ilovepdf.tooltips.runtime.TargetSnapshot
import java.lang.ref.WeakReference
import kotlin.math.abs

internal class TooltipOverlayController(
    private val style: TooltipStyle,
    private val theme: (@Composable (@Composable () -> Unit) -> Unit)?
) {
    /**
     * Weak so the controller does not keep a finished activity or its decor alive; ensureHost
     * compares them by identity to decide whether the host can be reused.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var decorRef: WeakReference<ViewGroup>? = null
    private var composeView: ComposeView? = null
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var targetProvider: (() -> TargetSnapshot?)? = null
    /**
     * Each present increments this before rendering, and every state built afterwards carries it,
     * so two presents of the same step still produce states that differ in generation.
     */
    private var generation: Long = 0L
    private var currentModel: OverlayStepModel? = null
    private var onNext: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var onTargetTap: (() -> Unit)? = null

    /**
     * Compose snapshot state read inside setContent; writing it recomposes the overlay, and null
     * draws nothing.
     */
    private var renderState: OverlayRenderState? by mutableStateOf(null)

    fun present(
        activity: Activity,
        model: OverlayStepModel,
        targetProvider: () -> TargetSnapshot?,
        onNext: (() -> Unit)?,
        onClose: (() -> Unit)?,
        onTargetTap: (() -> Unit)?
    ) {
        ensureHost(activity)
        currentModel = model
        this.targetProvider = targetProvider
        this.onNext = onNext
        this.onClose = onClose
        this.onTargetTap = onTargetTap
        generation++

        refreshTarget(force = true)
    }

    private fun ensureHost(activity: Activity) {
        // Returns without touching the existing host when the window has no ViewGroup decor.
        val decor = activity.window?.decorView as? ViewGroup ?: return
        // Same activity, same decor and a live view: the host is kept, so repeated presents only
        // swap fields and state.
        if (activityRef?.get() === activity && decorRef?.get() === decor && composeView != null) {
            return
        }
        // Any host on an earlier activity or decor is torn down first, including its pre-draw
        // listener.
        dismiss()

        activityRef = WeakReference(activity)
        decorRef = WeakReference(decor)

        val view = ComposeView(activity).apply {
            // The composition is released once the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // ComposeView looks up these owners from the window's root, the decor view, which has
            // none until the activity sets its content, so they are attached to the decor.
            if (activity is LifecycleOwner) {
                decor.setViewTreeLifecycleOwner(activity)
            }
            if (activity is ViewModelStoreOwner) {
                decor.setViewTreeViewModelStoreOwner(activity)
            }
            if (activity is SavedStateRegistryOwner) {
                decor.setViewTreeSavedStateRegistryOwner(activity)
            }
            setContent {
                val state = renderState
                if (state != null) {
                    val content: @Composable () -> Unit = {
                        TooltipOverlay(
                            state = state,
                            style = style,
                            overlayHostView = this@apply,
                            onNext = onNext,
                            onClose = onClose,
                            onTargetTap = onTargetTap
                        )
                    }
                    // The callbacks are read from the controller's fields each time this content
                    // runs, so the ones from the latest present are used; a theme, when given,
                    // wraps the overlay.
                    theme?.invoke { content() } ?: content()
                }
            }
        }

        composeView = view
        // Added on the next message: a step presented while the window attaches (an anchor registered by the
        // first composition) would otherwise join the decor after it dispatched the attach, and never attach.
        decor.post {
            // The identity check skips the add when dismiss or a newer host replaced this view
            // before the posted message ran.
            if (composeView === view) decor.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        // Re-measure the target before every frame so the overlay follows it.
        val listener = ViewTreeObserver.OnPreDrawListener {
            refreshTarget(force = false)
            // Returning true lets the frame draw.
            true
        }
        preDrawListener = listener
        decor.viewTreeObserver.addOnPreDrawListener(listener)
    }

    private fun refreshTarget(force: Boolean) {
        val view = composeView ?: return
        val model = currentModel ?: return
        val snapshot = targetProvider?.invoke()
        // A missing target or an overlay not yet laid out (zero size, as before the posted addView
        // is measured) hides the overlay; the null check avoids writing state that is already
        // null.
        if (snapshot == null || view.width <= 0 || view.height <= 0) {
            if (renderState != null) {
                renderState = null
            }
            return
        }

        val loc = IntArray(2)
        // Moves screen bounds into overlay coordinates: a target at (100, 300) on screen with the
        // overlay at (0, 80) gets its top-left at (100, 220).
        view.getLocationOnScreen(loc)
        val rectInOverlay = RectF(snapshot.boundsOnScreen).apply {
            offset(-loc[0].toFloat(), -loc[1].toFloat())
        }

        val currentTarget = renderState
        // Unchanged means an equal step, the very same touch receiver and every edge within half a
        // pixel.
        val unchanged = currentTarget != null &&
                currentTarget.step == model &&
                currentTarget.target.touchReceiver === snapshot.touchReceiver &&
                currentTarget.target.boundsInOverlay.nearlyEquals(rectInOverlay)
        // Forced refreshes always write; pre-draw refreshes write only on a real change, so
        // sub-pixel jitter does not recompose every frame.
        if (force || !unchanged) {
            renderState = OverlayRenderState(
                step = model,
                target = OverlayTargetModel(
                    boundsInOverlay = rectInOverlay,
                    touchReceiver = snapshot.touchReceiver
                ),
                generation = generation
            )
        }
    }

    fun dismiss() {
        val decor = decorRef?.get()
        val listener = preDrawListener
        // Removing a listener from an observer that is no longer alive throws, hence the isAlive
        // check.
        if (decor != null && listener != null && decor.viewTreeObserver.isAlive) {
            decor.viewTreeObserver.removeOnPreDrawListener(listener)
        }

        renderState = null
        targetProvider = null
        currentModel = null
        onNext = null
        onClose = null
        onTargetTap = null

        // The composition is disposed before the view is detached, and the parent lookup covers a
        // view whose posted add never ran.
        composeView?.let { view ->
            view.disposeComposition()
            (view.parent as? ViewGroup)?.removeView(view)
        }
        composeView = null
        preDrawListener = null
        decorRef = null
        activityRef = null
    }

    /**
     * With the default epsilon, a left edge of 10.0 against 10.4 counts as equal, against 10.6 it
     * does not.
     */
    private fun RectF.nearlyEquals(other: RectF, epsilon: Float = 0.5f): Boolean {
        return abs(left - other.left) <= epsilon &&
                abs(top - other.top) <= epsilon &&
                abs(right - other.right) <= epsilon &&
                abs(bottom - other.bottom) <= epsilon
    }
}
