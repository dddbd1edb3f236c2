/*
 * Signs a user up, makes the server accept one purchase token, then puts a BillingManager into the
 * container whose subscription flow emits two purchases. It checks what
 * ObserveSubscriptionPurchasesUseCase emits for each purchase and that the user ends up premium.
 * The module is loaded before the use case is fetched from the container.
 */
package com.android.domain.usecases.billing

import android.app.Application
import com.android.common.billing.PurchaseEvent
import com.android.common.billing.PurchaseEvent.PurchaseCanceled.CancelReason
import com.android.common.billing.Store
import com.android.domain.BillingManager
import com.android.domain.models.DomainResult
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.stubs.server.ApiServersRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Purchase registration: the store's purchase events go to the REST API stand-in, the billing host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObserveSubscriptionPurchasesUseCaseImplTest {
    @get:Rule
    val servers = ApiServersRule()

    /** The store's side: the purchases the person makes, as the billing client reports them. */
    private class StoreEvents(vararg events: PurchaseEvent) : BillingManager {
        // flowOf emits the events in the order given and then completes, which lets toList in the
        // test return.
        override val subscriptionDoneFlow = flowOf(*events)
        // The connection flow completes at once without values, and both suspend members return
        // empty results.
        override val clientConnectionFlow = emptyFlow<BillingManager.ClientConnection>()
        override suspend fun getInAppProducts(productIds: List<String>) = emptyList<InAppProductDomainModel>()
        override suspend fun getCurrentPurchases() = Result.success(emptyList<PurchaseDomainModel>())
    }

    /**
     * The same token fills the order id (after the "GPA." prefix) and the purchase token, so each
     * event differs only by the token.
     */
    private fun purchase(token: String) = PurchaseEvent.PurchaseDone(
        Store.PLAY_STORE, listOf(PurchaseDomainModel("premium_monthly", "GPA.$token", token, 1_700_000_000_000, Store.PLAY_STORE))
    )

    @Test
    fun onlyAPurchaseTheStoreIssuedIsRegisteredAndMakesTheUserPremium() = runBlocking(Dispatchers.IO) {
        servers.get<SignUpUseCase>()
            .execute(SignUpParamsDomainModel(name = "Ana", email = "ana@mail.example", password = "secret-1")).first()
        // This registers "paid-token" for product "premium_monthly", the product that purchase()
        // puts in every event.
        servers.app.registerStoreToken("paid-token", "premium_monthly")
        loadKoinModules(module { single<BillingManager> { StoreEvents(purchase("unknown-token"), purchase("paid-token")) } })

        // toList collects one result per purchase event and ends when the store's flow completes.
        val results = servers.get<ObserveSubscriptionPurchasesUseCase>().execute().toList()

        // The unregistered token is expected to give false with CancelReason.ERROR, and the
        // registered token true with no reason, in event order.
        assertEquals(listOf(false to CancelReason.ERROR, true to null), results)
        assertEquals(true, (servers.get<GetUserUseCase>().execute().last() as DomainResult.Success).data.premium)
    }
}
