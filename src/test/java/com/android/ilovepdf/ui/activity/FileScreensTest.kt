/*
 * These Robolectric tests run the app's own Koin graph, taken from GlobalContext. They make files
 * on the emulated storage, hand them to the app's use cases, then start screens and read what the
 * views show. texts walks a view tree for TextView texts, and listed keeps those in a RecyclerView
 * that contain a dot. Screens and await keep idling the main looper until a condition holds. Koin
 * is stopped after each test so the next Application start can build it again.
 */
package com.android.ilovepdf.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.common.file_manager.FileId
import com.android.domain.PathsProvider
import com.android.domain.usecases.SaveFilesForSearchUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModel
import com.android.ilovepdf.ui.fragment.FilesContainerFragment
import androidx.fragment.app.findFragment
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModel
import com.android.ilovepdf.ui.adapter.viewholder.LoadingViewHolder
import com.android.ilovepdf.ui.fragment.bin.BinFilesFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search screen (Home's search icon), the bin screen and the files container, over files made for the run. */
@RunWith(RobolectricTestRunner::class)
class FileScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Depth first: a TextView, EditText included, yields its text, a ViewGroup yields its
     * children's texts in order, and any other view yields nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only texts with a '.' are kept, so a file name such as report-a.pdf stays and labels without
     * a dot drop out.
     */
    private fun listed(activity: Activity, id: Int) = texts(activity.findViewById<RecyclerView>(id)).filter { it.contains('.') }

    @Test
    fun searchListsTheMadeFilesThatMatchAndNoneForAnEmptyQuery() {
        val dir = File(Environment.getExternalStorageDirectory(), "Docs").apply { mkdirs() }
        // Each file holds its own name as text, and all three sit in Docs on external storage.
        val files = listOf("report-a.pdf", "report-b.txt", "other.pdf").map { File(dir, it).apply { writeText(it) } }
        // what the index worker that MainActivity schedules stores
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<SaveFilesForSearchUseCase>().execute(files) }

        val activity = Screens.start<QueryFilesActivity>(Intent(app, QueryFilesActivity::class.java))
        Screens.idle(1_000)
        // Three files are indexed, yet an empty query lists none of them.
        assertEquals(emptyList<String>(), listed(activity, R.id.filesRecycler))

        // Typing starts the search. await idles in 100 ms steps until a non-empty list appears,
        // and sorting makes the row order irrelevant, so other.pdf must be absent and both report
        // files present.
        activity.findViewById<EditText>(R.id.searchEdit).setText("report")
        assertEquals(listOf("report-a.pdf", "report-b.txt"),
            await("the matching files") { Screens.idle(100); listed(activity, R.id.filesRecycler).sorted().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun theBinShowsATextFileItHolds() {
        val dir = File(app.filesDir, "docs").apply { mkdirs() }
        val files = listOf("notes.txt", "a.pdf").map { File(dir, it).apply { writeText("some text\n") } }
        // The bin path comes from the same PathsProvider the app uses, so the bin screen looks
        // where the files are moved.
        val bin = GlobalContext.get().get<PathsProvider>().getBinStoragePath()
        // Both files are moved from docs into the bin through the app's use case, blocking on IO
        // so they are in place before the screen starts.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<MoveSelectionToBinUseCase>()
                .execute(FileId.fromLocalPath(dir.path), FileId.fromLocalPath(bin), files.map { FileId.fromLocalPath(it.path) })
        }

        val activity = Screens.start<BinFilesActivity>(Intent(app, BinFilesActivity::class.java))
        // the text file's row renders its preview from the file's text
        await("the text file's row") { Screens.idle(100); texts(activity.window.decorView).firstOrNull { "notes" in it } }
    }

    @Test
    fun theBinShowsALoadingRowWhileItPages() {
        val activity = Screens.start<BinFilesActivity>(Intent(app, BinFilesActivity::class.java))
        val recycler = activity.findViewById<RecyclerView>(R.id.filesRecycler)
        await("the loading row") {
            // The state is pushed straight into the fragment on every try, so each check runs
            // right after this state was applied. With isPaginating true, position 0 must hold a
            // LoadingViewHolder.
            recycler.findFragment<BinFilesFragment>().updateViewState(BinFilesViewModel.ViewState(loading = false, isPaginating = true))
            Screens.idle(100); recycler.findViewHolderForAdapterPosition(0) as? LoadingViewHolder
        }
    }

    @Test
    fun filesContainerFollowsThePathAgainAfterARecreate() {
        // A plain FragmentActivity hosts the fragment, so only the fragment's own wiring to the
        // shared view model is exercised.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, FilesContainerFragment(), "files").commitNow()
        // The activity is destroyed and rebuilt, and the fragment is restored by the fragment
        // manager. The path is sent only afterwards, so it must reach the restored fragment.
        host.recreate()
        host.get().getViewModel<FilesSharedViewModel>().onPathChanged("/storage/docs")
        Screens.idle()
        // The path /storage/docs ends up as the title Docs, its last segment capitalised.
        assertEquals("Docs", host.get().findViewById<Toolbar>(R.id.topAppBar).title)
    }
}
