/*
 * Initializes the Nutrient PDF SDK with one attempt in flight at a time, on an IO coroutine scope.
 * warmUp starts it in the background, ensureInitialized suspends on it and
 * ensureInitializedBlocking blocks the calling thread; all three share one Deferred and the
 * initialized flag. A failed attempt is recorded in Crashlytics and cleared, so the next call
 * retries.
 */
package com.android.ilovepdf.utils

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pspdfkit.Nutrient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PdfSdkInitializer(
    private val application: Application,
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope for later attempts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    @Volatile
    private var initialized = false

    @Volatile
    private var initialization: Deferred<Result<Unit>>? = null

    fun warmUp() {
        if (initialized) return
        scope.launch { ensureInitialized() }
    }

    suspend fun ensureInitialized(): Result<Unit> = startInitialization().await()

    fun ensureInitializedBlocking(): Result<Unit> {
        if (initialized) return Result.success(Unit)
        // runBlocking holds the calling thread until the shared attempt finishes.
        return runBlocking { ensureInitialized() }
    }

    fun isInitialized(): Boolean = initialized

    private fun startInitialization(): Deferred<Result<Unit>> {
        if (initialized) return CompletableDeferred(Result.success(Unit))
        return synchronized(lock) {
            if (initialized) return@synchronized CompletableDeferred(Result.success(Unit))
            val current = initialization
            if (current != null) return@synchronized current

            // Started lazily so initialization is assigned before the body can run; otherwise a
            // fast failure could set it to null and then be overwritten with the already-failed
            // Deferred.
            scope.async(start = CoroutineStart.LAZY) {
                runCatching {
                    Nutrient.initialize(
                        application,
                        "YOUR_NUTRIENT_LICENSE_KEY",
                    )
                }.onSuccess {
                    initialized = true
                }.onFailure { throwable ->
                    initialization = null
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }.also {
                initialization = it
                it.start()
            }
        }
    }
}
