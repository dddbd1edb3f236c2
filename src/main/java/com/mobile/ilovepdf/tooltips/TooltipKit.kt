/*
 * Builds and owns the tooltip runtime. initialize reads every config source, parses and merges the
 * flows, then wires a screen tracker, the activity, anchor and preparer registries, a lifecycle
 * bridge and an engine into one Runtime held in a volatile field. Nine entry points go through
 * requireRuntime and throw when there is no runtime. The exit, update and unregister hooks and the
 * returned handles do nothing once the runtime is null. Adding an anchor or a preparer makes the
 * engine refresh its integration.
 */
package com.mobile.ilovepdf.tooltips

import android.app.Application
import android.graphics.RectF
import android.view.View
import com.mobile.ilovepdf.tooltips.config.TooltipFlowConfig
import com.mobile.ilovepdf.tooltips.config.TooltipJsonParser
import com.mobile.ilovepdf.tooltips.runtime.ActivityRegistry
import com.mobile.ilovepdf.tooltips.runtime.AnchorRegistry
import com.mobile.ilovepdf.tooltips.runtime.ScreenDescriptor
import com.mobile.ilovepdf.tooltips.runtime.ScreenSource
import com.mobile.ilovepdf.tooltips.runtime.ScreenTracker
import com.mobile.ilovepdf.tooltips.runtime.TargetPreparerRegistry
import com.mobile.ilovepdf.tooltips.runtime.TooltipEngine
import com.mobile.ilovepdf.tooltips.runtime.TooltipLifecycleBridge

/**
 * Entry point for the library. Initialize from [android.app.Application.onCreate].
 *
 * ```
 * TooltipKit.initialize(this, listOf(TooltipConfigSource.Json(json)))
 * ```
 */
object TooltipKit {

    /**
     * Volatile so that unsynchronized readers, such as notifyAction or the handle lambdas, see the
     * value that the synchronized initialize and shutdown publish. Null means not initialized.
     */
    @Volatile
    private var runtime: Runtime? = null

    /** Whether [initialize] has been called and [shutdown] has not. */
    fun isInitialized(): Boolean = runtime != null

    @Synchronized
    fun initialize(
        application: Application,
        sources: Iterable<TooltipConfigSource>,
        options: TooltipOptions = TooltipOptions(),
    ) {
        // A second initialize first stops and unregisters the old runtime. If parsing or merging
        // then throws, the kit is left with no runtime at all.
        shutdown()
        val parser = TooltipJsonParser()
        // Flows are concatenated in source order and, within each source, in parser order.
        // mergeFlows relies on this order to pick the winner among duplicate ids.
        val allFlows = sources.flatMap { parser.parse(it.read(application)) }
        val merged = mergeFlows(allFlows, options)

        val screenTracker = ScreenTracker()
        val activityRegistry = ActivityRegistry()
        val anchorRegistry = AnchorRegistry()
        val preparerRegistry = TargetPreparerRegistry()
        val lifecycleBridge = TooltipLifecycleBridge(application, screenTracker, activityRegistry)
        val engine = TooltipEngine(
            application = application,
            flows = merged,
            options = options,
            screenTracker = screenTracker,
            activityRegistry = activityRegistry,
            anchorRegistry = anchorRegistry,
            targetPreparerRegistry = preparerRegistry,
        )
        // The runtime is published before the engine starts, and the lifecycle bridge is
        // registered only after engine.start returns.
        runtime = Runtime(
            engine = engine,
            lifecycleBridge = lifecycleBridge,
            screenTracker = screenTracker,
            anchorRegistry = anchorRegistry,
            preparerRegistry = preparerRegistry,
        )
        engine.start()
        lifecycleBridge.register()
    }

    /** Convenience overload for inline JSON string(s). */
    fun initialize(
        application: Application,
        vararg json: String,
        options: TooltipOptions = TooltipOptions(),
    ) = initialize(application, json.map { TooltipConfigSource.Json(it) }, options)

    @Synchronized
    fun shutdown() {
        // Does nothing when not initialized. The bridge is unregistered before the engine is
        // stopped.
        runtime?.let {
            it.lifecycleBridge.unregister()
            it.engine.stop()
        }
        runtime = null
    }

    /** Passes an action name to the engine. */
    fun notifyAction(action: String) {
        requireRuntime().engine.notifyAction(action)
    }

