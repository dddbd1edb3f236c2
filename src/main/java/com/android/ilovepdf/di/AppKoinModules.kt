/*
 * Gathers the Koin modules the app loads at startup into one list. It passes the API base URL and
 * pass key from the given ApiConfiguration into the API module. A definition here may depend on a
 * type declared in any other module of the list, because Koin resolves dependencies when they are
 * first requested rather than while the modules load.
 */
package com.android.ilovepdf.di

import com.android.data.di.getApiModule
import com.android.data.di.getDataModule
import com.android.domain.di.getDomainModule
import com.android.ilovepdf.ApiConfiguration
import com.solsatro.signaturekit.di.signatureModule
import com.mobile.ilovepdf.ilovepdfexperiments.di.experimentsModule
import com.mobile.ilovepdfanalytics.di.getAnalyticsModule
import org.koin.core.module.Module

object AppKoinModules {

    fun startupModules(apiConfiguration: ApiConfiguration): List<Module> {
        return listOf(
            getAbTestingModule(),
            experimentsModule,
            getSessionModule(),
            getBillingModule(),
            getRuntimeModule(),
            getViewModelModule(),
            getDatabaseModule(),
            getLocalToolModule(),
            signatureModule,
            getILovePDFModule(),
            getDataModule(),
            getDomainModule(),
            getApiModule(
                apiConfiguration.baseUrl,
                apiConfiguration.apiPassKey
            ),
            getAnalyticsModule(),
            getCloudModule()
        )
    }
}
