/*
 * Runs guided tooltip flows. It restores saved progress, watches the current activity and screen,
 * starts a flow when a screen or a named action triggers one, and walks the flow's steps through
 * an overlay. start must run first: it loads stored state and then completes the ready signal that
 * the public entry points await. Once ready is set, the active flow, the prepared-step key and the
 * completed sets change only under one mutex. Methods ending in Locked assume the caller already
 * holds that mutex. Each step change is saved, so a restart resumes at the same step.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.app.Activity
import android.app.Application
import com.mobile.ilovepdf.tooltips.R
import com.mobile.ilovepdf.tooltips.TooltipOptions
import com.mobile.ilovepdf.tooltips.config.AdvanceType
import com.mobile.ilovepdf.tooltips.config.RepeatPolicy
import com.mobile.ilovepdf.tooltips.config.StartTriggerType
import com.mobile.ilovepdf.tooltips.config.TooltipFlowConfig
import com.mobile.ilovepdf.tooltips.persistence.TooltipStore
import com.mobile.ilovepdf.tooltips.ui.OverlayStepModel
import com.mobile.ilovepdf.tooltips.ui.TooltipOverlayController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TooltipEngine(
    application: Application,
    private val flows: List<TooltipFlowConfig>,
    private val options: TooltipOptions,
    private val screenTracker: ScreenTracker,
    private val activityRegistry: ActivityRegistry,
    private val anchorRegistry: AnchorRegistry,
    private val targetPreparerRegistry: TargetPreparerRegistry,
) {
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others. Main.immediate runs
     * work on the main thread, and runs it at once when the caller is already on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutex = Mutex()
    /**
     * Completed once restoreState has loaded the store, so later calls never act on empty
     * completion sets.
     */
    private val ready = CompletableDeferred<Unit>()
    /**
     * associateBy keeps the last flow when two configs share an id.
     */
    private val flowById = flows.associateBy(TooltipFlowConfig::id)
    private val store = TooltipStore(application)
    private val strings = StringKeyResolver(application, options)
    private val targetResolver = TargetResolver(anchorRegistry)
    private val overlay = TooltipOverlayController(options.style, options.theme)

    private var active: ActiveFlow? = null
    private var currentActivity: Activity? = null
    private var currentScreens = ScreenSnapshot(emptyList(), 0L)
    private var contextJob: Job? = null
    /**
     * Holds "flowId:stepId" for the step whose preparer was launched, so that preparer runs at
     * most once until a step change or reset clears this.
     */
    private var preparedStepKey: String? = null
    /**
     * Mirrors the store's completed ids for ONCE flows.
     */
    private val persistentCompleted = mutableSetOf<String>()
    /**
     * Kept only in memory, so SESSION flows can show again after the process restarts.
     */
    private val sessionCompleted = mutableSetOf<String>()

    fun start() {
        scope.launch {
            restoreState()
            ready.complete(Unit)
            // combine emits only after both sources have produced a value, and then again whenever
            // either one changes.
            combine(
                activityRegistry.current,
                screenTracker.state,
            ) { activity, screens -> activity to screens }
                .collect { (activity, screens) ->
                    currentActivity = activity
                    currentScreens = screens
                    // Only the latest context change is evaluated.
                    contextJob?.cancel()
                    // Cancelling drops a previous evaluation that is still waiting for the mutex,
                    // so a burst of changes runs onContextChanged once with the newest values.
                    contextJob = scope.launch {
                        mutex.withLock {
                            onContextChanged()
                        }
                    }
                }
        }
    }

    /**
     * After scope.cancel, later calls that launch on the scope do nothing, so the engine cannot be
     * started again.
     */
    fun stop() {
        overlay.dismiss()
        scope.cancel()
    }

    fun notifyAction(action: String) {
        scope.launch {
            ready.await()
            mutex.withLock {
                // Reads the registries directly because the combine collector may not have stored
                // the newest values yet.
                currentActivity = activityRegistry.current.value
                currentScreens = screenTracker.state.value
                val activeFlow = active
                // While a flow is active, an action only advances it, and only if the current step
                // waits for that exact action name; it never starts a second flow.
                if (activeFlow != null) {
                    flowById[activeFlow.flowId]
                        ?.steps
                        ?.getOrNull(activeFlow.stepIndex)
                        ?.takeIf { it.advance.type == AdvanceType.ACTION && it.advance.action == action }
                        ?.let { advanceLocked() }
                    return@withLock
                }
                // sortedByDescending is stable, so flows with equal priority keep their config
                // order when the first eligible one is picked.
                flows.asSequence()
                    .filter { it.start.type == StartTriggerType.ACTION }
                    .filter { it.start.action == action }
                    .filter { it.start.screen == null || currentScreens.matches(it.start.screen) }
                    .sortedByDescending { it.priority }
                    .toList()
                    .let { startFirstEligibleLocked(it) }
            }
        }
    }

    fun startFlow(
        flowId: String,
        force: Boolean,
    ) {
        scope.launch {
            ready.await()
            mutex.withLock {
                currentActivity = activityRegistry.current.value
                currentScreens = screenTracker.state.value
                // A running flow is never replaced, even when force is true.
                if (active != null) return@withLock
                val flow = flowById[flowId] ?: run {
                    options.logger.log("Unknown tooltip flow '$flowId'", null)
                    return@withLock
                }
                // force skips both the repeat policy and the conditions.
                if (!force && !isEligible(flow)) return@withLock
                startLocked(flow)
            }
        }
    }

    /**
     * Clears both stored and in-memory completion for the flow, and hides the overlay if that flow
     * is running. Nothing is re-evaluated until the next context change or action.
     */
    suspend fun resetFlow(flowId: String) {
        ready.await()
        mutex.withLock {
            store.resetFlow(flowId)
            persistentCompleted.remove(flowId)
            sessionCompleted.remove(flowId)
            if (active?.flowId == flowId) {
                active = null
                preparedStepKey = null
                overlay.dismiss()
            }
        }
    }

    suspend fun resetAll() {
        ready.await()
        mutex.withLock {
            store.resetAll()
            persistentCompleted.clear()
            sessionCompleted.clear()
            active = null
            preparedStepKey = null
            overlay.dismiss()
        }
    }

    fun refreshIntegration() {
        scope.launch {
            ready.await()
            mutex.withLock {
                presentActiveLocked()
            }
        }
    }

    /**
     * Runs before ready is completed, so it takes no lock. A saved step index of 3 for a flow with
     * three steps (indices 0..2) is rejected, and the stored active flow is cleared.
     */
    private suspend fun restoreState() {
        val runtimeState = store.load()
        persistentCompleted += runtimeState.completedFlowIds
        val flowId = runtimeState.activeFlowId ?: return
        val flow = flowById[flowId]
        if (flow == null || runtimeState.activeStepIndex !in flow.steps.indices) {
            store.clearActive()
            return
        }
        active = ActiveFlow(flowId, runtimeState.activeStepIndex)
    }

    private suspend fun onContextChanged() {
        // Only the overlay is hidden here; the active flow is kept and shown again when an
        // activity and screens return.
        if (currentActivity == null || currentScreens.isEmpty) {
            overlay.dismiss()
            return
        }

        if (active != null) {
            presentActiveLocked()
            return
        }

        // Screen-triggered flows need an explicit screen; one with a null screen never starts
        // here.
        flows.asSequence()
            .filter { it.start.type == StartTriggerType.SCREEN }
            .filter { it.start.screen != null && currentScreens.matches(it.start.screen) }
            .sortedByDescending { it.priority }
            .toList()
            .let { startFirstEligibleLocked(it) }
    }

    private suspend fun startFirstEligibleLocked(candidates: List<TooltipFlowConfig>) {
        for (flow in candidates) {
            if (isEligible(flow)) {
                startLocked(flow)
                return
            }
        }
    }

    /**
     * A flow with null or empty conditions passes, because all over an empty list is true. A
     * condition that throws is logged and counts as not met.
     */
    private suspend fun isEligible(flow: TooltipFlowConfig): Boolean {
        when (flow.repeat) {
            RepeatPolicy.ONCE -> if (flow.id in persistentCompleted) return false
            RepeatPolicy.SESSION -> if (flow.id in sessionCompleted) return false
            RepeatPolicy.ALWAYS -> Unit
        }
        return flow.conditions.orEmpty().all { conditionId ->
            runCatching { options.conditionProvider.isMet(conditionId) }
                .onFailure { options.logger.log("Condition '$conditionId' failed for flow '${flow.id}'", it) }
                .getOrDefault(false)
        }
    }

    private suspend fun startLocked(flow: TooltipFlowConfig) {
        active = ActiveFlow(flow.id, 0)
        preparedStepKey = null
        // The flow is saved as active at step 0 before it is shown, so a crash during presentation
        // still resumes it.
        store.saveActive(flow.id, 0)
        presentActiveLocked()
    }

    /**
     * Any missing piece (flow, step, activity or a screen mismatch) hides the overlay but leaves
     * the flow active, so a later context change can show it again.
     */
    private fun presentActiveLocked() {
        val current = active ?: run {
            overlay.dismiss()
            return
        }
        val flow = flowById[current.flowId] ?: run {
            overlay.dismiss()
            return
        }
        val step = flow.steps.getOrNull(current.stepIndex) ?: run {
            overlay.dismiss()
            return
        }
        val activity = currentActivity ?: run {
            overlay.dismiss()
            return
        }
        if (!currentScreens.matches(step.screen)) {
            overlay.dismiss()
            return
        }

        // Reads the live tracker state rather than the snapshot, because the overlay may call this
        // later, after the screen has changed.
        val resolveTarget = {
            if (!screenTracker.state.value.matches(step.screen)) {
                null
            } else {
                targetResolver.resolve(activity, screenTracker.state.value, step.target)
            }
        }

        // Target interaction defaults to allowed for TARGET_TAP and ACTION steps. The overlay
        // invokes the callbacks outside any lock, so each one launches and takes the mutex itself.
        overlay.present(
            activity = activity,
            model = OverlayStepModel(
                title = strings.resolve(step.titleKey),
                message = strings.resolve(step.textKey) ?: step.textKey,
                nextLabel = if (step.advance.type == AdvanceType.BUTTON) {
                    // With three steps, index 2 equals lastIndex and gets the done label; indices
                    // 0 and 1 get the next label, unless nextTextKey resolves.
                    strings.resolve(
                        step.nextTextKey,
                        if (current.stepIndex == flow.steps.lastIndex) {
                            R.string.tooltip_kit_done
                        } else {
                            R.string.tooltip_kit_next
                        },
                    )
                } else {
                    null
                },
                closeLabel = if (flow.dismissible) {
                    strings.resolve(step.closeTextKey, R.string.tooltip_kit_close)
                } else {
                    null
                },
                allowTargetInteraction = step.allowTargetInteraction
                    ?: (step.advance.type == AdvanceType.TARGET_TAP || step.advance.type == AdvanceType.ACTION),
                badgeIconRes = step.badgeIconKey?.let(strings::resolveDrawableRes),
                badgeLabel = step.badgeTextKey?.let(strings::resolve),
                currentStep = current.stepIndex,
                totalSteps = flow.steps.size,
            ),
            targetProvider = resolveTarget,
            onNext = if (step.advance.type == AdvanceType.BUTTON) {
                { scope.launch { mutex.withLock { advanceLocked() } } }
            } else {
                null
            },
            onClose = if (flow.dismissible) {
                { scope.launch { mutex.withLock { dismissFlowLocked() } } }
            } else {
                null
            },
            onTargetTap = if (step.advance.type == AdvanceType.TARGET_TAP) {
                { scope.launch { mutex.withLock { advanceLocked() } } }
            } else {
                null
            },
        )

        // Target not on screen yet: run the registered preparer once per step.
        if (resolveTarget() == null) {
            val preparationKey = "${flow.id}:${step.id}"
            val preparer = targetPreparerRegistry.find(step.screen, step.target)
            // A step with no registered preparer just stays shown without a target.
            if (preparer != null && preparedStepKey != preparationKey) {
                preparedStepKey = preparationKey
                scope.launch {
                    // The preparer runs outside the mutex, so other events can change the active
                    // step while it works.
                    runCatching { preparer() }
                        .onFailure { options.logger.log("Target preparation failed for $preparationKey", it) }
                    mutex.withLock {
                        // If the step advanced or the flow was reset in the meantime, the key no
                        // longer matches and the stale step is not shown again.
                        if (preparedStepKey == preparationKey) {
                            presentActiveLocked()
                        }
                    }
                }
            }
        }
    }

    private suspend fun advanceLocked() {
        val current = active ?: return
        val flow = flowById[current.flowId] ?: return
        val nextIndex = current.stepIndex + 1
        // With three steps, advancing from index 2 gives nextIndex 3, which is greater than
        // lastIndex 2, so the flow completes instead of moving on.
        if (nextIndex > flow.steps.lastIndex) {
            completeFlowLocked(flow)
            return
        }
        active = current.copy(stepIndex = nextIndex)
        preparedStepKey = null
        store.saveActive(flow.id, nextIndex)
        presentActiveLocked()
    }

    private suspend fun dismissFlowLocked() {
        val current = active ?: return
        val flow = flowById[current.flowId] ?: return
        active = null
        preparedStepKey = null
        overlay.dismiss()
        // With markCompletedOnDismiss, closing the flow counts as finishing it under its repeat
        // policy; otherwise only the saved active state is cleared, so the flow stays eligible.
        if (flow.markCompletedOnDismiss) {
            markCompletedLocked(flow)
        } else {
            store.clearActive()
        }
    }

    private suspend fun completeFlowLocked(flow: TooltipFlowConfig) {
        active = null
        preparedStepKey = null
        overlay.dismiss()
        markCompletedLocked(flow)
    }

    private suspend fun markCompletedLocked(flow: TooltipFlowConfig) {
        // ONCE completions are persisted through the store. SESSION completions live only in
        // memory. ALWAYS flows record nothing, so they stay eligible.
        when (flow.repeat) {
            RepeatPolicy.ONCE -> {
                persistentCompleted += flow.id
                store.markCompleted(flow.id)
            }
            RepeatPolicy.SESSION -> {
                sessionCompleted += flow.id
                store.clearActive()
            }
            RepeatPolicy.ALWAYS -> store.clearActive()
        }
    }

}
