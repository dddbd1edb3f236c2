/*
 * Builds the file logger's configuration from the log path, a fixed tag, disabled logcat and an
 * init-data map of labelled values. createLoggerConfig first reads only the first user result from
 * the use case, so it suspends until one value arrives. It then merges that user and store data
 * with fixed app and device entries. Private helpers turn the user type and installer into display
 * labels, and an error result simply leaves the user fields out.
 */
package com.android.ilovepdf.logger

import android.os.Build
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.device.DeviceManager
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.ilovepdflogger.config.Config
import kotlinx.coroutines.flow.first

class CreateLoggerConfigManager(
    private val getUserUseCase: GetUserUseCase?,
    private val settingsManager: SettingsManager
) : LoggerManager {

    override suspend fun createLoggerConfig(logFilePath: String): Config {
        val initData = mutableMapOf<String, String>()

        // With no use case, no user or Store entries are added, and Store is also only written
        // after a successful user result.
        getUserUseCase?.let {
            it.execute().first().onUserResult {
                initData["User Premium"] = premium.toString()
                initData["User UserType"] = mapUserType(userType)
                // For example, a null email gives "False", while an address gives "True ("
                // followed by the address and ")".
                initData["User is Logged"] = if (email == null) {
                    "False"
                } else {
                    "True ($email)"
                }
                initData["Store"] = mapStore(settingsManager.getAppStoreInstaller())
            }
        }

        // On the map sum, entries from the right side win on duplicate keys, but all of them start
        // with "Device", so they never overlap the "User" or "Store" keys.
        return Config.Builder(logFilePath)
            .setDefaultTag("TAG")
            .setLogcatEnable(false)
            .setInitData(
                initData + mapOf(
                    "Device Application Id" to "com.solsatro.www",
                    "Device Version Code" to "4003000",
                    "Device Version Name" to "4.3.0",
                    "Device Build Type" to "release",
                    "Device" to Build.DEVICE,
                    "Device SDK" to "${Build.VERSION.SDK_INT}",
                    "Device Manufacturer" to Build.MANUFACTURER,
                    "Device ID" to DeviceManager.getDeviceId()
                )
            )
            .build()

    }

    /**
     * A null user type maps to "Unknown" instead of failing.
     */
    private fun mapUserType(userType: UserType?): String {
        return when (userType) {
            UserType.Registered -> "REGISTERED"
            UserType.Guest -> "NOT REGISTERED"
            null -> "Unknown"
        }
    }

    /**
     * Calls onSuccess with the user as receiver only for Success, and an Error is silently
     * dropped.
     */
    private fun DomainResult<UserDomainModel>.onUserResult(onSuccess: UserDomainModel.() -> Unit) {
        when (this) {
            is DomainResult.Error -> {}
            is DomainResult.Success<UserDomainModel> -> onSuccess(this.data)
        }
    }

    /**
     * Unknown keeps the raw installer value after the label, so the source stays visible in the
     * log.
     */
    private fun mapStore(installer: AppStoreInstaller): String = when (installer) {
        is AppStoreInstaller.AppGallery -> "HUAWEI APP GALLERY"
        is AppStoreInstaller.Apk -> "APK"
        is AppStoreInstaller.PlayStore -> "GOOGLE PLAY STORE"
        is AppStoreInstaller.Unknown ->{ "UNKNOWN STORE: ${installer.installer}"}
    }

}
