/*
 * Checks that the insert observer FilesAdapterInsertObserver puts on a FilesAdapter is tied to the
 * coroutine scope it is given. Once that scope is cancelled and the main thread has run its queued
 * work, the adapter must have no observers left. Koin is stopped after each test so that the next
 * test's Application can start its own.
 */
package com.android.ilovepdf.ui.utils

import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.ui.adapter.FilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The insert observer that the files screen uses to scroll to a highlighted file. */
@RunWith(RobolectricTestRunner::class)
class FilesAdapterInsertObserverTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theObserverLeavesTheAdapterWhenItsScreenEnds() {
        val adapter = FilesAdapter(object : ItemListener<File> {})
        // A plain Job on the main dispatcher plays the screen's lifetime, and cancelling it ends
        // the screen.
        val screen = CoroutineScope(Job() + Dispatchers.Main)
        FilesAdapterInsertObserver.observeInsertsAndReact(adapter, screen) {}
        // Lets the observer finish registering on the adapter before the scope is cancelled.
        Screens.idle()
        screen.cancel()
        // Runs whatever the cancellation queued on the main thread, so that the check below sees
        // the observer's removal.
        Screens.idle()
        assertFalse(adapter.hasObservers())
    }
}
