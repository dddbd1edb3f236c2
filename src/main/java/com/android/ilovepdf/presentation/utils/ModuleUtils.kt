/*
 * Swaps Koin dependency modules at runtime for a companion session, the cloud provider and the
 * billing store installer. Loading a session unloads the default iLovePDF module. It then loads
 * four companion modules, plus an iLovePDF module aimed at the session's upload server. Clearing
 * the session unloads them and restores the default. Each public method is synchronized on the
 * instance, so loads and unloads never interleave and the tracked module fields match what was
 * last loaded.
 */
package com.android.ilovepdf.presentation.utils

import android.app.Application
import com.android.common.models.CloudType
import com.android.data.datasource.CloudAccountDataSource
import com.android.data.datasource.CloudFileDataSource
import com.android.data.di.getCompanionApiModule
import com.android.data.di.getCompanionDataModule
import com.android.data.di.provideCloudAccountsDataSource
import com.android.data.di.provideCloudFileDataSource
import com.android.data.filemanager.CloudFileManager
import com.android.data.user.CloudAccountManager
import com.android.domain.di.getCompanionDomainModule
import com.android.ilovepdf.billing.BillingStoreConfigurator
import com.android.ilovepdf.di.getILovePDFModule
import com.android.ilovepdf.utils.AppStoreInstaller
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class ModuleUtils(private val application: Application, private val billingStoreConfigurator: BillingStoreConfigurator) {

    /**
     * Holds the modules loaded by the last session so they can be unloaded as one batch; empty
     * when no session is loaded.
     */
    private val companionModules: MutableList<Module> = mutableListOf()
    /**
     * The iLovePDF module this class last loaded, or null right after unloadCompanionModules.
     */
    private var companionSdkModule: Module? = null
    private var cloudModule: Module? = null
    /**
     * Type of the loaded cloudModule, compared in loadCloudModules to skip rebinding the same
     * provider.
     */
    private var cloudModuleType: CloudType? = null

    @Synchronized
    fun loadCompanionModules(socketAddress: String, uploadParams: UploadParams, scope: CoroutineScope) {
        unloadCompanionModules()

        unloadKoinModules(getILovePDFModule())

        companionSdkModule = getILovePDFModule("https://${uploadParams.serverUrl}/v1/")

        companionModules.clear()

        companionModules.apply {
            add(getCompanionApiModule(socketAddress, AndroidLifecycle.ofApplicationForeground(application, 500L)))
            add(getCompanionDataModule(scope))
            add(getCompanionDomainModule())
            add(getParamsModule(uploadParams))
        }

        loadKoinModules(companionModules)
        loadKoinModules(companionSdkModule!!)
    }

    @Synchronized
    fun clearCompanionModules() {
        unloadCompanionModules()
        // Reloads the no-argument iLovePDF module that loadCompanionModules unloads, so its
        // bindings are available again once the session ends.
        companionSdkModule = getILovePDFModule()
        loadKoinModules(companionSdkModule!!)
    }

    private fun unloadCompanionModules() {
        if (companionModules.isNotEmpty()) {
            unloadKoinModules(companionModules)
            companionModules.clear()
        }
        if (companionSdkModule != null) {
            unloadKoinModules(companionSdkModule!!)
            companionSdkModule = null
        }
    }

    private fun getParamsModule(uploadParams: UploadParams) = module{
        single{uploadParams}
        // The task id is also bound on its own under the COMPANION_CHANNEL_ID qualifier, next to
        // the whole UploadParams binding.
        single(named("COMPANION_CHANNEL_ID")) { uploadParams.taskId }
    }

    @Synchronized
    fun loadBillingModule(storeInstaller: AppStoreInstaller) {
        // Forwards the installer to the billing configurator; no Koin module is touched here.
        billingStoreConfigurator.setStoreInstaller(storeInstaller)
    }

    @Synchronized
    fun loadCloudModules(cloudType: CloudType) {
        // If the same type is already bound, nothing happens. A different type unloads the old
        // module and binds data sources to the managers registered under the type's name. For
        // example, a type named X resolves the CloudFileManager qualified by X on first injection.
        if (cloudModuleType == cloudType && cloudModule != null) return

        cloudModule?.let { unloadKoinModules(it) }
        val module = module {
            single<CloudFileDataSource> { provideCloudFileDataSource(get<CloudFileManager>(named(cloudType.name))) }
            single<CloudAccountDataSource> { provideCloudAccountsDataSource(get<CloudAccountManager>(named(cloudType.name))) }
        }
        cloudModule = module
        cloudModuleType = cloudType
        loadKoinModules(module)
    }
}
