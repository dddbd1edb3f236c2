/*
 * A floating tool menu whose five buttons report presses through a single callback, and whose
 * buttons can be dimmed, re-enabled, shown or hidden by action. The first init block inflates the
 * layout, the properties then look up the buttons in it, and the second init block wires click and
 * drag listeners to those buttons. Presses map each button to its MenuAction and go to the
 * callback stored by setMenuCallback. Show and hide requests are deferred 200 ms and then followed
 * by an animated layout transition.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.android.ilovepdf.R

class DraggableToolMenuView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
  context, attrs, defStyleAttr
) {

  enum class MenuAction {
    PAGE_ORIENTATION,
    PAGE_NUMBERS,
    PAGE_FORMAT,
    PAGE_COLOR,
    PAGE_PATTERN
  }

  interface ToolMenuCallback {
    fun onMenuActionPressed(action: MenuAction)
  }

  private var menuCallback: ToolMenuCallback? = null

  /**
   * Kotlin runs initializers in declaration order, so this block must stay above the findViewById
   * properties or they would search an empty view.
   */
  init {
    // Inflate the layout file for this view
    LayoutInflater.from(context).inflate(R.layout.draggable_tool_menu_layout, this, true)
  }

  /**
   * Each lookup expects the inflated layout to contain the id with a matching view type.
   */
  private val toolView: View = findViewById(R.id.toolView)
  private val dragHandler: View = findViewById(R.id.dragHandler)
  private val pageOrientation: ImageView = findViewById(R.id.pageOrientation)
  private val pageNumbers: ImageView = findViewById(R.id.pageNumbers)
  private val pageFormat: ImageView = findViewById(R.id.pageFormat)
  private val pageColor: CircularView = findViewById(R.id.pageColor)
  private val pagePattern: ImageView = findViewById(R.id.pagePattern)

  /**
   * The 200 ms duration equals the delay used in showActions and hideActions.
   */
  private val expandCollapseTransition = AutoTransition().apply {
    interpolator = AccelerateDecelerateInterpolator()
    duration = 200
  }

  /**
   * Until setMenuCallback is called, menuCallback is null and presses do nothing.
   */
  init {
    // Set click listeners for each button
    pageFormat.setOnClickListener { menuCallback?.onMenuActionPressed(MenuAction.PAGE_FORMAT) }
    pageNumbers.setOnClickListener { menuCallback?.onMenuActionPressed(MenuAction.PAGE_NUMBERS) }
    pageOrientation.setOnClickListener {
      menuCallback?.onMenuActionPressed(MenuAction.PAGE_ORIENTATION)
    }
    pageColor.setOnClickListener { menuCallback?.onMenuActionPressed(MenuAction.PAGE_COLOR) }
    pagePattern.setOnClickListener { menuCallback?.onMenuActionPressed(MenuAction.PAGE_PATTERN) }

    // Touches on dragHandler are handled by a listener given toolView and this view as its
    // container.
    dragHandler.setOnTouchListener(DragWithinContainerTouchListener(toolView, this@DraggableToolMenuView))
  }

  fun setMenuCallback(callback: ToolMenuCallback) {
    this.menuCallback = callback
  }

  /**
   * Repeated or absent actions are harmless, since each entry just sets the same state again.
   */
  fun disableActions(vararg actions: MenuAction) {
    for (it in actions) {
      when (it) {
        MenuAction.PAGE_ORIENTATION -> disableView(pageOrientation)
        MenuAction.PAGE_NUMBERS -> disableView(pageNumbers)
        MenuAction.PAGE_FORMAT -> disableView(pageFormat)
        MenuAction.PAGE_COLOR -> disableView(pageColor)
        MenuAction.PAGE_PATTERN -> disableView(pagePattern)
      }
    }
  }

  fun enableActions(vararg actions: MenuAction) {
    for (it in actions) {
      when (it) {
        MenuAction.PAGE_ORIENTATION -> enableView(pageOrientation)
        MenuAction.PAGE_NUMBERS -> enableView(pageNumbers)
        MenuAction.PAGE_FORMAT -> enableView(pageFormat)
        MenuAction.PAGE_COLOR -> enableView(pageColor)
        MenuAction.PAGE_PATTERN -> enableView(pagePattern)
      }
    }
  }

  /**
   * Any running transition on this view is finished first, then after 200 ms each listed button is
   * made visible and a transition is started with the shared settings.
   */
  fun showActions(vararg actions: MenuAction) {
    TransitionManager.endTransitions(this)
    postDelayed({
      actions.forEach {
        when (it) {
          MenuAction.PAGE_ORIENTATION -> showView(pageOrientation)
          MenuAction.PAGE_NUMBERS -> showView(pageNumbers)
          MenuAction.PAGE_FORMAT -> showView(pageFormat)
          MenuAction.PAGE_COLOR -> showView(pageColor)
          MenuAction.PAGE_PATTERN -> showView(pagePattern)
        }
      }
      TransitionManager.beginDelayedTransition(this, expandCollapseTransition)
    }, 200)
  }

  /**
   * The same deferred flow as showActions, but listed buttons become GONE, so the remaining
   * buttons close the gap.
   */
  fun hideActions(vararg actions: MenuAction) {
    TransitionManager.endTransitions(this)
    postDelayed({
      actions.forEach {
        when (it) {
          MenuAction.PAGE_ORIENTATION -> hideView(pageOrientation)
          MenuAction.PAGE_NUMBERS -> hideView(pageNumbers)
          MenuAction.PAGE_FORMAT -> hideView(pageFormat)
          MenuAction.PAGE_COLOR -> hideView(pageColor)
          MenuAction.PAGE_PATTERN -> hideView(pagePattern)
        }
      }
      TransitionManager.beginDelayedTransition(this, expandCollapseTransition)
    }, 200)
  }

  fun setSelectedColor(color: Int) {
    pageColor.fillColor = color
  }

  /**
   * A disabled view ignores clicks, so its callback never fires, and half alpha shows that state.
   */
  private fun disableView(view: View) {
    view.isEnabled = false
    view.alpha = 0.5f
  }

  private fun enableView(view: View) {
    view.isEnabled = true
    view.alpha = 1f
  }

  private fun showView(view: View) {
    view.visibility = View.VISIBLE
  }

  private fun hideView(view: View) {
    view.visibility = View.GONE
  }
}
