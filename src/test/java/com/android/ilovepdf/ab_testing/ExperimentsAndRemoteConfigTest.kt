/*
 * Checks experiment variants and remote-config values through the objects in the Application's
 * global Koin container. Each value under test is written as a FirebaseRemoteConfig default and
 * read back before the assertions run. Each test resolves its objects through get where it uses
 * them, and serve runs before any assertion that needs a new value, because setDefaultsAsync
 * finishes in the background.
 */
package com.android.ilovepdf.ab_testing

import android.os.Looper
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.ilovepdf.device.DeviceManager
import com.android.ilovepdf.remote_config.ApiKeyType
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManager
import com.mobile.ilovepdf.ilovepdfexperiments.models.ExperimentAssignment
import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A/B experiments (FeatureProviderImpl and ExperimentManagerImpl over FirebaseExperimentConfigurationProvider) and
 * remote-config defaults (RemoteConfigManagerImpl, RemoteCloudPremiumStrategyImpl), from the Application's
 * Koin; the values the Remote Config service would serve are put into the program's FirebaseRemoteConfig.
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentsAndRemoteConfigTest {
    /**
     * Koin is stopped after each test so that the next test's Application can start it again.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Looks up the binding for T in the current global Koin context; the reified type picks the
     * definition.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun serve(key: String, value: String) {
        val config = get<FirebaseRemoteConfig>()
        config.setDefaultsAsync(mapOf(key to value))
        // Polls at most 200 times, each time idling the main looper and sleeping 25 ms, until the
        // background write lands. Once the value reads back, the remaining rounds do nothing.
        repeat(200) { if (config.getString(key) != value) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        // Fails here, showing the last value read, if the write never landed in time.
        assertEquals(value, config.getString(key))
    }

    /**
     * One Android experiment whose new_landing bucket spans 0 to 10000 and whose default is
     * old_landing. minVersion goes into its platform entry, and overrides is spliced raw into
     * tester_overrides, so it must be zero or more JSON objects.
     */
    private fun landing(minVersion: String = "4.0", overrides: String = "") = """{"version":1,"tester_overrides":[$overrides],
        "experiments":[{"id":"tools_landing_v1","enabled":true,"platform":[{"type":"android","version":"$minVersion"}],
        "default_variant":"old_landing","variants":[{"id":"new_landing","bucket":{"from":0,"to":10000}},{"id":"old_landing"}]}]}"""

    @Test
    fun anExperimentFollowsItsBuckets_testerOverridesAndTheMinimumVersion() {
        // the app's defaults hold no experiment
        assertEquals(VariantResult.Default, get<FeatureProvider>().getVariant(Experiment.ToolLanding))
        val experiments = get<ExperimentManager>()
        // With no experiment configured, the manager reports no assignments at all.
        assertEquals(emptyList<ExperimentAssignment>(), experiments.getAssignments())

        serve("pro_mobile_ab_testing", landing())
        assertEquals(VariantResult.NewToolsLanding, get<FeatureProvider>().getVariant(Experiment.ToolLanding))
        assertEquals(listOf(ExperimentAssignment("tools_landing_v1", "new_landing")), experiments.getAssignments())

        // A tester override carrying this device's id wins over the bucket and pins old_landing.
        serve("pro_mobile_ab_testing", landing(overrides = """{"device_id":"${DeviceManager.getDeviceId()}","experiment_id":"tools_landing_v1","variant_id":"old_landing"}"""))
        assertEquals(VariantResult.OldToolsLanding, experiments.getVariant(Experiment.ToolLanding))

        // the app is 4.3.0; 4.10 is a later version, so the experiment's default applies
        serve("pro_mobile_ab_testing", landing(minVersion = "4.10"))
        assertEquals(VariantResult.OldToolsLanding, experiments.getVariant(Experiment.ToolLanding))
        // A document that can't be parsed gives Default rather than an exception reaching the
        // test.
        serve("pro_mobile_ab_testing", "{not json")
        assertEquals(VariantResult.Default, experiments.getVariant(Experiment.ToolLanding))
    }

    @Test
    fun theDefaultsGiveOnlyPlaceholderKeys_noCloudPremium_andTheSocialLogins() {
        val config = get<RemoteConfigManager>()
        // the defaults load in the background once the config is built
        val firebase = get<FirebaseRemoteConfig>()
        // Waits for the social_login default to be non-empty, for at most 200 rounds of idling and
        // 25 ms sleep; the loop asserts nothing itself.
        repeat(200) { if (firebase.getString("social_login").isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        // the PDF SDK's licence key is a placeholder, which Nutrient.initialize refuses
        assertEquals("YOUR_PSPDFKIT_LICENSE_KEY", config.getApiKey(ApiKeyType.PSPDFKIT))
        assertEquals(listOf("google", "facebook", "microsoft", "sso"), config.getEnabledSocialLogins())
        assertFalse(get<RemoteConfigCloudStrategyProvider>().isPremiumEnabled())

        serve("pro_cloud_strategy", """{"global_premium":"android","clouds":[]}""")
        // the flag is case-sensitive
        assertFalse(get<RemoteConfigCloudStrategyProvider>().isPremiumEnabled())
        // Only the upper-case value turns premium on.
        serve("pro_cloud_strategy", """{"global_premium":"ANDROID","clouds":[]}""")
        assertEquals(true, get<RemoteConfigCloudStrategyProvider>().isPremiumEnabled())
    }
}
