/*
 * Drives the paywall, purchase and promo view models, resolved from the global Koin context,
 * against a device where no store answers. Each test first fakes the app's install source to
 * choose Play Store or AppGallery. It then records every action the view model posts, through an
 * observer registered before the first call. Finally it polls with await until the expected action
 * appears. The program's stub servers are started once for the class, and Koin is stopped after
 * every test.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import android.app.Activity
import com.android.common.exceptions.BillingException
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.presentation.viewmodel.PromoViewModel
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel.Actions
import com.android.ilovepdf.stubs.server.ProgramServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The paywall, purchase, restore and promo view models from the real Koin modules. No store answers here
 * (Play Billing can't connect, the AppGallery stand-in is unpaid), so each job must stop at the store, unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class StoreGateViewModelsTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    @After fun tearDown() { stopKoin() }

    /**
     * Resolves T from whichever Koin context is current; the reified type argument alone picks the
     * definition.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Records the installer of the app's own package in Robolectric's package manager, passing the
     * same package name for both installer arguments, so code that reads the install source sees
     * either "com.android.vending" or "com.huawei.appmarket".
     */
    private fun installedFrom(installer: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
    }

    /**
     * Call this before triggering the view model: a LiveData observer only receives the latest
     * value set before it registered, while this one appends every later action in posting order.
     */
    private fun PurchasesViewModel.actions() = mutableListOf<Actions>().also { list -> actionsLiveData.observeForever { list += it } }

    /**
     * The id "premium_monthly" is what the buy flow's params must carry, as checked below.
     */
    private val monthly = ProductModel("premium_monthly", "4,99 €", "1,15 €", "premium_monthly", 4_990_000, "", false, null)

    @Test
    fun playStorePaywallStopsDisconnectedAndRestoresNothing() {
        installedFrom("com.android.vending")
        val vm = get<PurchasesViewModel>()
        val actions = vm.actions()
        vm.init()
        // With no store connection, Disconnected is the first action, and a restore adds OnError
        // as the second (index 1); no product list is ever published.
        assertEquals(Actions.Disconnected, await("connection") { actions.firstOrNull() })
        vm.restorePurchases()
        assertEquals(Actions.OnError, await("restore") { actions.getOrNull(1) })
        assertNull(vm.productsLiveData.value)
    }

    @Test
    fun buyingOpensTheStoresFlowWhichRefusesTheUnavailableProduct() {
        installedFrom("com.android.vending")
        val vm = get<PurchasesViewModel>()
        val actions = vm.actions()
        vm.buyProduct(monthly)
        // The safe cast yields null for any other last action, so await keeps polling until
        // OpenBuyFlow arrives.
        val open = await("buy flow") { actions.lastOrNull() as? Actions.OpenBuyFlow }
        assertEquals("premium_monthly", open.params.data)

        // the screen hands the params to the store's billing flow, as PurchasesActivity does
        var error: Exception? = null
        // setup() takes the activity through create, start and resume, so the launcher gets a
        // running activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        get<BillingFlowLauncher>().launchBillingFlow(activity, open.params) { error = it }
        assertTrue(await("store refusal") { error } is BillingException)
    }

    @Test
    fun appGalleryInstallWithoutAppGalleryIsReported() {
        installedFrom("com.huawei.appmarket")
        val vm = get<PurchasesViewModel>()
        val actions = vm.actions()
        vm.init()
        // the manager starts "not connected" and then learns why: AppGallery is missing
        assertEquals(Actions.AppGalleryConnectionError, await("connection") { actions.lastOrNull()?.takeIf { it != Actions.Disconnected } })
    }

    @Test
    fun promoStopsAtTheStoreAndOffersNothingToBuy() {
        installedFrom("com.android.vending")
        val vm = get<PromoViewModel>()
        val actions = mutableListOf<PromoViewModel.Actions>().also { list -> vm.actionsLiveData.observeForever { list += it } }
        vm.init("spring_promo")
        assertEquals(PromoViewModel.Actions.Disconnected, await("connection") { actions.firstOrNull() })
        vm.buyProduct()
        // The fixed pause gives a buy attempt time to post something; the check below proves
        // nothing followed Disconnected.
        Thread.sleep(200)
        assertEquals(listOf(PromoViewModel.Actions.Disconnected), await("actions") { actions.toList() })
    }
}
