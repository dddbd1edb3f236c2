/*
 * Keeps its child placed just below an AppBarLayout. On the first nested scroll it finds the first
 * AutoFitGridRecyclerView in the parent and attaches a scroll listener. The listener sums scroll
 * distance per gesture and, once the sum passes the threshold, hides or shows both button sections
 * depending on direction. On every scroll it also sets the card elevation to 0 at the top, where
 * it shows the sections, or to 8 through ResourceUtils.toPx elsewhere. resetBehaviour clears the
 * listeners so setup can run again.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView
import com.android.ilovepdf.ui.views.NewScanCustomButtonSection
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import kotlin.math.abs

class CustomAppBarBehaviour(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private var recyclerView: RecyclerView? = null
    /**
     * Both sections are assigned in onStartNestedScroll before the listener is added, so the
     * listener can read them.
     */
    private lateinit var imageSection: NewScanCustomButtonSection
    private lateinit var pdfsSection: NewScanCustomButtonSection
    private var viewToElevate: MaterialCardView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Net scroll since the last idle state. For example, dy values of 20, 20 and 15 sum to 55,
        // which is over 50 and triggers once per gesture.
        private var totalDy = 0
        private var isThresholdReached = false

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)

            totalDy += dy

            // Start the animation once the scrolled distance passes the threshold
            if (abs(totalDy) > SCROLL_THRESHOLD && !isThresholdReached) {
                isThresholdReached = true
                when (recyclerView) {
                    is AutoFitGridRecyclerView -> {
                        // If scrolling downward, hide the section
                        if (dy > 0) {
                            imageSection.animateCardViewAndContents(false)
                            pdfsSection.animateCardViewAndContents(false)
                            viewToElevate?.cardElevation = with(ResourceUtils) { 8.toPx }.toFloat()
                        }
                        // If scrolling upward, show the section
                        else {
                            imageSection.animateCardViewAndContents(true)
                            pdfsSection.animateCardViewAndContents(true)
                        }
                    }
                }
            }

            // This runs on every scroll event, so at position 0 the sections are shown even if the
            // threshold branch just hid them.
            when (recyclerView) {
                is AutoFitGridRecyclerView -> {
                    // Check if we are at the top of the page
                    val isAtTop = recyclerView.firstVisiblePosition == 0
                    if (isAtTop) {
                        viewToElevate?.cardElevation = with(ResourceUtils) { 0.toPx }.toFloat()
                        imageSection.animateCardViewAndContents(true)
                        pdfsSection.animateCardViewAndContents(true)
                    } else {
                        viewToElevate?.cardElevation = with(ResourceUtils) { 8.toPx }.toFloat()
                    }
                }
            }
        }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)

            // Reset the scroll distance when the user stops scrolling
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                totalDy = 0
                isThresholdReached = false
            }
        }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only set up the views and the scroll listener once
        if (recyclerView != null) {
            // Setup runs only while recyclerView is null. If no AutoFitGridRecyclerView is found,
            // it repeats on each nested scroll start.
            return false
        } else {
            // Throws NullPointerException if either section id is missing from the parent.
            imageSection = parent.findViewById<NewScanCustomButtonSection>(R.id.scannedImagesSection)!!
            pdfsSection = parent.findViewById<NewScanCustomButtonSection>(R.id.convertedPdfSection)!!
            viewToElevate = parent.findViewById(R.id.cardContainer)
            recyclerView = findRecyclerView(parent)
            recyclerView?.addOnScrollListener(scrollListener)
            return true
        }
    }

    // Recursive function to find the first AutoFitGridRecyclerView within the hierarchy starting from the ViewGroup
    private fun findRecyclerView(
        viewGroup: ViewGroup
    ): RecyclerView? {
        // Searches depth-first in child order, so the first match in a pre-order walk is returned.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is AutoFitGridRecyclerView) {
                return child
            } else if (child is ViewGroup) {
                val foundRecyclerView = findRecyclerView(child)
                if (foundRecyclerView != null) {
                    return foundRecyclerView
                }
            }
        }
        return null
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (dependency is AppBarLayout) {
            // Attach the child view below the AppBar
            child.y = dependency.bottom.toFloat()
            return true
        }
        return false
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    fun resetBehaviour() {
        // Removes every scroll listener on that RecyclerView, not only this one. Nulling the field
        // lets the next onStartNestedScroll redo setup.
        recyclerView?.clearOnScrollListeners()
        recyclerView = null
    }

    companion object {
        const val SCROLL_THRESHOLD = 50 // The threshold for starting the animation
    }
}
