/*
 * Opens MainActivity's tabs through ilovepdfapp deep links and drives them as a user would:
 * settings with a signed-in or a logged-out user, the Files landing, the scanner list and the
 * favourite tools selector. The last two tests host ReorderableAdaptiveGrid by itself in a bare
 * ComponentActivity and feed it raw touch events. Accounts, purchases and scans are seeded through
 * use cases resolved from the global Koin context, and this seeding runs before the tab is opened.
 * Each test installs the crash hook and shuts the tooltip kit down first. tearDown stops Koin,
 * then fails the test on any recorded crash.
 */
package com.android.ilovepdf.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import com.android.domain.SessionManager
import com.android.data.datasource.StoreManager
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import org.junit.Assert.assertFalse
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.common.billing.Store
import com.android.domain.SettingsRepository
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderableAdaptiveGrid
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.favoritesToolsDragPolicy
import com.android.ilovepdf.ui.model.ReorderableItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.mobile.ilovepdf.tooltips.TooltipKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.io.File
import org.robolectric.RuntimeEnvironment
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCase
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen's tabs opened as a person opens them (deep links into MainActivity): each screen starts its view model. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    companion object {
        /**
         * The stub servers start once, before any test in the class, and are shared by all of its
         * tests.
         */
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null

    @Before fun setUp() {
        AppTestSupport.device { crash = it }
        TooltipKit.shutdown()  // no tooltip over the screens under test
    }

    @After fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    /**
     * Resolves a dependency by its reified type from the running global Koin context, so it can be
     * used only while Koin is started, which is before tearDown's stopKoin.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun open(tab: String): Activity = Screens.start(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/$tab")))

    @Test
    fun settingsShowsTheSignedInUser_sharesTheApp_andLinksTheSubscription() {
        // nanoTime keeps the address distinct, so signing up does not collide with an account made
        // earlier against the same servers.
        val mail = "tabs-${System.nanoTime()}@mail.example"
        // The token is registered with the stub REST server before validatePurchase sends it, so
        // the purchase is accepted as premium_monthly.
        ProgramServers.rest.registerStoreToken("token-$mail", "premium_monthly")
        // first() waits for each flow's first emission, so the account and its purchase exist
        // before the settings screen opens.
        runBlocking(Dispatchers.IO) {
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
            get<SettingsRepository>().validatePurchase(PurchaseDomainModel("premium_monthly", "GPA.tabs", "token-$mail", 1_700_000_000_000, Store.PLAY_STORE)).first()
        }
        val activity = open("settings")
        Screens.node(activity, mail)
        Screens.node(activity, "Premium membership").click()
        assertEquals(
            "https://play.google.com/store/account/subscriptions?package=APP_PACKAGE_ID",
            shadowOf(activity).nextStartedActivity.data.toString()
        )
        Screens.node(activity, "Share").click()
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the shared intent, so the store link is read from the EXTRA_TEXT of
        // the intent in EXTRA_INTENT, not from the chooser itself.
        assertEquals(
            "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID",
            (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun filesTabListsStorageCategoriesTheBinAndTheClouds() {
        // Enables dropbox for ALL, which gives the Cloud storage section a provider.
        AppTestSupport.remoteConfig(
            "pro_cloud_strategy" to """{"global_premium":"","clouds":[{"cloud":"dropbox","active":"ALL","minVersion":{}}]}"""
        )
        val activity = open("files_landing")
        Screens.node(activity, "Internal storage")
        // the sections below the first: the list scrolled to its end
        Screens.nodes(activity.window.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) }.forEach { it.action?.invoke(3) }
        for (text in listOf("Storage categories", "Downloads", "Bin", "Cloud storage", "Add account")) Screens.node(activity, text)
    }

    @Test
    fun scannerImagesTabListsTheScannedDocuments_andOneOpensInTheDetail() {
        runBlocking(Dispatchers.IO) {
            // Each id gets a folder under filesDir with an original and a final image for page 1,
            // and SavePagesOnDocumentUseCase records it titled "Scan <id>" with that folder's
            // path.
            for (id in listOf("a", "b")) {
                val dir = File(RuntimeEnvironment.getApplication().filesDir, "scans/$id").apply { mkdirs() }
                File(dir, "1_original.jpg").writeText(id)
                File(dir, "1_final.jpg").writeText(id)
                get<SavePagesOnDocumentUseCase>().execute(id, "Scan $id", dir.path)
            }
        }
        val activity = open("scanner")
        Screens.node(activity, "Scan a", layOut = true)
        Screens.node(activity, "Scan b", layOut = true).click()
        Screens.node(activity, "Page 1", layOut = true)
        // Opening Scan b replaces the list with its detail, so the other document's title must be
        // gone from the screen.
        assertTrue(Screens.texts(activity).none { it == "Scan a" })
    }

    @Test
    fun settingsLogsOutThroughItsDialog() {
        val mail = "out-${System.nanoTime()}@mail.example"
        runBlocking(Dispatchers.IO) { get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first() }
        val activity = open("settings")
        Screens.node(activity, mail)
        Screens.node(activity, "Log out").click()
        // The confirmation is a Dialog with its own window, so its nodes are read from
        // ShadowDialog's latest dialog, not from the activity's decor view.
        await("the dialog's Accept") { Screens.idle(50); ShadowDialog.getLatestDialog()?.window?.decorView?.let(Screens::nodes)?.firstOrNull { "Accept" in it.texts() } }.click()
        Screens.node(activity, "Log in")  // the guest card
        // Both conditions are polled together: the user's address off the screen and the dialog no
        // longer showing.
        AppTestSupport.waitFor("the user's card and the dialog gone") { Screens.idle(50); Screens.texts(activity).none { it == mail } && !ShadowDialog.getLatestDialog().isShowing }
        runBlocking(Dispatchers.IO) {
            // Logging out must clear both the stored session token and the stored user's email.
            assertNull(get<SessionManager>().getUserToken())
            assertNull(get<StoreManager>().getUser()?.email)
        }
    }

    @Test
    fun favouriteToolsSelectorAddsTheChosenToolsToTheFavourites() {
        // the landing with favourites is the "new_landing" variant of the Tools landing experiment
        AppTestSupport.remoteConfig("pro_mobile_ab_testing" to """{"experiments":[{"id":"tools_landing_v1","enabled":true,
            "platform":[{"type":"android","version":"4.0"}],"force_variant":"new_landing","variants":[{"id":"new_landing"}]}]}""")
        val activity = open("tools")
        Screens.node(activity, "Grid format").click()  // the favourites section is in the grid view only
        Screens.node(activity, "Add tools", layOut = true).click()
        fun last(text: String) = await("a node '$text'") {  // the sheet's, composed after the landing
            Screens.idle(50); Screens.layOut(activity.window.decorView); Screens.nodes(activity.window.decorView).lastOrNull { text in it.texts() }
        }
        // Apply counts as enabled when neither its node nor its parent carries the Disabled
        // property, since the property may sit on either node.
        fun applyEnabled() = last("Apply").let { listOf(it, it.parent!!) }.none { SemanticsProperties.Disabled in it.config }
        last("Compress"); assertFalse(applyEnabled())  // the tools listed, nothing changed yet
        // Compress is tapped twice, so the expected end state is Merge and Split PDF selected and
        // Compress not. Each tap waits for a sibling to report ToggleableState(on) before the next
        // one.
        for ((tool, on) in listOf("Merge" to true, "Split PDF" to true, "Compress" to true, "Compress" to false)) {  // the second tap deselects
            last(tool).click()
            AppTestSupport.waitFor("$tool's box $on") { last(tool).parent!!.children.any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState(on) } }
        }
        // Merge and Split PDF now differ from the starting favourites, so Apply is enabled.
        assertTrue(applyEnabled())
        last("Apply").click()
        // the landing's list (the hidden sheet keeps its rows)
        fun landing(): List<String> {
            // Climbs from the section's title to the first ancestor that can scroll, so the texts
            // come from the landing's list and not from the hidden sheet's rows.
            var list = last("Favorite tools section"); while (list.config.getOrNull(SemanticsActions.ScrollToIndex) == null) list = list.parent!!
            fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
            return list.all().flatMap { it.texts() }
        }
        AppTestSupport.waitFor("Merge and Split PDF among the favourites in ${landing()}") { landing().containsAll(listOf("Edit tools", "Merge", "Split PDF")) }
        assertFalse("Compress" in landing())
        // Reads the stored favourites back through the use case, expecting exactly the ids merge
        // and split, in that order.
        assertEquals(listOf("merge", "split"), runBlocking(Dispatchers.IO) { get<ObserveToolsMainListsUseCase>().execute().first().favorite.map { it.id } })
    }

    /**
     * A minimal ReorderableItem whose identity is its itemId, enough for the grid to key and
     * reorder tiles.
     */
    private data class Tile(override val itemId: String) : ReorderableItem

    /** The tools landing's reorderable grid, as its favourites use it: a tile dragged onto the other and lifted. */
    @Test
    fun aTileDraggedOntoTheOtherReportsTheNewOrder() {
        // A bare ComponentActivity hosts the grid by itself, away from the rest of the app.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var reported: List<String>? = null
        val coordinator = ItemsDragDropCoordinator<Tile>()
        activity.setContent {
            Box(Modifier.fillMaxSize()) {
                // Only onReordered is observed. The long-press callback, the fifth argument,
                // ignores its tile and bounds here, and each tile's Box uses the interaction
                // source and click the grid hands it.
                ReorderableAdaptiveGrid("favourites", listOf(Tile("a"), Tile("b")), favoritesToolsDragPolicy, coordinator, {}, { _, _ -> },
                    onReordered = { reported = it }, onDragStart = {}) { tile, modifier, _, source, _, onClick ->
                    Box(modifier.height(80.dp).clickable(source, null, onClick = onClick)) { Text(tile.itemId) }
                }
            }
        }
        val root = activity.window.decorView
        // The bounds are each label's parent, the 80 dp tile Box, not the Text inside it.
        val (a, b) = listOf("a", "b").map { Screens.node(activity, it, layOut = true).parent!!.boundsInWindow }
        // pressed in the gap between the tiles (a press on a tile is its click's), slid onto a (the drag starts), then onto b
        val gap = androidx.compose.ui.geometry.Offset((a.right + b.left) / 2, a.center.y)
        // Every event shares this down time, so the four events form one gesture.
        val down = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to gap, MotionEvent.ACTION_MOVE to a.center, MotionEvent.ACTION_MOVE to b.center, MotionEvent.ACTION_UP to b.center)) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
            // Idling and laying out after each event let the next move hit-test against positions
            // the previous move changed.
            Screens.idle(); Screens.layOut(root)
        }
        // Dropping a onto b swaps the two tiles, so the reported order is b then a.
        assertEquals(listOf("b", "a"), reported)
    }

    /** The same grid: the press that slides onto a tile and starts its drag reports that tile as long-pressed, with its bounds. */
    @Test
    fun aTileWhoseDragStartsIsReportedLongPressedWithItsBounds() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var longPressed: Pair<String, androidx.compose.ui.geometry.Rect>? = null
        activity.setContent {
            // The fifth argument is the long-press callback, and it records the tile's id with the
            // bounds it reports.
            ReorderableAdaptiveGrid("favourites", listOf(Tile("a"), Tile("b")), favoritesToolsDragPolicy, ItemsDragDropCoordinator(), {}, { tile, bounds -> longPressed = tile.itemId to bounds },
                onReordered = {}, onDragStart = {}) { tile, modifier, _, source, _, onClick ->
                Box(modifier.height(80.dp).clickable(source, null, onClick = onClick)) { Text(tile.itemId) }
            }
        }
        val root = activity.window.decorView
        val (a, b) = listOf("a", "b").map { Screens.node(activity, it, layOut = true).parent!!.boundsInWindow }
        val gap = androidx.compose.ui.geometry.Offset((a.right + b.left) / 2, a.center.y)
        val down = SystemClock.uptimeMillis()
        // No move reaches b: the gesture starts a drag on a and lifts there, so only the
        // long-press report is checked.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to gap, MotionEvent.ACTION_MOVE to a.center, MotionEvent.ACTION_UP to a.center)) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
            Screens.idle(); Screens.layOut(root)
        }
        assertEquals("a", longPressed?.first)
        // the tile grows while pressed, about its centre
        assertEquals(a.center.x, longPressed!!.second.center.x, 1f)
        assertEquals(a.center.y, longPressed!!.second.center.y, 1f)
    }
}
