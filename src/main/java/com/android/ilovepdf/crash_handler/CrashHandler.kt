/*
 * Installs as the thread's uncaught-exception handler, packs the failing Throwable into an intent
 * for UnhandlerCrashActivity, and then kills the process.
 */
package com.android.ilovepdf.crash_handler

import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.TransactionTooLargeException
import kotlin.system.exitProcess

class CrashHandler(private val context: Context? = null) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // With no context the plain Intent is never started, but the process is still killed
        // below.
        val intent = if (context != null) Intent(context, UnhandlerCrashActivity::class.java) else Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            intent.putExtra("Exception", exception)
            context?.startActivity(intent)
        } catch (e: RuntimeException) {
            // Both branches retry inside runCatching, so a second launch failure is swallowed and
            // cannot stop the process from being killed.
            if (e.cause is TransactionTooLargeException || e.cause is RuntimeException) {
                // The exception didn't fit in the intent, so only its stack trace is sent
                intent.removeExtra("Exception")
                intent.putExtra("ExceptionTooLong", exception.stackTrace)
                runCatching { context?.startActivity(intent) }
            } else {
                runCatching { context?.startActivity(intent) }
            }
        }
        // Runs whether or not the crash screen launched, ending the process with exit code 2.
        Process.killProcess(Process.myPid())
        exitProcess(2)
    }
}
