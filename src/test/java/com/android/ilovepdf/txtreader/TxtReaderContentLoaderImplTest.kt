/*
 * Drives TxtReaderViewModelImpl with a real TxtReaderContentLoaderImpl under Robolectric, reading
 * files written to a temporary folder. Each test sends Event.Init through open, which waits for
 * the load to settle. It then sends click events through send and checks the last action
 * collected. The actions list is filled by a collector launched before each test on the view
 * model's scope, so it is already running when the first event arrives.
 */
package com.android.ilovepdf.txtreader

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel.Event
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel.ViewState
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModelImpl
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The text reader's view model on TxtReaderContentLoaderImpl, as PresentationModule's provideTxtReaderViewModel joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TxtReaderContentLoaderImplTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit builds a new instance for every test, so each test gets its own view model and action
     * list.
     */
    private val viewModel = TxtReaderViewModelImpl(TxtReaderContentLoaderImpl(RuntimeEnvironment.getApplication()))
    private val actions = mutableListOf<Action>()

    @Before
    fun collectActions() {
        // The collector runs on viewModelScope, whose work the main looper carries out, so actions
        // land in the list only when that looper is idled, as open and send do.
        viewModel.viewModelScope.launch { viewModel.actionsFlow.collect { actions += it } }
    }

    /**
     * Tries up to 200 times, idling the main looper and sleeping 10 ms between tries, so it waits
     * about two seconds at most. After the last try it returns whatever state there is and leaves
     * the assertion to fail.
     */
    private fun open(input: TxtReaderInput): ViewState {
        viewModel.onEvent(Event.Init(input))
        // the loader reads on the IO dispatcher and posts the result back to the main looper
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The action check lets an open that ends in an action, such as the missing file in
            // the second test, return without waiting out every try.
            if (!viewModel.viewStateFlow.value.isLoading || actions.isNotEmpty()) return viewModel.viewStateFlow.value
            Thread.sleep(10)
        }
        return viewModel.viewStateFlow.value
    }

    private fun send(event: Event): Action {
        viewModel.onEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
        // This expects the event to have produced an action; on an empty list last() throws
        // NoSuchElementException.
        return actions.last()
    }

    @Test
    fun localFileIsShownAndSharedAsAFile() {
        val file = File(folder.root, "notes.txt").apply { writeText("Olá\nsegunda línea") }
        val state = open(TxtReaderInput(localPath = file.path, scrollDown = true))

        // The last two values echo the input: the local path and scrollDown = true.
        assertEquals(ViewState("notes.txt", "Olá\nsegunda línea", false, file.path, true), state)
        assertEquals(Action.ShareFile(file.path), send(Event.OnShareClicked))
        assertEquals(Action.CopyText("Olá\nsegunda línea"), send(Event.OnCopyClicked))
    }

    @Test
    fun textFromAUriIsSharedAsTextAndAMissingFileIsAnError() {
        val file = File(folder.root, "shared.txt").apply { writeText("from another app") }
        val state = open(TxtReaderInput(externalUri = Uri.fromFile(file)))

        // A uri input leaves the path null and the last flag false, which is why sharing gives
        // ShareText instead of ShareFile.
        assertEquals(ViewState("shared.txt", "from another app", false, null, false), state)
        assertEquals(Action.ShareText("from another app"), send(Event.OnShareClicked))

        // Emptied so that the assertion below sees only what the missing file's open emits.
        actions.clear()
        open(TxtReaderInput(localPath = File(folder.root, "gone.txt").path))
        assertEquals(listOf(Action.ShowOpenError), actions)
    }
}
