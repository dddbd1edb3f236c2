/*
 * Sends each Event to the analytics API together with device and session details that are fetched
 * again on every call. sendEvent first reads this extra info and stores it in a field. It then
 * logs a readable message built by getEventMessage and passes every value to the API service. Any
 * Exception thrown in these steps is caught and dropped.
 */
package com.mobile.ilovepdfanalytics.sender

import com.mobile.ilovepdfanalytics.AnalyticExtra
import com.mobile.ilovepdfanalytics.AnalyticLogger
import com.mobile.ilovepdfanalytics.AnalyticsExtraInfoUtils
import com.mobile.ilovepdfanalytics.api.AnalyticsApiService

class EventSenderImpl(
    private val analyticsApiService: AnalyticsApiService,
    private val analyticsExtraInfoUtils: AnalyticsExtraInfoUtils,
    private val analyticLogger: AnalyticLogger
) : EventSender {

    /**
     * Overwritten by every sendEvent with the latest extra info, while the request itself reads
     * the local val of the same name.
     */
    private var extraInfo: AnalyticExtra? = null

    override suspend fun sendEvent(event: Event) {
        try {
            // The extra info is fetched before logging, so an exception here skips both the log
            // line and the request.
            val extraInfo = analyticsExtraInfoUtils.getExtraInfo().also { this.extraInfo = it }
            analyticLogger.logEvent(event.getEventMessage())
            // platform and domain are fixed values. Every extraInfo field is sent as null when
            // extraInfo is null.
            analyticsApiService.sendEvent(
                platform = "android",
                eventType = event.type,
                eventCategory = event.category,
                action = event.action,
                screen = event.screen,
                value = event.value,
                referrer = event.referrer,
                extra = event.extra,
                deviceType = extraInfo?.deviceType?.value,
                domain = "mobile",
                originStore = extraInfo?.originStore,
                language = extraInfo?.appLanguage,
                userType = extraInfo?.userType?.value,
                operativeSystem = extraInfo?.operativeSystem,
                operativeSystemVersion = extraInfo?.operativeSystemVersion,
                userId = extraInfo?.userId,
                deviceModel = extraInfo?.deviceModel,
                version = extraInfo?.appVersion,
                sessionId = extraInfo?.sessionId,
                deviceId = extraInfo?.deviceId,
                abTestingContext = extraInfo?.abTestingContext
            )
        } catch (_: Exception) {
            // Analytics failures are ignored.
        }
    }
}
