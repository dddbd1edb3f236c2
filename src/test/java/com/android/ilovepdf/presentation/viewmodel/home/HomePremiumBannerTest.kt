package com.android.ilovepdf.presentation.viewmodel.home

import com.android.common.billing.Store
import com.android.domain.SettingsRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.ILovePdfApplication
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.blocks.banner_blocks.UIPremiumBannerBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The built-in home (the fallback when the content API has no home for the app) and its premium banner, which a
 * premium user must not see: the account, the purchase and the user refresh go through the REST API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomePremiumBannerTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() {
            ProgramServers.start()
            // a content API that has no home to give: every request for it is answered 404
            System.setProperty(ILovePdfApplication.API_URL_PROPERTY, ProgramServers.rest.baseUrl)
        }

        @AfterClass @JvmStatic
        fun restore() = ProgramServers.start()
    }

    private var crash: Throwable? = null

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun homeBlocks(vm: HomeViewModel): List<Any> {
        val before = vm.stateLiveData.value
        vm.onEvent(HomeViewModel.Event.GetHome)
        waitFor("the home feed") { vm.stateLiveData.value.let { it != null && it !== before && !it.loading } }
        return vm.stateLiveData.value!!.data
    }

    @Test
    fun premiumBannerIsShownToAFreeAccountAndHiddenOnceItTurnsPremium() {
        val vm = get<HomeViewModel>()
        vm.stateLiveData.observeForever { }
        runBlocking(Dispatchers.IO) {
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Eva", email = "eva.home@mail.example", password = "secret-1")).first()
        }
        assertTrue(homeBlocks(vm).any { it is UIPremiumBannerBlock })

        // the person subscribes in the store, which issued the token (the billing stand-in set to paid here only)
        ProgramServers.rest.registerStoreToken("home-paid-token", "premium_monthly")
        runBlocking(Dispatchers.IO) {
            val purchase = PurchaseDomainModel("premium_monthly", "GPA.home", "home-paid-token", 1_700_000_000_000, Store.PLAY_STORE)
            assertEquals(DomainResult.Success(Unit), get<SettingsRepository>().validatePurchase(purchase).first())
            get<GetUserUseCase>().execute().collect { }  // the app refreshes the account, now premium
        }
        assertFalse(homeBlocks(vm).any { it is UIPremiumBannerBlock })
    }
}
