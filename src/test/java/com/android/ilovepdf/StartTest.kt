package com.android.ilovepdf

import android.app.Activity
import org.koin.core.error.ClosedScopeException
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import com.android.ilovepdf.ui.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.BeforeClass
import com.android.ilovepdf.stubs.server.ProgramServers
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * The program's start under Robolectric, as a launcher does it: the Application from the manifest, then
 * the activity that the manifest names for the launcher intent (SplashScreenActivity, followed to MainActivity) or
 * for the one given with -Dstart.action, -Dstart.data, -Dstart.type and -Dstart.extra.NAME=VALUE. Prints the texts of
 * the first screen and writes a PNG of it to app/target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @After
    fun stopProgram() = stopKoin()  // the next test's Application starts Koin again

    @Test
    fun launcherReachesTheMainScreen() {
        val app = RuntimeEnvironment.getApplication() as ILovePdfApplication
        ShadowEnvironment.addExternalDir("storage")  // the device's shared storage
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, STORE, STORE)  // installed from the store
        // the app's crash handler ends the process; here a crash is reported and fails the start instead
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); if (e !is ClosedScopeException) crash = e }
        // on a device androidx.startup's provider (merged manifest) starts WorkManager; Robolectric starts no library provider
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // the activity that the manifest names for the intent, as the system resolves it
        val intent = startIntent()
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: error("no activity of the manifest takes $intent")
        var activity: Activity = Robolectric.buildActivity(Class.forName(target) as Class<out Activity>, intent.setClassName(app, target)).setup().get()
        if (activity is SplashScreenActivity) {
            val splash = activity
            val settings = shadowOf(splash).nextStartedActivityForResult
            if (settings != null) {
                // the person grants all-files access in the settings screen and comes back
                shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED
                )
                shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null)
            }
            val next = waitFor { shadowOf(splash).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, next.component?.className)
            activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        }
        repeat(20) { idle() }
        val texts = texts(activity.window.decorView)
        println("== ${activity.javaClass.simpleName}: ${texts.size} texts")
        texts.forEach { println(it) }
        val png = screenshot(activity.window.decorView, File("target/start/screen.png"))
        println("== screenshot: ${png.absolutePath}")
        assertEquals(null, crash)
        assertTrue(texts.isNotEmpty())
    }

    companion object {
        private const val STORE = "com.android.vending"

        /** The app's REST API and mobile content API run here; the settings point the program at them. */
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramServers.start()
    }

    private fun startIntent(): Intent {
        val action = System.getProperty("start.action") ?: Intent.ACTION_MAIN
        val intent = Intent(action)
        if (action == Intent.ACTION_MAIN) intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val data = System.getProperty("start.data")?.let(Uri::parse)
        val type = System.getProperty("start.type")
        if (data != null && type != null) intent.setDataAndType(data, type) else {
            data?.let(intent::setData)
            type?.let(intent::setType)
        }
        System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }.forEach {
            val name = it.removePrefix("start.extra.")
            val value = System.getProperty(it)
            if (name == Intent.EXTRA_STREAM) intent.putExtra(name, Uri.parse(value)) else intent.putExtra(name, value)
        }
        return intent
    }

    private fun <T : Any> waitFor(seconds: Int = 30, get: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            get()?.let { return it }
            Thread.sleep(50)
        }
        error("nothing came within $seconds s")
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is RootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }

    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { semantics(it, out) }
    }

    private fun screenshot(view: View, file: File): File {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