    /** Manually starts a flow; [force] is passed on to the engine. */
    fun startFlow(flowId: String, force: Boolean = false) {
        requireRuntime().engine.startFlow(flowId, force)
    }

    suspend fun resetFlow(flowId: String) {
        requireRuntime().engine.resetFlow(flowId)
    }

    suspend fun resetAll() {
        requireRuntime().engine.resetAll()
    }

    /**
     * Declares that a Compose destination is visible. Returns a registration handle which
     * exits the screen again.
     */
    fun enterScreen(screenId: String): TooltipRegistration {
        val rt = requireRuntime()
        // A fresh object is used as the token, so two enterScreen calls for the same screenId are
        // tracked and exited independently.
        val token = Any()
        rt.screenTracker.enter(token, ScreenDescriptor(screenId), ScreenSource.COMPOSE)
        // The handle reads the current runtime instead of capturing rt, so calling it after
        // shutdown does nothing.
        return TooltipRegistration { runtime?.screenTracker?.exit(token) }
    }

    /**
     * Registers a readiness callback for [targetId] on [screenId]. Returns a registration
     * handle which unregisters it again.
     */
    fun registerTargetPreparer(
        screenId: String,
        targetId: String,
        prepare: suspend () -> Unit,
    ): TooltipRegistration {
        val rt = requireRuntime()
        val key = rt.preparerRegistry.register(screenId, targetId, prepare)
        // Only registration triggers a refresh. Unregistering through the handle just removes the
        // key.
        rt.engine.refreshIntegration()
        return TooltipRegistration { runtime?.preparerRegistry?.unregister(key) }
    }

    // -- internal hooks -------------------------------------------------------

    internal fun enterComposeScreen(token: Any, screenId: String) {
        requireRuntime().screenTracker.enter(token, ScreenDescriptor(screenId), ScreenSource.COMPOSE)
    }

    internal fun exitComposeScreen(token: Any) {
        runtime?.screenTracker?.exit(token)
    }

    internal fun registerViewAnchor(id: String, screenId: String?, view: View): String {
        val rt = requireRuntime()
        val token = rt.anchorRegistry.registerView(id, screenId, view)
        rt.engine.refreshIntegration()
        return token
    }

    internal fun registerComposeAnchor(id: String, screenId: String?, hostView: View): String {
        val rt = requireRuntime()
        val token = rt.anchorRegistry.registerCompose(id, screenId, hostView)
        rt.engine.refreshIntegration()
        return token
    }

    internal fun updateComposeAnchor(token: String, boundsOnScreen: RectF?) {
        runtime?.anchorRegistry?.updateCompose(token, boundsOnScreen)
    }

    internal fun unregisterAnchor(token: String) {
        runtime?.anchorRegistry?.unregister(token)
    }

    /**
     * error throws IllegalStateException with this message.
     */
    private fun requireRuntime(): Runtime =
        runtime ?: error("TooltipKit is not initialized. Call TooltipKit.initialize() from Application.onCreate().")

    private fun mergeFlows(
        flows: List<TooltipFlowConfig>,
        options: TooltipOptions,
    ): List<TooltipFlowConfig> {
        val byId = LinkedHashMap<String, TooltipFlowConfig>()
        for (flow in flows) {
            // Example: flows a1, b, a2. Under ERROR, meeting a2 throws and initialize aborts.
            // Under any other policy, the result is b, a2.
            if (byId.containsKey(flow.id) && options.duplicateFlowPolicy == DuplicateFlowPolicy.ERROR) {
                error("Duplicate tooltip flow id '${flow.id}'")
            }
            // A later flow with the same id replaces the earlier one and moves to the end
            if (byId.containsKey(flow.id)) {
                // Removing first is needed because LinkedHashMap.put on an existing key keeps the
                // entry's original insertion position.
                byId.remove(flow.id)
            }
            byId[flow.id] = flow
        }
        return byId.values.toList()
    }

    /**
     * Groups the components built together in initialize so they are swapped and cleared as one
     * unit.
     */
    private data class Runtime(
        val engine: TooltipEngine,
        val lifecycleBridge: TooltipLifecycleBridge,
        val screenTracker: ScreenTracker,
        val anchorRegistry: AnchorRegistry,
        val preparerRegistry: TargetPreparerRegistry,
    )
}
