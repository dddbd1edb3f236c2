/*
 * Shows the Lottie confirmation dialog on a bare FragmentActivity, made by the factory from only
 * an animation resource, and checks that the OK button still carries the accept string. Koin is
 * stopped after each test so the next test's application can start it again.
 */
package com.android.ilovepdf.ui.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Lottie confirmation dialog, shown as its factory makes it. */
@RunWith(RobolectricTestRunner::class)
class AnimatedConfirmationDialogFragmentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDialogWithoutTitleOrDescriptionShowsItsButtons() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the raw animation is passed: no title and no description.
        val dialog = AnimatedConfirmationDialogFragment.getInstance(R.raw.info)
        dialog.show(host.supportFragmentManager, "DIALOG")
        // show() only commits a fragment transaction; the view exists once the main looper has run
        // it, and requireView would throw before that.
        Screens.idle()
        assertEquals(host.getString(R.string.accept), dialog.requireView().findViewById<TextView>(R.id.okButton).text.toString())
    }
}
