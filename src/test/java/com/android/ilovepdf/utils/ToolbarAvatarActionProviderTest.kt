/*
 * Checks that each Activity gets an avatar view built on its own context. A first Activity creates
 * an avatar, attaches it to its window and is then destroyed. A second Activity's avatar must have
 * that second Activity as its context. Koin is stopped after the test.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The toolbar's avatar, as a screen's menu creates it. */
@RunWith(RobolectricTestRunner::class)
class ToolbarAvatarActionProviderTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aScreenOpenedAfterAnotherClosedGetsAnAvatarOfItsOwn() {
        // Attaching the first avatar to the decor view puts it in that Activity's window before
        // the Activity is destroyed.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        (first.get().window.decorView as ViewGroup).addView(ToolbarAvatarActionProvider(first.get()).onCreateActionView())
        // Runs the first Activity's full teardown, so the second is created only after it has
        // ended.
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        // assertSame compares identity, so a view built on the destroyed Activity's context fails
        // this check.
        assertSame(second, ToolbarAvatarActionProvider(second).onCreateActionView().context)
    }
}
