/*
 * Routes billing calls to a store-specific BillingManager chosen from the installer reported by
 * SettingsManager. AppGallery gets AppGalleryBillingManager and any other installer gets
 * PlayStoreBillingManager. The chosen delegate lives in billingManagerFlow, and each public call
 * first runs configureFromSettings, so a changed installer swaps the delegate before it is used.
 * The exposed flows follow the current delegate through flatMapLatest, so collectors pick up a
 * swap without subscribing again.
 */
package com.android.ilovepdf.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.common.billing.PurchaseEvent
import com.android.common.billing.PurchaseParams
import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.SettingsManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart

internal class StoreBillingManager(
    context: Context,
    private val settingsManager: SettingsManager,
) : BillingManager, BillingFlowLauncher, BillingStoreConfigurator {

    private val appContext = context.applicationContext
    private val lock = Any()
    /**
     * Holds null until the first configuration, which is why both exposed flows drop nulls before
     * switching to the delegate.
     */
    private val billingManagerFlow = MutableStateFlow<BillingManager?>(null)

    private var storeInstaller: AppStoreInstaller? = null

    /**
     * onStart configures before collection begins, so a collector does not wait on the initial
     * null; flatMapLatest cancels the old delegate's flow whenever a new delegate is emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val clientConnectionFlow: Flow<BillingManager.ClientConnection>
        get() = billingManagerFlow
            .onStart { configureFromSettings() }
            .filterNotNull()
            .flatMapLatest { it.clientConnectionFlow }

    @OptIn(ExperimentalCoroutinesApi::class)
    override val subscriptionDoneFlow: Flow<PurchaseEvent>
        get() = billingManagerFlow
            .onStart { configureFromSettings() }
            .filterNotNull()
            .flatMapLatest { it.subscriptionDoneFlow }

    override fun configureFromSettings() {
        setStoreInstaller(settingsManager.getAppStoreInstaller())
    }

    override fun setStoreInstaller(storeInstaller: AppStoreInstaller) {
        synchronized(lock) {
            // Rebuilds only when the installer differs or no delegate exists yet, so the repeated
            // calls made by every public method reuse one instance; the lock keeps two threads
            // from each building a delegate.
            if (
                this.storeInstaller == storeInstaller &&
                billingManagerFlow.value != null
            ) {
                return
            }

            this.storeInstaller = storeInstaller
            billingManagerFlow.value = createBillingManager(storeInstaller)
        }
    }

    override suspend fun getInAppProducts(
        productIds: List<String>,
    ): List<InAppProductDomainModel> {
        return currentBillingManager().getInAppProducts(productIds)
    }

    override suspend fun getCurrentPurchases(): Result<List<PurchaseDomainModel>> {
        return currentBillingManager().getCurrentPurchases()
    }

    override fun launchBillingFlow(
        activity: Activity,
        params: PurchaseParams,
        onError: (Exception) -> Unit,
    ) {
        // A delegate that does not implement BillingFlowLauncher is reported through onError
        // rather than by throwing.
        val launcher = currentBillingManager() as? BillingFlowLauncher
        if (launcher == null) {
            onError(IllegalStateException("Billing manager cannot launch a billing flow"))
            return
        }

        launcher.launchBillingFlow(activity, params, onError)
    }

    /**
     * When the delegate cannot launch flows, the result intent is ignored.
     */
    override fun onPurchaseResultInfo(data: Intent) {
        (currentBillingManager() as? BillingFlowLauncher)?.onPurchaseResultInfo(data)
    }

    /**
     * Re-reads settings on every call; requireNotNull holds because setStoreInstaller always
     * leaves a non-null delegate in place before returning.
     */
    private fun currentBillingManager(): BillingManager {
        configureFromSettings()
        return requireNotNull(billingManagerFlow.value)
    }

    private fun createBillingManager(storeInstaller: AppStoreInstaller): BillingManager {
        return if (storeInstaller == AppStoreInstaller.AppGallery) {
            AppGalleryBillingManager(appContext)
        } else {
            PlayStoreBillingManager(appContext)
        }
    }
}
