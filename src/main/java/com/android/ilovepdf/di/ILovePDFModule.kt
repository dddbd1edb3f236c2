package com.android.ilovepdf.di

import com.android.ilovepdf.ILovePdfApplication
import com.solsatro.ilovepdfsdk.sdk.ILovePDFImpl
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import com.solsatro.ilovepdfsdk.sdk.di.KoinManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The processing SDK as the app sees it. With a [serverUrl] the SDK's own container is rebuilt to
 * talk to that server (a companion upload's server); without one it keeps the container the
 * Application started.
 */
fun getILovePDFModule(serverUrl: String? = null): Module = module {
    single<ILovePdfSDK> {
        if (serverUrl != null) {
            KoinManager.init(androidContext(), ILovePdfApplication.sdkProjectId, serverUrl)
        }
        ILovePDFImpl()
    }
}
