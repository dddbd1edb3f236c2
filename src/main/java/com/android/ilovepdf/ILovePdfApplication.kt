/*
 * Starts the app's process-wide services when the process is created and supplies Coil's singleton
 * image loader. onCreate runs in a fixed order: first the static instance and the device id, then
 * Fresco and Firebase, then the app's Koin container built from the API settings, then the SDK's
 * own container. Only after Koin is running does it fetch the ConditionalProvider and the
 * SessionLifecycleObserver from that container. Server addresses and keys come from system
 * properties, and built-in defaults are used when a property is unset.
 */
package com.android.ilovepdf

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.android.ilovepdf.device.DeviceManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.FirebaseApp
import com.android.ilovepdf.device.SessionLifecycleObserver
import com.android.ilovepdf.di.AppKoinModules
import com.android.ilovepdf.ui.components.imageViewer.shared.media.singletonImageLoader
import com.android.ilovepdf.utils.ConditionalProvider
import com.mobile.ilovepdf.tooltips.TooltipConditionProvider
import com.mobile.ilovepdf.tooltips.TooltipConfigSource
import com.mobile.ilovepdf.tooltips.TooltipKit
import com.mobile.ilovepdf.tooltips.TooltipOptions
import com.solsatro.ilovepdfsdk.sdk.di.KoinManager
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ILovePdfApplication : Application(), SingletonImageLoader.Factory {

    companion object {
        /**
         * Assigned as the first step of onCreate, so reading it before the Application exists
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: ILovePdfApplication
            private set

        // Servers are set from outside (system properties), never fixed here; the defaults are the
        // code's own placeholders.
        const val API_URL_PROPERTY = "ilovepdf.api.url"
        const val API_PASS_KEY_PROPERTY = "ilovepdf.api.passkey"
        const val SDK_PROJECT_ID_PROPERTY = "ilovepdf.sdk.projectid"
        const val SDK_URL_PROPERTY = "ilovepdf.sdk.url"

        /**
         * Read from the system properties on every access rather than cached, so a value set later
         * is picked up; getILovePDFModule reads it too when it rebuilds the SDK container.
         */
        val sdkProjectId: String
            get() = System.getProperty(SDK_PROJECT_ID_PROPERTY) ?: "YOUR_ILOVEPDF_PROJECT_ID"
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        DeviceManager.generateDeviceId(this)
        Fresco.initialize(this)
        FirebaseApp.initializeApp(this)
        val apiConfiguration = ApiConfiguration(
            baseUrl = System.getProperty(API_URL_PROPERTY) ?: "https://mobile.service.example/v1/",
            apiPassKey = System.getProperty(API_PASS_KEY_PROPERTY) ?: "YOUR_API_PASS_KEY"
        )
        startKoin {
            androidContext(this@ILovePdfApplication)
            // This must come before the get calls below, because they resolve from this container
            // and fail if Koin has not started.
            modules(AppKoinModules.startupModules(apiConfiguration))
        }
        // When the SDK URL property is unset, null is passed through as is.
        KoinManager.init(
            this,
            sdkProjectId,
            System.getProperty(SDK_URL_PROPERTY)
        )
        val conditionalProvider = get<ConditionalProvider>()
        TooltipKit.initialize(
            this,
            listOf(TooltipConfigSource.Raw(R.raw.tooltips)),
            TooltipOptions(
                theme = `ComposableSingletons$ILovePdfApplicationKt`.tooltipTheme,
                conditionProvider = object : TooltipConditionProvider {
                    // Each tooltip condition key is answered by the ConditionalProvider fetched
                    // once above.
                    override suspend fun isMet(key: String): Boolean =
                        conditionalProvider.isConditionMet(key)
                }
            )
        )
        // This is registered last because the observer comes from Koin; from then on it follows
        // the start and stop of the whole process.
        ProcessLifecycleOwner.get().lifecycle.addObserver(get<SessionLifecycleObserver>())
    }

    /**
     * Coil calls this to build its singleton loader, and the building is delegated to
     * singletonImageLoader.
     */
    override fun newImageLoader(context: Context): ImageLoader = singletonImageLoader(context)
}
