package com.android.ilovepdf.presentation.viewmodel

import android.app.AppOpsManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Process
import androidx.lifecycle.LiveData
import androidx.core.content.FileProvider
import org.koin.core.error.ClosedScopeException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Waiting on the program's background work under Robolectric, and the remote config values it reads. */
object AppTestSupport {
    /**
     * The device as the program meets it: installed from the Play Store (the program asks who installed it) and
     * with a crash in a background thread reported to [onCrash] instead of ending the JVM through the app's handler.
     */
    fun device(onCrash: (Throwable) -> Unit) {
        Screens.freshComposeClock()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); if (e !is ClosedScopeException) onCrash(e) }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
    }

    /** The device's shared storage, with all-files access granted (as the splash screen asks for it). */
    fun sharedStorage() {
        ShadowEnvironment.addExternalDir("storage")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** The device online: its active network reaches the internet. */
    fun online() {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** FileProvider keeps its roots in a static cache, which would still hold an earlier test's data dir. */
    fun forgetFileProviderRoots() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Runs the main looper until [condition] holds (background work runs on its own threads meanwhile). */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        await(what, timeoutMs) { Unit.takeIf { condition() } }
    }

    /** Lets background work that nothing can be waited on finish, running the main looper meanwhile. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Remote config as the program reads it (its FirebaseRemoteConfig from Koin): the app's own defaults
     * (res/xml/remote_config_values) load first, then [values] stand in for what the console would publish.
     */
    fun remoteConfig(vararg values: Pair<String, String>) {
        val config = GlobalContext.get().get<FirebaseRemoteConfig>()
        waitFor("the app's remote config defaults") { config.getString("pro_banners") == "[]" }
        val all = mapOf("pro_banners" to "[]", "pro_promo" to "[]") + values
        repeat(2) { pass ->
            if (pass == 1) settle()  // Firebase outlives a test's app: its config can match before this app's xml defaults land
            var tries = 0
            waitFor("the test's remote config values") {
                all.all { (k, v) -> config.getString(k) == v }.also { ok -> if (!ok && tries++ % 25 == 0) config.setDefaultsAsync(all) }
            }
        }
    }
}

/** Runs the main looper until [value] gives a non-null result (view models post from Dispatchers.IO). */
fun <T : Any> await(what: String, timeoutMs: Long = 15_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Observes the live data as a screen does and waits for a value that passes [accept]. */
fun <T : Any> LiveData<T>.await(timeoutMs: Long = 5_000, accept: (T) -> Boolean = { true }): T {
    var last: T? = null
    observeForever { last = it }
    return await("a value; last $last", timeoutMs) { last?.takeIf(accept) }
}
