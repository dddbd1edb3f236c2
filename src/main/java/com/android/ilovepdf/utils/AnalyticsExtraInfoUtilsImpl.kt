/*
 * Gathers the context sent with analytics events: the store label, locale, user id and tier, phone
 * or tablet, OS level, device model, a fixed app version string, session and device ids, and the
 * A/B testing context. getExtraInfo suspends until the user flow emits its first result. If that
 * result is not a success, the user is null, so the id is null and the tier is Free.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.os.Build

import com.android.data.LocaleProvider
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.ab_testing.AbTestingContextProvider
import com.android.ilovepdf.device.DeviceManager
import com.mobile.ilovepdfanalytics.AnalyticExtra
import com.mobile.ilovepdfanalytics.AnalyticsExtraInfoUtils
import com.mobile.ilovepdfanalytics.DeviceType
import com.mobile.ilovepdfanalytics.UserType

import kotlinx.coroutines.flow.first

class AnalyticsExtraInfoUtilsImpl(
    private val context: Context,
    private val getUserUseCase: GetUserUseCase,
    private val settingsManager: SettingsManager,
    private val localeProvider: LocaleProvider,
    private val abTestingContextProvider: AbTestingContextProvider
) : AnalyticsExtraInfoUtils {
    override suspend fun getExtraInfo(): AnalyticExtra {
        val store = settingsManager.getAppStoreInstaller().mapStore()
        // first() waits for one emission only and throws if the flow completes without emitting.
        val result = getUserUseCase.execute().first()
        val user = result.getUserFromResult()
        val userId = user?.id
        // Both a missing user and a non-premium user are reported as Free.
        val userType = if (user?.premium == true) UserType.Premium else UserType.Free
        val deviceBrand = "${Build.BRAND} ${Build.MODEL}"
        val deviceOS = "SDK ${Build.VERSION.SDK_INT}"
        // The arguments are positional, so their order must match the AnalyticExtra constructor.
        return AnalyticExtra(
            store,
            localeProvider.getLocale(),
            userType,
            if (ResourceUtils.isTablet(context)) DeviceType.Tablet else DeviceType.Phone,
            "Android",
            deviceOS,
            userId,
            deviceBrand,
            "4.3.0",
            DeviceManager.getSessionId(),
            DeviceManager.getDeviceId(),
            abTestingContextProvider.getAbTestingContext()
        )
    }
}
