/*
 * Tests the home screen through HomeViewModel on the real Application and Koin, against servers
 * started once per class. Each test puts PDFs in the public Downloads folder and loads the feed.
 * It then reads blocks from the state LiveData and private block fields by reflection, and catches
 * one-off actions in a synchronized list. Actions are collected on an IO scope, and tests wait for
 * them with nextAction, which returns the latest action of the asked type. The last test builds a
 * HomeAdapter in a bare activity to check that a section type gets a view holder.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import android.os.Environment
import androidx.compose.ui.geometry.Rect
import com.android.common.file_manager.FileItem
import com.android.domain.PathsProvider
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.presentation.viewmodel.home.HomeViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.home.HomeViewModel.Event
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.button_blocks.UIButtonBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentFilesBlock
import com.android.ilovepdf.ui.blocks.home.UIHomeNPSBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentToolsBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UIDescriptionBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITitleBlock
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.ui.model.ToolUIModel
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.ui.adapter.home.HomeAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.model.SectionTypeModel
import org.robolectric.Robolectric
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The home screen through the program's HomeViewModel (real Application and Koin, mobile content API stand-in): the
 * feed with its recent-tools and recent-files sections, opening a file, favourites, the file's
 * menu and tool shortcuts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * Starts the servers once for the class, before any view model makes its first request.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null
    /**
     * Lives across the test and is cancelled in tearDown, which also stops the action collector.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Written by the IO collector and read by the test thread, hence synchronized.
     */
    private val actions = Collections.synchronizedList(mutableListOf<Action>())
    private lateinit var vm: HomeViewModel
    private lateinit var downloads: File

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        // Files written here are expected to show up as the recent files.
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        vm = GlobalContext.get().get<HomeViewModel>()
        // Gives the state an observer for the whole test, as a screen would.
        vm.stateLiveData.observeForever { }
        // Starts collecting before any event is sent, so no action is missed.
        scope.launch { vm.actionFlow.collect { actions += it } }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Cancelled after Koin stops, ending the collector for this test's view model.
        scope.cancel()
        assertNull(crash)
    }

    /**
     * Empty until the first state is published.
     */
    private val blocks get() = vm.stateLiveData.value?.data.orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun <T> UIBlock.field(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun recent(type: RecentFilesUIModel.Type): List<FileItem> =
        blocks.filterIsInstance<UIRecentFilesBlock>().single().field<SectionUIModel>("section").list
            .map { it as RecentFilesUIModel }.single { it.type == type }.list

    private fun loadHome() {
        vm.onEvent(Event.GetHome)
        // Considered done once the state reports loading false.
        waitFor("the home feed") { vm.stateLiveData.value?.loading == false }
    }

    private fun downloadedPdf(name: String) = File(downloads, name).apply {
        // Copies the bundled guide PDF so the file holds real PDF bytes.
        writeBytes(RuntimeEnvironment.getApplication().assets.open("guide/User guide.pdf").use { it.readBytes() })
    }

    private inline fun <reified T : Action> nextAction(): T {
        // Waits for any matching action, then takes the latest one, so an older action of the same
        // type from earlier in the test is not returned.
        waitFor("a ${T::class.simpleName}") { actions.any { it is T } }
        return actions.filterIsInstance<T>().last()
    }

    @Test
    fun homeFeedComesFromTheContentApiWithTheRecentToolsAndFiles() {
        // Stores Compress as the one recent tool, which the recent-tools block should show.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<StoreRecentToolUseCase>().execute(Tools.Compress.internalName) }
        downloadedPdf("report.pdf")
        val processed = File(GlobalContext.get().get<PathsProvider>().getProcessedFilesPath()).apply { mkdirs() }
        // Only the PDF is expected among recent processed files; the zip beside it is not.
        File(processed, "merged.pdf").writeText("%PDF-1.4")
        File(processed, "bundle.zip").writeText("PK")

        loadHome()
        // The exact block order the feed must produce from the content API plus the two local
        // sections.
        assertEquals(
            listOf(UITitleBlock::class, UIDescriptionBlock::class, UIRecentToolsBlock::class, UIRecentFilesBlock::class, UIHomeNPSBlock::class, UIButtonBlock::class),
            blocks.map { it::class }
        )
        assertEquals("Your PDF tools", blocks[0].field<UITextProperties>("textProperties").text)
        // The third block is the recent-tools block, holding only the stored tool.
        assertEquals(listOf(Tools.Compress.internalName), blocks[2].field<SectionUIModel>("section").list.map { (it as ToolUIModel).id })
        assertEquals(listOf("report.pdf"), recent(RecentFilesUIModel.Type.RECENT_FILES).map { it.name })
        assertEquals(listOf("merged.pdf"), recent(RecentFilesUIModel.Type.RECENT_PROCESSED).map { it.name })
    }

    @Test
    fun fileFromHomeOpensAndCanBeMadeFavourite() {
        downloadedPdf("report.pdf")
        loadHome()
        val file = recent(RecentFilesUIModel.Type.RECENT_FILES).single()

        vm.onEvent(Event.FileClicked(file))
        // Opening a local file returns its path in Downloads unchanged.
        assertEquals(File(downloads, "report.pdf").path, nextAction<Action.OpenFile>().file.localFileInfo?.path)

        vm.onEvent(Event.AddFavorite(file))
        // Polls the refreshed feed because favourites are reflected only after the home reloads
        // the entry.
        waitFor("the file marked favourite") { recent(RecentFilesUIModel.Type.RECENT_FILES).singleOrNull()?.state?.isFavorite == true }
        vm.onEvent(Event.RemoveFavorite(file))
        waitFor("the favourite removed") { recent(RecentFilesUIModel.Type.RECENT_FILES).singleOrNull()?.state?.isFavorite == false }
    }

    @Test
    fun fileMenuGoesToItsFolderAndRunsAToolOnIt() {
        downloadedPdf("report.pdf")
        loadHome()
        val file = recent(RecentFilesUIModel.Type.RECENT_FILES).single()
        val rect = Rect(0f, 0f, 10f, 10f)

        vm.onEvent(Event.OnMorePressed(file, rect))
        waitFor("the file's menu") { vm.stateLiveData.value?.filePopup != null }
        val options = vm.stateLiveData.value!!.filePopup!!.firstLevelOptions.map { it.action }
        // The assert message lists the actual options if any expected one is missing.
        assertTrue(options.toString(), options.containsAll(listOf(ContextualAction.ToolsAction, ContextualAction.ShareAction, ContextualAction.GoToFolder)))

        vm.onEvent(Event.onOptionSelected(ContextualAction.GoToFolder, rect))
        val folder = nextAction<Action.OpenFolder>()
        // The folder to open is the file's parent, given by path, with the file passed along to
        // highlight.
        assertEquals(downloads.path, folder.fileItem.id.providerFileId)
        assertEquals(file.id.providerFileId, folder.highlightId)

        // The menu is opened again because choosing an option above consumed the popup.
        vm.onEvent(Event.OnMorePressed(file, rect))
        waitFor("the file's menu again") { vm.stateLiveData.value?.filePopup != null }
        vm.onEvent(Event.onOptionSelected(ContextualAction.ToolsAction, rect))
        // Waits for the tool list for this file type before a tool is picked from it.
        waitFor("the tools for a PDF") { vm.stateLiveData.value?.filePopup?.tools.orEmpty().contains(Tools.Compress) }
        vm.onEvent(Event.ToolSelected(Tools.Compress))
        val run = nextAction<Action.ExecuteTool>()
        // The tool runs on the file chosen through the menu.
        assertEquals(Tools.Compress to File(downloads, "report.pdf").path, run.tool to run.file.path)

        // A recent tool press only opens that tool, with no file attached.
        vm.onEvent(Event.RecentToolPressed(Tools.Merge))
        assertEquals(Tools.Merge, nextAction<Action.OpenTools>().tool)
    }

    @Test
    fun recentlyOpenedSectionGetsAHolderInTheHomeList() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Every listener is a no-op; only view holder creation is under test.
        val adapter = HomeAdapter(object : ItemListener<FileModel> {}, object : BannerListener { override fun onCloseBanner(banner: BannerWithImageModel) {} }, {}, {}, {})
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        host.setContentView(list)
        // An empty recently-opened section must still produce one row.
        adapter.setupItems(listOf(SectionUIModel(SectionTypeModel.RECENT_OPENED, emptyList())))
        // Lets the layout pass run so the RecyclerView creates its children.
        Screens.idle()
        assertEquals(1, list.childCount)
    }
}
