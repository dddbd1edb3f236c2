package com.android.ilovepdf.ui.screens

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.android.common.file_manager.FileId
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.di.DRIVE_URL_PROPERTY
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.Screens.type
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.DriveServer
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.DriveSignInActivity
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.AfterClass
import com.mobile.ilovepdf.tooltips.TooltipKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The file manager screen from its deep link or from the launcher's Files tab, on a folder made for the run: its menu,
 * dialogs, sub-folders, sort, filter, list format and FAB, and a Drive folder (DriveServer) by its name.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")  // every row on screen: a lazy list composes only what shows
class FileManagerScreenTest {
    companion object {
        val drive by lazy { DriveServer().apply { start() } }

        @BeforeClass @JvmStatic
        fun servers() { ProgramServers.start(); System.setProperty(DRIVE_URL_PROPERTY, drive.baseUrl) }

        @AfterClass @JvmStatic
        fun forgetDrive() { System.clearProperty(DRIVE_URL_PROPERTY) }
    }

    private var crash: Throwable? = null
    private lateinit var dir: File
    private lateinit var screen: Activity

    @Before
    fun open() {
        AppTestSupport.device { crash = it }
        AppTestSupport.forgetFileProviderRoots()
        // as the Compose test rule does: endless frame loops (a popup polling its anchor) wait instead of running
        Screens.noInfiniteAnimations()
        AppTestSupport.sharedStorage()
        dir = File(Environment.getExternalStorageDirectory(), "fm").apply { deleteRecursively(); mkdirs() }
        File(dir, "a.pdf").writeText("aa"); File(dir, "b.pdf").writeText("bb"); File(dir, "c.png").writeText("c")
        File(dir, "notes.txt").writeText("n"); File(dir, "d.docx").writeText("d")
        File(dir, "sub").mkdirs(); File(dir, "sub/inner.txt").writeText("i")
        ZipOutputStream(File(dir, "e.zip").outputStream()).use { it.putNextEntry(ZipEntry("in.txt")); it.write("z".toByteArray()) }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The folder from its deep link. */
    private fun byLink() {
        TooltipKit.shutdown()  // no tooltip over the screens under test
        screen = Screens.start(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/fileFolder/${Uri.encode(dir.path)}")))
        node("b.pdf")
    }

    private fun started(what: String, match: (Intent) -> Boolean) =
        await(what) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match) }

    /** The launcher (the splash, then the main screen) and its Files tab. */
    private fun filesTab() {
        Screens.start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        screen = Robolectric.buildActivity(MainActivity::class.java, started("the main screen") { it.component?.className == MainActivity::class.java.name }).setup().get()
        node(s(R.string.bottom_nav_files)).click()
    }

    /** Internal storage, then the folder made for the run, from the Files tab. */
    private fun openFolder() { node(s(R.string.internal_storage)).click(); node("fm").click(); node("b.pdf") }

    /** The FAB's option [text], once the open menu's item takes clicks. */
    private fun fab(text: Int) {
        node("Toggle menu").click()
        await("the FAB's ${s(text)}") { Screens.idle(50); nodes().lastOrNull { s(text) in it.texts() && it.parent?.config?.getOrNull(SemanticsActions.OnClick) != null } }.click()
    }

    @After
    fun tearDown() {
        if (::screen.isInitialized) screen.finish(); Screens.idle()
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        stopKoin()
        assertNull(crash)
    }

    private fun s(id: Int) = app.getString(id)

