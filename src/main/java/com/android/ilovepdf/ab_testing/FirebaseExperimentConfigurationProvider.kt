/*
 * Supplies the experiments library with device, user, platform and app version data, plus A/B
 * testing settings read as JSON from Firebase Remote Config. The settings getter parses the raw
 * string with Gson and keeps both the string and its parsed result in two volatile fields. A
 * repeat read of the same string skips parsing, and a changed string triggers one reparse under a
 * lock.
 */
package com.android.ilovepdf.ab_testing

import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.device.DeviceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentProvider
import com.mobile.ilovepdf.ilovepdfexperiments.models.AbTestingRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull

class FirebaseExperimentConfigurationProvider(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val getLocalUserUseCase: GetLocalUserUseCase,
    private val gson: Gson = Gson(),
) : ExperimentProvider {

    /**
     * Holds the raw string that cachedConfig was parsed from. Both fields are written together,
     * and only inside the synchronized block.
     */
    @Volatile
    private var cachedRawConfig: String? = null

    @Volatile
    private var cachedConfig: AbTestingRemoteConfig? = null

    override val deviceId: String get() {
        // Any exception from the device lookup is swallowed, and the getter returns the fallback
        // "" instead.
        return runCatching { DeviceManager.getDeviceId() }.getOrDefault("")
    }

    override val userId: String? get() {
        return runCatching {
            // Blocks the calling thread until the local user flow emits once or completes. A blank
            // id, an empty flow or any thrown error all give null.
            runBlocking(Dispatchers.IO) {
                getLocalUserUseCase.execute().firstOrNull()?.id?.takeIf { it.isNotBlank() }
            }
        }.getOrNull()
    }

    override val platformType: String get() {
        return PLATFORM_TYPE
    }

    override val appVersion: String get() {
        return "4.3.0"
    }

    override val abTestingRemoteConfig: AbTestingRemoteConfig? get() {
        val rawConfig = firebaseRemoteConfig.getString(PROD_AB_TESTING_REMOTE_CONFIG_KEY)

        if (rawConfig.isBlank()) return null

        // Lock-free fast path. It is taken only when a parsed config exists and its source string
        // has not changed.
        cachedConfig?.let { cached ->
            if (cachedRawConfig == rawConfig) return cached
        }

        synchronized(this) {
            // Checked again under the lock because another thread may have parsed this string
            // meanwhile. If this string failed to parse before, cachedRawConfig matches but
            // cachedConfig is null, so null is returned without reparsing.
            if (cachedRawConfig == rawConfig) return cachedConfig

            // Malformed JSON gives null rather than an exception, and that null is then cached
            // against this string.
            val parsedConfig = runCatching {
                gson.fromJson(rawConfig, AbTestingRemoteConfig::class.java)
            }.getOrNull()

            cachedRawConfig = rawConfig
            cachedConfig = parsedConfig

            return parsedConfig
        }
    }

    private companion object {
        const val PLATFORM_TYPE = "Android"
        const val PROD_AB_TESTING_REMOTE_CONFIG_KEY = "pro_mobile_ab_testing"
        const val DEV_AB_TESTING_REMOTE_CONFIG_KEY = "dev_mobile_ab_testing"
    }
}
