/*
 * Exposes the cloud premium strategy from remote config and decides whether premium is on
 * globally.
 */
package com.android.ilovepdf.cloud

import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.models.CloudsPremiumStrategy
import com.android.ilovepdf.remote_config.RemoteConfigManager

class RemoteCloudPremiumStrategyImpl(
    private val remoteConfigManager: RemoteConfigManager
) : RemoteConfigCloudStrategyProvider {

    override fun getClouds(): CloudsPremiumStrategy = remoteConfigManager.getCloudPremiumStrategy()

    override fun isPremiumEnabled(): Boolean {
        val globalPremium = remoteConfigManager.getCloudPremiumStrategy().globalPremium
        // Case-sensitive match, so any other value, such as "all", gives false.
        return globalPremium == "ALL" || globalPremium == "ANDROID"
    }
}
