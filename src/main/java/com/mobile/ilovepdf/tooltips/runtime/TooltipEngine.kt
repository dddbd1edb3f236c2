package com.mobile.ilovepdf.tooltips.runtime

import android.app.Activity
import com.mobile.ilovepdf.tooltips.config.TooltipFlowConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TooltipEngine internal constructor(
    private val screens: ScreenObserver,
    private val configs: TooltipFlowConfigProvider,
    private val evaluator: TooltipVisibilityEvaluator,
    private val targetResolver: TooltipTargetResolver,
    private val eventHub: TooltipEventHub,
    private val settingsStore: TooltipSettingsStore,
    private val options: TooltipOptions,
    private val scope: CoroutineScope
) {
    private val mutex = Mutex()
    private var currentActivity: Activity? = null
    private var currentScreens = ScreenSnapshot.Empty
    private var activeFlow: TooltipFlowConfig? = null
    private var activeStepIndex = -1
    private var eventJob: Job? = null
    private var screenJob: Job? = null
    private var contextJob: Job? = null

    fun start() {
        // Cancelling first lets start() be called again without duplicate collectors.
        eventJob?.cancel()
        eventJob = scope.launch {
            eventHub.events.collect { event ->
                mutex.withLock {
                    // With no active flow every event passes; with one active, only actions listed
                    // in its notifyActions do.
                    if (activeFlow?.let { event.actionName in it.notifyActions } ?: true) {
                        evaluateLocked(TooltipTrigger.NOTIFY_ACTION, event.actionName)
                    }
                }
            }
        }

        screenJob?.cancel()
        screenJob = scope.launch {
            combine(
                screens.currentActivity,
                screens.snapshots
            ) { activity, snapshot -> activity to snapshot }
                .distinctUntilChanged()
                .collect { (activity, snapshot) ->
                    // Only the latest screen change is evaluated, after the screen has settled
                    contextJob?.cancel()
                    contextJob = scope.launch {
                        // A newer activity or snapshot cancels this job during the delay, so state
                        // is updated only once the screen has stayed unchanged for
                        // screenSettleDelayMs.
                        delay(options.screenSettleDelayMs)
                        mutex.withLock {
                            currentActivity = activity
                            currentScreens = snapshot
                            onContextChanged()
                        }
                    }
                }
        }
    }

    fun stop() {
        eventJob?.cancel()
        screenJob?.cancel()
        contextJob?.cancel()
        activeFlow = null
        activeStepIndex = -1
    }

    fun notifyAction(actionName: String) {
        scope.launch {
            mutex.withLock {
                // An explicit action marks the current flow seen and replaces it before
                // evaluating.
                activeFlow?.markSeen()
                activeFlow = null
                activeStepIndex = -1
                evaluateLocked(TooltipTrigger.NOTIFY_ACTION, actionName)
            }
        }
    }

    fun onTooltipNextTapped() {
        scope.launch { presentActiveAdvance() }
    }

    fun onTooltipDismissTapped() {
        scope.launch { presentActiveDismiss() }
    }

    fun onReactToTooltip() {
        scope.launch { presentActiveAdvanceAgain() }
    }

    private suspend fun onContextChanged() {
        evaluateLocked(TooltipTrigger.ON_CONTEXT_CHANGED, null)
    }

    private suspend fun evaluateLocked(trigger: TooltipTrigger, actionName: String?) {
        // Only one flow runs at a time, so evaluation is a no-op while one is active.
        if (activeFlow != null) return
        eventHub.record(TooltipLifecycleEvent.Evaluated(trigger, actionName))
        // Configs with a preparer are tried before those without, each group in descending
        // priority. For example, A (preparer, priority 1) is tried before B (no preparer, priority
        // 5). The first allowed config starts.
        val configsForTooltip = configs.snapshot()
            .asSequence()
            .filter { config ->
                trigger in config.triggers &&
                    !config.usesOnlyProgrammaticTrigger() &&
                    (trigger != TooltipTrigger.NOTIFY_ACTION || actionName in config.notifyActions) &&
                    !options.skippedFlowIds.contains(config.id)
            }
            .sortedByDescending { it.priority }
            .toList()
            .partition { it.preparer != null }

        for (config in configsForTooltip.first) {
            if (!config.remoteEnabled) continue
            if (!settingsStore.canPresent(config, currentScreens.modalStack.isNotEmpty(), options)) continue
            if (evaluator.isAllowed(config, currentActivity, currentScreens)) {
                startFlowLocked(config)
                return
            }
        }
        for (config in configsForTooltip.second) {
            if (!config.remoteEnabled) continue
            if (!settingsStore.canPresent(config, currentScreens.modalStack.isNotEmpty(), options)) continue
            if (evaluator.isAllowed(config, currentActivity, currentScreens)) {
                startFlowLocked(config)
                return
            }
        }
    }

    private suspend fun startFlowLocked(config: TooltipFlowConfig) {
        // runPreparer returns without waiting, so the target below is resolved whether or not the
        // preparer has finished.
        config.preparerFor(currentActivity)?.let { preparer ->
            runPreparer(preparer, config.steps.firstOrNull()?.targetKey.orEmpty())
        }
        // A flow with no steps is not started, even though its preparer may already have been
        // launched.
        val step = config.steps.firstOrNull() ?: return
        val target = currentActivity?.let { targetResolver.resolve(it, step.targetKey, step.targetResolver) }
            ?: TooltipTargetResolution.NotFound
        activeFlow = config
        activeStepIndex = 0
        eventHub.tryEmit(TooltipLifecycleEvent.Started(config.id))
        eventHub.tryEmit(TooltipLifecycleEvent.Presenting(config, step, 0, target))
    }

    private suspend fun advanceLocked() {
        val flow = activeFlow ?: return
        activeFlow = null
        activeStepIndex = -1
        // Advancing never moves to step 1. It ends the flow without marking it seen, then
        // re-evaluates with a derived action: a flow named "Merge" yields "TooltipNext_Merge",
        // which a follow-up flow must list in notifyActions.
        evaluateLocked(TooltipTrigger.NOTIFY_ACTION, "TooltipNext_${flow.name}")
    }

    private suspend fun dismissFlowLocked() {
        val flow = activeFlow ?: return
        activeFlow = null
        activeStepIndex = -1
        // Unlike advancing, dismissing marks the flow seen.
        flow.markSeen()
        eventHub.tryEmit(TooltipLifecycleEvent.Dismissed(flow))
    }

    private suspend fun presentActiveAdvance() {
        mutex.withLock {
            advanceLocked()
        }
    }

    private suspend fun presentActiveDismiss() {
        mutex.withLock {
            dismissFlowLocked()
        }
    }

    private suspend fun presentActiveAdvanceAgain() {
        mutex.withLock {
            advanceLocked()
        }
    }

    // Runs the preparer in the background; a failure is only logged
    private fun runPreparer(
        preparer: suspend () -> Unit,
        stepKey: String
    ) {
        scope.launch {
            val result = runCatching { preparer() }
            if (result.isFailure) {
                val mError = result.exceptionOrNull()
                options.logger.log("Target preparer failed for $stepKey", mError)
            }
        }
    }
}
