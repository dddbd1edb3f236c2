/*
 * Registers session, device, remote-config, experiment and settings services as Koin singletons,
 * each bound to its interface type. One FirebaseRemoteConfig instance feeds both ExperimentManager
 * and RemoteConfigManager, and AppManager and ExternalApiInitializer reach it through
 * RemoteConfigManager. Context and UIPreferences have no definition here, so resolution fails
 * unless another loaded module supplies them.
 */
package com.android.ilovepdf.di

import android.content.Context
import com.android.data.api.DeviceProvider
import com.android.data.api.TokenProvider
import com.android.domain.AppManager
import com.android.domain.DeviceInfoProvider
import com.android.domain.SessionManager
import com.android.domain.VersionUtils
import com.android.ilovepdf.R
import com.android.ilovepdf.device.DeviceInfoProviderImpl
import com.android.ilovepdf.device.DeviceProviderImpl
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.experiment.FirebaseExperimentManager
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.remote_config.RemoteConfigManagerImpl
import com.android.ilovepdf.session.AppManagerImpl
import com.android.ilovepdf.session.SessionManagerImpl
import com.android.ilovepdf.session.TokenProviderImpl
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.utils.ExternalApiInitializer
import com.android.ilovepdf.utils.ExternalApiInitializerImpl
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.SettingsManagerImpl
import com.android.ilovepdf.utils.VersionUtilsImpl
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each single is built on its first get and reused afterwards, so dependency order inside this
 * block does not matter.
 */
fun getSessionModule(): Module = module {
    single<SessionManager> { SessionManagerImpl(get<Context>()) }
    single<TokenProvider> { TokenProviderImpl(get<Context>()) }
    single<DeviceProvider> { DeviceProviderImpl() }
    single<AppManager> { AppManagerImpl(get<Context>(), get<RemoteConfigManager>()) }
    single<DeviceInfoProvider> { DeviceInfoProviderImpl(get<Context>(), get<UIPreferences>()) }

    // Interval and defaults are set once, when the instance is first resolved. Both calls are
    // async and their Tasks are not awaited, so the instance can be handed out before they finish.
    single<FirebaseRemoteConfig> {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // Fetch remote values at most once a day
            minimumFetchIntervalInSeconds = 86400L
        })
        remoteConfig.setDefaultsAsync(R.xml.remote_config_values)
        remoteConfig
    }
    single<ExperimentManager> {
        FirebaseExperimentManager(get<FirebaseRemoteConfig>())
    }
    // Gets the same FirebaseRemoteConfig as ExperimentManager, so both see the same fetched and
    // default values.
    single<RemoteConfigManager> {
        RemoteConfigManagerImpl(get<FirebaseRemoteConfig>())
    }
    single<VersionUtils>{ VersionUtilsImpl() }
    single<SettingsManager>{ SettingsManagerImpl(get<Context>()) }
    // Resolving this also builds RemoteConfigManager and, through it, the FirebaseRemoteConfig
    // singleton.
    single<ExternalApiInitializer> {
        ExternalApiInitializerImpl(get<Context>(), get<RemoteConfigManager>())
    }
}
