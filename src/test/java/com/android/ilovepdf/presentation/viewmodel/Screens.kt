package com.android.ilovepdf.presentation.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.awaitCancellation
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Driving the real screens as a person does: the activity the manifest names for an intent, Compose nodes by text. */
object Screens {
    /** Starts the activity that the manifest names for [intent] (WorkManager started as androidx.startup does). */
    fun <A : Activity> start(intent: Intent): A {
        val app = RuntimeEnvironment.getApplication()
        freshComposeClock()
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val name = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: error("no activity takes $intent")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<A>, intent.setClassName(app, name)).setup().get()
    }

    /**
     * As the Compose test rule does: endless frame loops (a spinner, a popup polling its anchor) wait instead of
     * running, until the test sets WindowRecomposerFactory.LifecycleAware again.
     */
    @OptIn(InternalComposeUiApi::class)
    fun noInfiniteAnimations() = WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }

    /**
     * Compose keeps the main thread's dispatcher, with the Choreographer of the first test that composed, in statics
     * that outlive the test; Robolectric gives each test a new Choreographer, so later tests' windows never recompose.
     * Called at each test's start, the dispatchers are made again on this test's Choreographer.
     */
    fun freshComposeClock() {
        val ui = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher")
        (ui.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val main = ui.getDeclaredMethod("Main_delegate\$lambda\$0").apply { isAccessible = true }.invoke(null)
        val lazy = ui.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, main)
        // State written outside composition (a click's flag, a view model's state) reaches the screens through
        // GlobalSnapshotManager, started once, on the first test's dispatcher: a notice still pending there when a test
        // ends is dropped with the looper's queue, its "sent" flag stays set, and no screen recomposes on such state
        // again (a dialog never shows). Started again on this test's dispatcher.
        val global = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager")
        for (flag in listOf("started", "sent")) (global.getDeclaredField(flag).apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        Class.forName("androidx.compose.runtime.snapshots.SnapshotKt").getDeclaredField("globalWriteObservers").apply { isAccessible = true }.set(null, emptyList<Any>())
    }

    /** Runs the main looper for [ms] of its clock (an endless animation never lets it idle). */
    fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Every Compose node under [view], unmerged. */
    fun nodes(view: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += nodes(view.getChildAt(i))
        return out
    }

    fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text))

    /** All texts shown in [activity]'s window: Compose nodes, then TextViews. */
    fun texts(activity: Activity): List<String> {
        fun views(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is android.widget.TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
            else -> emptyList()
        }
        return nodes(activity.window.decorView).flatMap { it.texts() } + views(activity.window.decorView)
    }

    /** Tests begin behind the PDF SDK's licence check, which refuses every key: the app's initializer counts as done. */
    fun pastPdfSdkLicence() = org.koin.core.context.GlobalContext.get().get<com.android.ilovepdf.utils.PdfSdkInitializer>().let {
        it.javaClass.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(it, true)
    }

    /** Compose measures changed content when it draws, which Robolectric doesn't do: measured here, as UI tests do. */
    fun layOut(view: View) {
        (view as? RootForTest)?.measureAndLayoutForTest()
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { layOut(g.getChildAt(it)) } }
    }

    /** Waits (running the main looper) for a node whose text or description is [text]. */
    fun node(activity: Activity, text: String, timeoutMs: Long = 10_000, layOut: Boolean = false): SemanticsNode =
        await("a node '$text' among ${texts(activity)}", timeoutMs) {
            idle(50)
            if (layOut) layOut(activity.window.decorView)
            nodes(activity.window.decorView).firstOrNull { text in it.texts() }
        }

    /** Clicks the node, or the nearest ancestor that takes clicks. */
    fun SemanticsNode.click() {
        var n: SemanticsNode? = this
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at ${texts()}" }.action?.invoke()
        idle()
    }

    /** Clicks the View showing [text] (or its nearest ancestor that takes clicks), waiting for it to show. */
    fun clickView(activity: Activity, text: String, timeoutMs: Long = 10_000) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is android.widget.TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = await("a view '$text'", timeoutMs) { idle(50); find(activity.window.decorView) }
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: error("nothing clickable at '$text'")
        v.performClick()
        idle()
    }

    /** Types [value] into the text field. */
    fun SemanticsNode.type(value: String) {
        checkNotNull(config.getOrNull(SemanticsActions.SetText)) { "no text field at ${texts()}" }.action?.invoke(AnnotatedString(value))
        idle()
    }
}
