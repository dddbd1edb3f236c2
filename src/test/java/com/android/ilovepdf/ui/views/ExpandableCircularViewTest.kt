/*
 * Checks that ExpandableCircularView reuses a single animator without piling up listeners on it.
 * The view is attached to a set-up Activity and runs three select/deselect rounds, each half given
 * a second of time. The view's private animator is then read by reflection and must still hold two
 * listeners.
 */
package com.android.ilovepdf.ui.views

import android.animation.ValueAnimator
import android.app.Activity
import com.android.ilovepdf.presentation.viewmodel.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The circular selection mask of the scanner's page items. */
@RunWith(RobolectricTestRunner::class)
class ExpandableCircularViewTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachAnimationLeavesOnlyItsOwnListenersOnTheAnimator() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ExpandableCircularView(activity).also { activity.setContentView(it) }
        Screens.idle()
        repeat(3) { view.setSelectedAnimated(); Screens.idle(1_000); view.setNotSelectedAnimated(); Screens.idle(1_000) }
        // Reflection ties this test to the private field name "animator", and renaming that field
        // makes getDeclaredField throw.
        val animator = ExpandableCircularView::class.java.getDeclaredField("animator").apply { isAccessible = true }.get(view) as ValueAnimator
        // The count stays at two however many rounds run, so each animation must drop the
        // listeners the previous one added.
        assertEquals(2, animator.listeners.size)
    }
}
