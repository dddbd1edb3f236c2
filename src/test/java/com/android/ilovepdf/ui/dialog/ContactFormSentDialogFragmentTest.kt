/*
 * Checks that the contact-form confirmation dialog, once dismissed with OK, is removed from the
 * fragment manager. It is not just hidden, so a later restart of the host activity does not bring
 * it back. The host is driven through its lifecycle by Robolectric's activity controller.
 */
package com.android.ilovepdf.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.Screens
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dialog that confirms a sent contact form. */
@RunWith(RobolectricTestRunner::class)
class ContactFormSentDialogFragmentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun okRemovesTheDialogSoItDoesNotComeBackOnRestart() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val host = controller.get()
        // "Ana" is passed as the factory's only argument.
        val dialog = ContactFormSentDialogFragment.getInstance("Ana")
        dialog.show(host.supportFragmentManager, "DIALOG")
        Screens.idle()
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        // A full stop and restart of the host; a fragment still in the manager under "DIALOG"
        // would be shown again here.
        controller.pause().stop().restart().start().resume()
        Screens.idle()
        assertNull(host.supportFragmentManager.findFragmentByTag("DIALOG"))
    }
}
