package com.solsatro.ilovepdfsdk.sdk.di

import android.content.Context

import com.solsatro.ilovepdfsdk.api.di.getApiModule
import com.solsatro.ilovepdfsdk.data.di.getDataModule
import com.solsatro.ilovepdfsdk.domain.di.getDomainModule
import com.solsatro.ilovepdfsdk.domain.di.getTasksModule

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/**
 * Holds the [koinApplication] instance responsible for wiring
 * all ILovePDF SDK dependencies.
 *
 * Lifecycle:
 * - Initialized via [init]; calling [init] multiple times will **override** the global instance.
 */
object KoinManager {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var koinApplication: KoinApplication

    /**
     * Initializes the Koin container.
     *
     * This sets up:
     * - the API module (built with [customUrl])
     * - the data module (built with [projectId])
     * - [tasksModule] and [domainModule]
     * - [iLovePDFModule]
     *
     * @param context Context registered with Koin's [androidContext].
     * @param projectId iLovePDF project key passed to the data module.
     * @param customUrl Optional URL passed to the API module; may be `null`.
     *
     * Side effects:
     * - Creates and stores a new [KoinApplication] in [koinApplication].
     * - Any previous instance is replaced (no cleanup performed).
     */
    fun init(context: Context, projectId: String, customUrl: String?) {
        // koinApplication creates a standalone container, not the global one that startKoin sets,
        // so the host app's own Koin setup is left untouched.
        koinApplication = koinApplication {
            androidContext(context)
            modules(
                getModules(projectId, customUrl)
            )
        }
    }

    /**
     * All five modules go into one container, so each type they bind must be provided by only one
     * of them. customUrl stays null unless a value is passed.
     */
    private fun getModules(projectId: String, customUrl: String? = null): List<Module> = listOf(
        getApiModule(customUrl),
        getDataModule(projectId),
        getTasksModule(),
        getDomainModule(),
        iLovePDFModule
    )
}
