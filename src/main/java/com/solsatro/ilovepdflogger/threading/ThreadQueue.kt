/*
 * Runs posted Runnables one at a time on its own looper thread, which starts when the object is
 * built. A latch holds post and cancel calls until run has created the Handler.
 */
package com.solsatro.ilovepdflogger.threading

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.CountDownLatch

class ThreadQueue(name: String) : Thread(name) {

    private var handler: Handler? = null
    private val syncLatch: CountDownLatch = CountDownLatch(1)

    @Suppress("UNUSED_PARAMETER")
    private fun handleMessage(inputMessage: Message) {
    }

    fun postRunnable(runnable: Runnable) {
        try {
            syncLatch.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handler?.post(runnable)
    }

    fun cancelRunnable(runnable: Runnable) {
        try {
            syncLatch.await()
            handler?.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun run() {
        Looper.prepare()
        handler = Handler(Looper.myLooper()!!) { message ->
            handleMessage(message)
            true
        }
        // The latch is released only after handler is assigned, so callers waiting in await find
        // it set.
        syncLatch.countDown()
        Looper.loop()
    }

    init {
        // Starting from init means the looper thread is running as soon as construction finishes.
        start()
    }
}
