/*
 * A JUnit ExternalResource that brings up the two API servers and a global Koin context around the
 * tests that use it, and tears both down afterwards. before() starts the servers first, so their
 * base URLs exist, then sets the REST URL property, creates the device id and only then starts
 * Koin with the data-layer modules plus one module of hand-built stores, providers and use cases.
 * after() stops Koin, clears the property and closes the servers. Tests resolve objects through
 * get(), which reads the global context and so works only between before() and after().
 */
package com.android.ilovepdf.stubs.server

import android.app.Application
import androidx.room.Room
import com.android.common.blocks.block_response.Block
import com.android.data.ContactFormProvider
import com.android.data.LocaleProvider
import com.android.data.datasource.CacheManager
import com.android.data.datasource.StoreManager
import com.android.data.di.getApiModule
import com.android.data.di.getDataModule
import com.android.data.utils.BlocksDeserializer
import com.android.domain.usecases.GetToolsLimitUseCaseImpl
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.GetUserUseCaseImpl
import com.android.domain.usecases.LogInUseCase
import com.android.domain.usecases.LogInUseCaseImpl
import com.android.domain.usecases.LogOutUseCase
import com.android.domain.usecases.LogOutUseCaseImpl
import com.android.domain.usecases.ResetPasswordUseCase
import com.android.domain.usecases.ResetPasswordUseCaseImpl
import com.android.domain.usecases.SignUpUseCase
import com.android.domain.usecases.SignUpUseCaseImpl
import com.android.domain.usecases.UpdateUserAvatarUseCase
import com.android.domain.usecases.UpdateUserAvatarUseCaseImpl
import com.android.domain.usecases.UpdateUserUseCase
import com.android.domain.usecases.UpdateUserUseCaseImpl
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCaseImpl
import com.android.domain.usecases.news.GetNewsByIdUseCase
import com.android.domain.usecases.news.GetNewsByIdUseCaseImpl
import com.android.ilovepdf.database.AppDatabase
import com.android.ilovepdf.database.mapper.DBModelToDataMapperImpl
import com.android.ilovepdf.database.mapper.DataModelToDBModelMapperImpl
import com.android.ilovepdf.database.store.StoreManagerImpl
import com.android.ilovepdf.device.DeviceManager
import com.android.ilovepdf.di.getSessionModule
import com.android.ilovepdf.freshdesk.ContactFormProviderImpl
import com.android.ilovepdf.ui.preferences.UIPreferencesImpl
import com.android.ilovepdf.utils.CacheManagerImpl
import com.android.ilovepdf.utils.LocaleProviderImpl
import com.android.ilovepdf.utils.SimpleDiskCache
import com.google.gson.GsonBuilder
import java.io.File
import org.junit.rules.ExternalResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the stand-ins of the app's REST API and mobile content API, points the program at them (the
 * REST URL through its system property, the mobile URL and api pass as ApiConfiguration hands them to
 * getApiModule) and starts the program's own Koin modules of the data layer, with the app-side stores and
 * providers it takes built as DataBaseModule, PresentationModule and getRuntimeModule build them (the database in
 * memory), and the use cases under test built as getDomainModule builds them (DomainModule.kt is left out of the
 * build for now: its val domainModule clashes with fun getDomainModule on the JVM).
 */
class ApiServersRule : ExternalResource() {
    /**
     * Both servers are built along with the rule and started in before().
     */
    val app = AppApiServer()
    /**
     * The mobile server and getApiModule are given the same API_PASS.
     */
    val mobile = MobileApiServer(API_PASS)

    override fun before() {
        app.start()
        mobile.start()
        // Set before startKoin and cleared in after(), so the property holds exactly while this
        // rule's Koin context is up.
        System.setProperty(REST_URL_PROPERTY, app.baseUrl)
        val context: Application = RuntimeEnvironment.getApplication()
        DeviceManager.generateDeviceId(context)
        // startKoin creates a global context and fails if one is already running, so a test that
        // uses this rule must not start Koin itself.
        startKoin {
            androidContext(context)
            modules(
                getSessionModule(), getDataModule(),
                getApiModule(mobile.baseUrl, API_PASS),
                module {
                    single<StoreManager> {
                        // Each StoreManager built here gets its own in-memory Room database, so
                        // settings and user data start empty in every Koin context.
                        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
                        StoreManagerImpl(db.settingsDao(), db.userDao(), DataModelToDBModelMapperImpl(), DBModelToDataMapperImpl())
                    }
                    single<CacheManager> {
                        // The disk cache lives under the app's cacheDir, and Gson has
                        // BlocksDeserializer registered, so cached Block values are read through
                        // it.
                        val cache = SimpleDiskCache.open(File(context.cacheDir, "i_love_pdf_cache"), 1, 10485760L)
                        CacheManagerImpl(cache, GsonBuilder().registerTypeAdapter(Block::class.java, BlocksDeserializer()).create())
                    }
                    // The third argument is resolved from the other modules.
                    single<LocaleProvider> { LocaleProviderImpl(context, UIPreferencesImpl(context), get()) }
                    single<ContactFormProvider> { ContactFormProviderImpl() }
                    // The use cases take their collaborators from getDataModule and the other
                    // modules through get(); a missing binding fails only when that use case is
                    // first requested.
                    single<SignUpUseCase> { SignUpUseCaseImpl(get(), get()) }
                    single<LogInUseCase> { LogInUseCaseImpl(get(), get()) }
                    single<LogOutUseCase> { LogOutUseCaseImpl(get(), get()) }
                    single<GetUserUseCase> { GetUserUseCaseImpl(get(), get()) }
                    single<UpdateUserUseCase> { UpdateUserUseCaseImpl(get()) }
                    single<UpdateUserAvatarUseCase> { UpdateUserAvatarUseCaseImpl(get()) }
                    single<ResetPasswordUseCase> { ResetPasswordUseCaseImpl(get()) }
                    single<GetToolsLimitsUseCase> { GetToolsLimitUseCaseImpl(get(), get()) }
                    single<GetNewsByIdUseCase> { GetNewsByIdUseCaseImpl(get(), get()) }
                    single<ObserveSubscriptionPurchasesUseCase> { ObserveSubscriptionPurchasesUseCaseImpl(get(), get(), get(), get()) }
                }
            )
        }
    }

    /**
     * Koin stops before the servers close, and the property is cleared so it does not carry over
     * into later tests.
     */
    override fun after() {
        stopKoin()
        System.clearProperty(REST_URL_PROPERTY)
        app.close()
        mobile.close()
    }

    /**
     * Resolves from the global context, and the reified T picks the binding, so the call site only
     * names the type.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    companion object {
        // The system property under which the REST URL is passed to the program.
        const val REST_URL_PROPERTY = "ilovepdf.rest.url"
        const val API_PASS = "test-pass"
    }
}
