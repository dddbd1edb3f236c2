/*
 * A toolbar pinned to the bottom of the screen that shows a menu resource's items as a horizontal
 * list and passes taps to a callback. Construction inflates the layout, sets the given height and
 * bottom gravity, then builds the recycler and adapter before filling it with items. setupItems
 * needs the lateinit adapter, so setupRecycler must run first. show attaches the view to the
 * activity content root and slides it up. hide slides it down and then detaches it.
 */
package com.android.ilovepdf.ui.views

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.PopupMenu

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.bottom_toolbar.BottomToolbarAdapter
import com.android.ilovepdf.ui.utils.CustomOutlineProvider

class BottomToolbar(
    context: Context,
    private val viewHeight: Int,
    private val menu: Int,
    private val onItemClick: (MenuItem) -> Unit
) : FrameLayout(context) {

    /**
     * Flipped at the start of each animation, so repeated show or hide calls return early instead
     * of restarting the slide.
     */
    private var isVisible = false
    private var recycler: RecyclerView? = null
    private lateinit var adapter: BottomToolbarAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_toolbar, this, true)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            viewHeight
        ).apply {
            gravity = Gravity.BOTTOM
        }

        // Keep the toolbar above the system bars
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = systemBars.bottom
            insets
        }
        setupRecycler()
        setupItems()
    }

    private fun setupRecycler() {
        recycler = findViewById(R.id.recycler)
        recycler!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = BottomToolbarAdapter(::onMenuItemSelected)
        recycler!!.adapter = adapter
    }

    private fun setupItems() {
        // The PopupMenu only turns the menu resource into MenuItem objects for the adapter, and it
        // is never shown.
        val popupMenu = PopupMenu(context, null)
        popupMenu.inflate(menu)
        val items = mutableListOf<MenuItem>()
        for (i in 0 until popupMenu.menu.size()) {
            val item = popupMenu.menu.getItem(i)
            items.add(item)
        }
        adapter.setupItems(items)
    }

    fun show() {
        if (isVisible) return
        isVisible = true

        if (layoutParams.height != viewHeight) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                viewHeight
            ).apply {
                gravity = Gravity.BOTTOM
            }
        }

        // The view is added only when detached, which is the case on first show and after hide's
        // end action. The context must be an Activity, or this cast throws.
        if (parent == null) {
            (context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(this)
            bringToFront()
        }

        // The view starts one full height below its resting place and slides to 0 over 300 ms.
        translationY = viewHeight.toFloat()
        animate()
            .translationY(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(300)
            .start()
    }

    fun hide() {
        if (!isVisible) return
        isVisible = false

        animate()
            .translationY(viewHeight.toFloat())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(300)
            .withEndAction {
                (parent as? ViewGroup)?.removeView(this)
            }
            .start()
    }

    private fun setupElevation() {
        val elevation = 1f
        val shadowOffset = -5
        val scaleFactor = 1.015f
        outlineProvider = CustomOutlineProvider(
            0f,
            elevation,
            scaleFactor,
            shadowOffset
        )
    }

    private fun onMenuItemSelected(menuItem: MenuItem) {
        onItemClick(menuItem)
    }
}