    /** Nodes of every window: the activity's, the popup's and the dialogs'. */
    @Suppress("UNCHECKED_CAST")
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<View>).toList().onEach(Screens::layOut).flatMap(Screens::nodes)
    }

    private fun node(text: String): SemanticsNode =
        await("a node '$text' among ${nodes().flatMap { it.texts() }}", 10_000) { Screens.idle(50); nodes().lastOrNull { text in it.texts() } }

    private fun gone(text: String) = await("'$text' gone") { Screens.idle(50); Unit.takeIf { nodes().none { text in it.texts() } } }

    /** The "more" button on the row of [name]. */
    private fun more(name: String) {
        var row: SemanticsNode? = node(name)
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        while (row!!.all().none { "More" in it.texts() }) row = row.parent
        row.all().first { "More" in it.texts() }.click()
    }

    private fun menu(name: String, option: Int) { more(name); node(s(option)).click() }

    private fun nameDialog(name: String) {
        await("a name field") { Screens.idle(50); nodes().lastOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }.type(name)
        node(s(R.string.dialog_continue)).click()
    }

    private fun SemanticsNode.longClick() {
        var n: SemanticsNode = this
        while (n.config.getOrNull(SemanticsActions.OnLongClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnLongClick].action!!.invoke(); Screens.idle()
    }

    /** A finger's tap at the middle of [node], sent to the window that shows it. */
    @Suppress("UNCHECKED_CAST")
    private fun tap(node: SemanticsNode) {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        val root = views.first { v -> Screens.nodes(v).any { it.id == node.id && it.boundsInRoot == node.boundsInRoot } }
        val at = node.boundsInWindow.center
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.x, at.y, 0))
            Screens.idle()
        }
    }

    private fun listed(vararg names: String) = names.forEach { node(it) }

    private fun undo() = node(s(R.string.undo_action)).click()

    /** The toolbar's sort menu, opened for [then] and closed again. */
    private fun sortMenu(then: () -> Unit) {
        node(s(R.string.sort_files_cont_desc)).click(); then()
        node(s(R.string.sort_files_cont_desc)).click(); gone(s(R.string.file_filter_all))
    }

    /** The sort menu marks [filter] as chosen. */
    private fun marked(filter: Int) = sortMenu {
        await<SemanticsNode>("'${s(filter)}' marked") { Screens.idle(50); nodes().lastOrNull { s(filter) in it.texts() }?.parent?.children?.firstOrNull { "Selected" in it.texts() } }
    }

    /** Each job as a person runs it, one after another on the same screen (one start of the program). */
    @Test
    fun foldersFilesZipsColourInfoAndSort() {
        byLink()
        // the FAB's Create folder names the new folder
        fab(R.string.create_new_folder)
        nameDialog("Reports")
        await("created ${dir.list()!!.toList()}") { Screens.idle(); File(dir, "Reports").takeIf { it.isDirectory } }
        listed("Reports")
        // an empty name makes no folder (a copy of the folder shown went beside it)
        fab(R.string.create_new_folder)
        nameDialog("")
        AppTestSupport.settle()
        assertEquals(listOf("fm"), dir.parentFile!!.list()!!.filter { it.startsWith("fm") })

        node("sub").click()
        listed("inner.txt")
        gone("b.pdf")
        node("sub")  // the title names the folder shown
        node("Back button").click()
        listed("b.pdf")
        gone("inner.txt")

        menu("b.pdf", R.string.bottom_sheet_rename)
        nameDialog("report")
        listed("report.pdf")
        assertTrue(File(dir, "report.pdf").exists())
        undo()
        listed("b.pdf")
        assertEquals("bb", File(dir, "b.pdf").readText())

        menu("a.pdf", R.string.move_files_bin)
        gone("a.pdf")
        assertTrue(!File(dir, "a.pdf").exists())
        undo()
        listed("a.pdf")
        assertEquals("aa", File(dir, "a.pdf").readText())


        menu("c.png", R.string.bottom_sheet_duplicate)
        listed(await("duplicate") { dir.list()!!.filter { it.endsWith(".png") }.takeIf { it.size == 2 } }.first { it != "c.png" })

        node("a.pdf").longClick()
        node(s(R.string.select_all))  // the toolbar in selection mode
        node("b.pdf").click()
        node(screen.resources.getQuantityString(R.plurals.selected_files, 2, 2))
        node(s(R.string.more)); nodes().filter { s(R.string.more) in it.texts() }.minBy { it.boundsInWindow.top }.click()  // the toolbar's
        node(s(R.string.bottom_sheet_folder_with_selection)).click()
        nameDialog("Both")
        listed("Both")
        assertEquals(setOf("a.pdf", "b.pdf"), File(dir, "Both").list()!!.toSet())

        menu("notes.txt", R.string.bottom_sheet_compress)
        nameDialog("notes")
        listed("notes.zip")

        node("e.zip").click()
        nameDialog("unzipped")
        listed("unzipped")
        assertEquals("z", File(dir, "unzipped/in.txt").readText())


        menu("sub", R.string.bottom_sheet_change_color)
        node(s(R.string.accept)).click()
        val vm = GlobalContext.get().get<FilesViewModel>().apply { init(FileId.fromLocalPath(dir.path)) }
        await("the colour kept") { Screens.idle(); vm.stateFlow.value.files.firstOrNull { it.name == "sub" }?.colorName }

        menu("d.docx", R.string.file_info)
        node(s(R.string.exif_path))

        node(s(R.string.sort_files_cont_desc)).click()
        tap(node(s(R.string.order_by_name_z_a)))  // the menu's rows take taps, not clicks
        await("Z to A") { Screens.idle(); Unit.takeIf { nodes().flatMap { it.texts() }.filter { it == "c.png" || it == "notes.txt" }.firstOrNull() == "notes.txt" } }
    }

    @Test
    fun fromTheLauncherCreatePdfOpensItsScreen_gridIsKept_andThePdfFilterListsOnlyPdfs() {
        filesTab(); openFolder()
        fab(R.string.create_pdf)
        val create = started("the create screen") { it.component?.className == CreatePdfActivity::class.java.name }
        assertEquals(dir.path, create.getStringExtra("PARENT_PATH"))
        Screens.pastPdfSdkLicence()
        assertTrue(Robolectric.buildActivity(CreatePdfActivity::class.java, create).setup().get().findViewById<View>(R.id.createButton).isShown)

        node("Grid01").click()
        node("List")  // the toolbar now offers the list back
        node("Back button").click(); node("Back button").click()  // up to Internal storage, then back to the Files tab
        openFolder()
        node("List")  // opened again, the folder is still a grid

        node(s(R.string.sort_files_cont_desc)).click()
        tap(node(s(R.string.file_filter_pdf)))  // the menu's rows take taps, not clicks
        gone("c.png"); gone("sub"); gone("notes.txt")
        listed("a.pdf", "b.pdf")
    }

    /** A filter belongs to its folder: a sub-folder opens at All, and back in the parent its own filter holds. */
    @Test
    fun aFilterStaysInItsFolder() {
        File(dir, "sub/inner.pdf").writeText("p")
        filesTab(); openFolder()
        sortMenu { tap(node(s(R.string.file_filter_folder))) }
        gone("b.pdf")
        node("sub").click()
        listed("inner.txt", "inner.pdf"); marked(R.string.file_filter_all)
        sortMenu { tap(node(s(R.string.file_filter_pdf))) }
        gone("inner.txt"); listed("inner.pdf")
        node("Back button").click()
        gone("inner.pdf"); listed("sub"); gone("b.pdf"); marked(R.string.file_filter_folder)
        node("sub").click()
        listed("inner.txt", "inner.pdf"); marked(R.string.file_filter_all)
    }

    @Test
    fun aDriveFolderIsTitledByItsName() {
        AppTestSupport.remoteConfig("pro_cloud_strategy" to """{"global_premium":"","clouds":[{"cloud":"google","minVersion":{"android":"1","ios":"1"},"active":"ALL"}]}""")
        val email = "fm@example.com"
        drive.add(email, "a.pdf", "%PDF-a".toByteArray(), "application/pdf", drive.add(email, "Docs", null))
        // the account connected through the Drive sign-in, as the Files tab's "Add account" starts it
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        val signIn = Screens.start<DriveSignInActivity>(DriveSignInActivity.getLogInIntent(app))
        AppTestSupport.waitFor("the sign-in screen closes") { signIn.isFinishing }
        AppTestSupport.online()
        filesTab()
        node(email).click()
        node("Docs").click()
        node("a.pdf")
        node("Docs")  // the title names the folder, not its id
    }
}
