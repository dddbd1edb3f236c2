package com.android.ilovepdf.presentation.viewmodel

import com.android.data.datasource.StoreManager
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The splash screen's start-up work: the tool limits and free uses are fetched from the REST API and kept on the device. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenViewModelTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    @Test
    fun startPreloadsTheGuestLimitsAndFreeUsesFromTheApi() {
        val store = GlobalContext.get().get<StoreManager>()
        GlobalContext.get().get<SplashScreenViewModel>().init()
        waitFor("the limits kept on the device") { runBlocking(Dispatchers.IO) { store.getLimits() != null && store.getSettings() != null } }
        val limits = runBlocking(Dispatchers.IO) { store.getLimits()!! }
        // the guest's limits as the API answers them (25 MB, 5 files), not the app's built-in defaults
        assertEquals(25 to 5, limits.single { it.tool == "merge" }.let { it.mb to it.files })
        val settings = runBlocking(Dispatchers.IO) { store.getSettings()!! }
        assertEquals(5 to 3600L, settings.toolUses.usesByTime to settings.toolUses.expiration)
        assertEquals(604800L, settings.scannerUses.expiration)
    }
}
