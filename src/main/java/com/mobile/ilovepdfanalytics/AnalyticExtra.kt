/*
 * Holds optional context sent alongside analytics events: store, language, user and device types,
 * system details, identifiers and A/B testing context.
 */
package com.mobile.ilovepdfanalytics

data class AnalyticExtra(
    val originStore: String?,
    val appLanguage: String?,
    val userType: UserType?,
    val deviceType: DeviceType?,
    val operativeSystem: String?,
    val operativeSystemVersion: String?,
    val userId: String?,
    val deviceModel: String?,
    val appVersion: String?,
    val sessionId: String?,
    val deviceId: String?,
    val abTestingContext: String?
)
