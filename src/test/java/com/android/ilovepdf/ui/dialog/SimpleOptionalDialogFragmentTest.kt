/*
 * Checks that a SimpleOptionalDialogFragment built through its Builder is removed when the host
 * activity is recreated. At that point the fragment manager rebuilds the fragment without the
 * builder's title, accept text and listener lambda, and the test expects no fragment tagged "ASK"
 * to remain.
 */
package com.android.ilovepdf.ui.dialog

import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.presentation.viewmodel.Screens
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The optional dialog that the reader and the tool screens build through its Builder. */
@RunWith(RobolectricTestRunner::class)
class SimpleOptionalDialogFragmentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDialogRecreatedWithoutItsTextsAndListenersCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        SimpleOptionalDialogFragment.Builder().setTitle("Delete?").setAcceptText("Delete")
            .setPositiveButtonListener {}.build().show(controller.get().supportFragmentManager, "ASK")
        Screens.idle()
        // recreate() destroys the activity and builds a new one from its saved state;
        // controller.get() afterwards returns the new instance.
        controller.recreate()
        Screens.idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("ASK"))
    }
}
