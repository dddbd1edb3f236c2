/*
 * Supplies AnalyticExtra context through a suspend call, so implementations can look it up
 * asynchronously.
 */
package com.mobile.ilovepdfanalytics

interface AnalyticsExtraInfoUtils {
    suspend fun getExtraInfo(): AnalyticExtra
}
