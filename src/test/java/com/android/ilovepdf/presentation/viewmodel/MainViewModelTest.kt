package com.android.ilovepdf.presentation.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.domain.AppManager
import com.android.ilovepdf.deep_linking.DeepLinkProvider
import com.android.ilovepdf.deep_linking.DeepLinkTarget
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.remoteConfig
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.settle
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.ui.navigation.FileManager
import com.android.ilovepdf.ui.navigation.Files
import com.android.ilovepdf.ui.navigation.Home
import com.android.ilovepdf.ui.navigation.Tools
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The main shell's start-up jobs through the program's MainViewModel (a Koin single of the real Application): deep
 * links to the back stack, the first run, the app-start counter and rate prompt, the interstitial
 * banner and the startup promo, the last two from remote config.
 */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private var crash: Throwable? = null
    private val events = mutableListOf<MainViewModel.Info>()

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
    }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private fun mainViewModel(): MainViewModel {
        val vm = GlobalContext.get().get<MainViewModel>()
        vm.infoLiveData.observeForever { events += it }
        // the guest user is stored and shown before the start-up checks run, as on a device
        waitFor("the guest user") { vm.viewStateLiveData.value.userModel != null }
        return vm
    }

    private fun link(target: DeepLinkTarget) = Intent(Intent.ACTION_VIEW, DeepLinkProvider.build(target))

    @Test
    fun deepLinksBuildTheBackStackAndANewOneReplacesIt() {
        val vm = GlobalContext.get().get<MainViewModel>()
        val stack = vm.getNavBackStack(link(DeepLinkTarget.FileFolder("Download", "a.pdf")))
        assertEquals(listOf(Home, Files, FileManager(FileId.nativeFileProvider(FileProvider.LOCAL), "Download", null, highlightFileId = "a.pdf")), stack.toList())

        vm.handleNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.docsapp.example/tools")))  // not the app's scheme
        vm.handleNewIntent(link(DeepLinkTarget.Tools))
        assertEquals(listOf(Tools), vm.navBackStack.toList())
        assertEquals(listOf(Tools), vm.getNavBackStack(link(DeepLinkTarget.Home)).toList())  // built once
    }

    @Test
    fun firstRunWritesTheUserGuideAndClearsTheFlag() {
        Environment.getExternalStorageDirectory().mkdirs()
        val vm = mainViewModel()
        vm.initSetup()
        val guide = File(Environment.getExternalStorageDirectory(), "iLovePDF/User guide.pdf")
        val appManager = GlobalContext.get().get<AppManager>()
        waitFor("the first run") { vm.isFirstTime && guide.isFile && !appManager.isFirstTime() }
        val asset = RuntimeEnvironment.getApplication().assets.open("guide/User guide.pdf").use { it.readBytes() }
        assertArrayEquals(asset, guide.readBytes())
    }

    @Test
    fun ratePromptOnEveryThirdStartUntilDeclined() {
        val vm = mainViewModel()
        val appManager = GlobalContext.get().get<AppManager>()
        fun start(n: Int) {
            vm.initSetup()
            waitFor("start $n") { appManager.getTimesInApp() == n }
            settle()
        }
        start(1); start(2)
        assertEquals(emptyList<MainViewModel.Info>(), events)
        start(3)
        assertEquals(listOf(MainViewModel.Info.ShowAppRateDialog), events)

        vm.shouldNotShowAppRateAgain()
        waitFor("the prompt declined") { !appManager.shouldShowRateDialog() }
        start(4); start(5); start(6)
        assertEquals(1, events.size)
    }

    @Test
    fun interstitialBannerFromRemoteConfigIsShownAtStart() {
        remoteConfig(
            "pro_banners" to """[
              {"banner_id":"old","type":"interstitial","user_type":"all","offset":0,"interval":1,"start_version":{"version_android":"4.4.0"},"platform":"android"},
              {"banner_id":"ios","type":"interstitial","user_type":"all","offset":0,"interval":1,"start_version":{"version_android":"4.0.0"},"platform":"ios"},
              {"banner_id":"spring","type":"interstitial","user_type":"not_premium","offset":0,"interval":1,"start_version":{"version_android":"4.0.0"},"platform":"android","priority":1}
            ]"""
        )
        val vm = mainViewModel()
        vm.initSetup()
        waitFor("the interstitial") { events.isNotEmpty() }
        assertEquals("spring", (events.single() as MainViewModel.Info.ShowInterstitial).banner.bannerId)
    }

    @Test
    fun startupPromoFromRemoteConfigIsOffered() {
        fun promo(id: String, userType: String, priority: Int) = """{"promoID":"$id","product_android":{"product_id":"premium_year"},
            "user_type":"$userType","offset":0,"interval":1,"start_version":{"version_android":"4.0.0"},"platform":"android",
            "priority":$priority,"image":{},"title":{},"premium_button":{},"background_color":"#FFFFFF","offer_card":{},
            "navigation":{"close_button_color":"#000000"}}"""
        remoteConfig("pro_promo" to "[${promo("premium-only", "premium", 9)},${promo("spring", "all", 2)},${promo("low", "all", 1)}]")
        val vm = mainViewModel()
        vm.initSetup()
        waitFor("the promo") { events.isNotEmpty() }
        assertEquals(MainViewModel.Info.ShowPromo("spring"), events.single())
        assertFalse(events.any { it is MainViewModel.Info.ShowAppRateDialog })
    }

    @Test
    fun interstitialBannerAndStartupPromoAreBothShown() {
        val promo = """{"promoID":"spring","product_android":{"product_id":"premium_year"},"user_type":"all","offset":0,
            "interval":1,"start_version":{"version_android":"4.0.0"},"platform":"android","priority":1,"image":{},"title":{},
            "premium_button":{},"background_color":"#FFFFFF","offer_card":{},"navigation":{"close_button_color":"#000000"}}"""
        remoteConfig(
            "pro_banners" to """[{"banner_id":"spring","type":"interstitial","user_type":"all","offset":0,"interval":1,
              "start_version":{"version_android":"4.0.0"},"platform":"android"}]""",
            "pro_promo" to "[$promo]"
        )
        val vm = mainViewModel()
        vm.initSetup()
        Thread.sleep(3_000)  // the main thread busy with the first screen meanwhile, as at a start on a device
        waitFor("the promo") { events.any { it is MainViewModel.Info.ShowPromo } }
        assertEquals(listOf("spring"), events.filterIsInstance<MainViewModel.Info.ShowInterstitial>().map { it.banner.bannerId })
    }
}
