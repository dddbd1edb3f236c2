/*
 * Runs two home-screen behaviours on the real Application and Koin graph: a banner the user closes
 * is no longer offered, and the share-app block shares the link of whichever store installed the
 * app. Banner state is read straight through GetBannersUseCase on the IO dispatcher. Share intents
 * are read back from the shadow Application's started activities.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import android.content.Intent
import com.android.domain.usecases.GetBannersUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.remoteConfig
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.VersionModel
import com.android.ilovepdf.utils.BlocksUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Closing a banner from home and the share-app block, through the program's own objects. */
@RunWith(RobolectricTestRunner::class)
class HomeBannersAndShareTest {
    /**
     * Receives anything reported through AppTestSupport.device; tearDown asserts it stayed null.
     */
    private var crash: Throwable? = null

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    /**
     * Resolves from whichever Koin context the current test's device setup started.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Blocks the test thread until the use case answers, so callers see the current banner ids.
     */
    private fun bannerIds() = runBlocking(Dispatchers.IO) { get<GetBannersUseCase>().execute().map { it.id } }

    @Test
    fun closedBannerIsNotOfferedAgain() {
        // Configures a single interstitial banner for all users with interval 1, so it is due
        // right away.
        remoteConfig(
            "pro_banners" to """[{"banner_id":"spring","type":"interstitial","user_type":"all","offset":0,"interval":1,
                "start_version":{"version_android":"4.0.0"},"platform":"android"}]"""
        )
        // Makes sure the guest user exists before banners are evaluated.
        runBlocking(Dispatchers.IO) { get<GetUserUseCase>().execute().first() }  // the guest, as stored at start
        assertEquals(listOf("spring"), bannerIds())

        val vm = get<HomeViewModel>()
        // Only the id, versions and platform are given, and the close is expected to be matched by
        // the banner id.
        vm.onEvent(HomeViewModel.Event.CloseBannerPressed(BannerWithImageModel(bannerId = "spring", startVersion = VersionModel("4.0.0"), endVersion = null, platform = "android")))
        // Polls the use case until the closed banner drops out.
        waitFor("the banner closed") { bannerIds().isEmpty() }
    }

    @Test
    fun shareAppBlockSharesTheStoreLinkOfTheStoreThatInstalledTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // With no install source set, the default store's link is expected.
        get<BlocksUtils>().shareApp()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // The shared text travels inside the chooser as EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://play.google.com/store/apps/details?id=com.solsatro.www", share.getStringExtra(Intent.EXTRA_TEXT))

        // Records a different store package as installer and initiator, which should switch the
        // shared link.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.huawei.appmarket", "com.huawei.appmarket")
        get<BlocksUtils>().shareApp()
        val huawei = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://appgallery.huawei.com/app/C100525295", huawei.getStringExtra(Intent.EXTRA_TEXT))
    }
}
