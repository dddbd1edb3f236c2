/*
 * Registers one StoreBillingManager built from the context and settings manager. That same
 * instance is exposed as BillingStoreConfigurator, BillingManager and BillingFlowLauncher, so
 * store setup, billing queries and purchase flows all act on one object's state.
 */
package com.android.ilovepdf.di

import com.android.domain.BillingManager
import com.android.ilovepdf.billing.BillingStoreConfigurator
import com.android.ilovepdf.billing.StoreBillingManager
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import org.koin.dsl.module

fun getBillingModule() = module {

    single<StoreBillingManager> {
        StoreBillingManager(
            context = get(),
            settingsManager = get()
        )
    }

    // Each alias fetches the existing singleton instead of constructing its own; constructing here
    // would give each interface a separate manager.
    single<BillingStoreConfigurator> {
        get<StoreBillingManager>()
    }

    single<BillingManager> {
        get<StoreBillingManager>()
    }

    single<BillingFlowLauncher> {
        get<StoreBillingManager>()
    }

}
