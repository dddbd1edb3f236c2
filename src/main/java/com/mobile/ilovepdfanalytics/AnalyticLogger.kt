/*
 * Declares one sink that receives log messages as plain strings.
 */
package com.mobile.ilovepdfanalytics

interface AnalyticLogger {
    fun logEvent(message: String)
}
