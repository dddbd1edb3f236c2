/*
 * Builds the Koin definitions for A/B testing. The ExperimentProvider is backed by Firebase Remote
 * Config plus the local user use case. The FeatureProvider and AbTestingContextProvider each wrap
 * the ExperimentManager taken from the graph. Each single is created lazily on its first lookup.
 * So no Remote Config client is touched until something asks for an ExperimentProvider, and a
 * missing ExperimentManager fails only then.
 */
package com.android.ilovepdf.di

import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.ab_testing.AbTestingContextProvider
import com.android.ilovepdf.ab_testing.AbTestingContextProviderImpl
import com.android.ilovepdf.ab_testing.FeatureProvider
import com.android.ilovepdf.ab_testing.FeatureProviderImpl
import com.android.ilovepdf.ab_testing.FirebaseExperimentConfigurationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManager
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentProvider
import org.koin.dsl.module

fun getAbTestingModule() = module {
    // The unnamed get() calls are resolved by type, so FirebaseRemoteConfig and
    // GetLocalUserUseCase must each be declared in some loaded module.
    single<ExperimentProvider> {
        provideExperimentProvider(
            firebaseRemoteConfig = get(),
            getLocalUserUseCase = get()
        )
    }

    single<FeatureProvider> {
        provideFeatureProvider(
            experimentManager = get()
        )
    }

    single<AbTestingContextProvider> {
        provideAbTestingContextProvider(
            experimentManager = get()
        )
    }
}

private fun provideExperimentProvider(
    firebaseRemoteConfig: FirebaseRemoteConfig,
    getLocalUserUseCase: GetLocalUserUseCase
): ExperimentProvider {
    return FirebaseExperimentConfigurationProvider(
        firebaseRemoteConfig,
        getLocalUserUseCase
    )
}

private fun provideFeatureProvider(
    experimentManager: ExperimentManager
) : FeatureProvider {
    return FeatureProviderImpl(experimentManager)
}

private fun provideAbTestingContextProvider(
    experimentManager: ExperimentManager
) : AbTestingContextProvider {
    return AbTestingContextProviderImpl(experimentManager)
}
