// Stand-in for the Nutrient/PSPDFKit SDK contextual toolbars (com.pspdfkit.ui.toolbar; no registry serves the SDK):
// plain views holding menu items, with selection and click dispatch, and no SDK drawing.
package com.pspdfkit.ui.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.pspdfkit.ui.special_mode.controller.AnnotatingController

class ContextualToolbarMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageButton(context, attrs) {
    var defaultSelectedMenuItem: ContextualToolbarMenuItem? = null
    var isSelectable: Boolean = true
    var isTintingEnabled: Boolean = true
    var icon: Drawable?
        get() = drawable
        set(value) = setImageDrawable(value)
}

/** Groups the toolbar's items; the stand-in shows them all in order. */
interface MenuItemGroupingRule

open class ContextualToolbar<T : ContextualToolbar<T>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnMenuItemClickListener {
        fun onToolbarMenuItemClick(toolbar: ContextualToolbar<*>, item: ContextualToolbarMenuItem): Boolean
    }

    private val items = ArrayList<ContextualToolbarMenuItem>()
    private var clickListener: OnMenuItemClickListener? = null
    private var draggable = true
    private var useBackButtonForClose = false
    private var groupingRule: MenuItemGroupingRule? = null

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener?) {
        clickListener = listener
    }

    fun setMenuItems(menuItems: List<ContextualToolbarMenuItem>) {
        items.clear()
        items += menuItems
        removeAllViews()
        menuItems.forEach { item ->
            addView(item)
            item.setOnClickListener { clickListener?.onToolbarMenuItemClick(this, item) }
        }
    }

    fun getMenuItems(): List<ContextualToolbarMenuItem> = items

    fun findItemById(id: Int): ContextualToolbarMenuItem? = items.firstOrNull { it.id == id }

    fun selectMenuItem(item: ContextualToolbarMenuItem) {
        items.forEach { it.isSelected = it === item && it.isSelectable }
    }

    /**
     * Kept only; nothing here drags a toolbar, unlike the SDK, where this decides whether the user
     * may move it.
     */
    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    fun setUseBackButtonForCloseWhenHorizontal(use: Boolean) {
        useBackButtonForClose = use
    }

    fun setMenuItemGroupingRule(rule: MenuItemGroupingRule?) {
        groupingRule = rule
    }
}

open class AnnotationToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ContextualToolbar<AnnotationToolbar>(context, attrs) {
    var controller: AnnotatingController? = null
        internal set
}

class AnnotationCreationToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AnnotationToolbar(context, attrs)

class AnnotationEditingToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AnnotationToolbar(context, attrs)

/** Hosts the contextual toolbars; the listeners the activity registers are kept here. */
class ToolbarCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnContextualToolbarLifecycleListener {
        fun onPrepareContextualToolbar(toolbar: ContextualToolbar<*>)
        fun onDisplayContextualToolbar(toolbar: ContextualToolbar<*>)
        fun onRemoveContextualToolbar(toolbar: ContextualToolbar<*>)
    }

    interface OnContextualToolbarMovementListener {
        fun onAttachContextualToolbar(toolbar: ContextualToolbar<*>)
        fun onDetachContextualToolbar(toolbar: ContextualToolbar<*>)
        fun onDragContextualToolbar(toolbar: ContextualToolbar<*>, x: Int, y: Int)
    }

    /**
     * Never called in this stub, as no toolbar is shown, moved or removed here; the SDK calls
     * these as each contextual toolbar is displayed, dragged and removed.
     */
    internal var lifecycleListener: OnContextualToolbarLifecycleListener? = null
    internal var movementListener: OnContextualToolbarMovementListener? = null

}
