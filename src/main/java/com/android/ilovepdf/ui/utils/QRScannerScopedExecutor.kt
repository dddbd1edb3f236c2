package com.android.ilovepdf.ui.utils

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scoped executor that should be used if you need to perform long-running single tasks. Always
 * call [shutdown] to clean up resources and cancel outstanding tasks.
 */
class QRScannerScopedExecutor(private val executor: Executor) : Executor {
    /**
     * The flag is checked at submission and again on the delegate's thread. Tasks queued before
     * shutdown are therefore dropped, but a task already running is not interrupted.
     */
    private val shutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        // Return early if this object has been shut down.
        if (shutdown.get()) {
            return
        }
        executor.execute {
            // Skip if shutdown was called after execute().
            if (!shutdown.get()) {
                command.run()
            }
        }
    }

    /**
     * After this method is called, no runnables that have been submitted will be executed.
     */
    fun shutdown() {
        shutdown.set(true)
    }
}
