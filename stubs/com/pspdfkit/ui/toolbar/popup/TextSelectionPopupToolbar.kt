// Stand-in for the Nutrient/PSPDFKit SDK text-selection popup (com.pspdfkit.ui.toolbar.popup; no registry serves
// the SDK): its menu items and click listener.
package com.pspdfkit.ui.toolbar.popup

class PopupToolbarMenuItem(val id: Int, val title: String)

class TextSelectionPopupToolbar internal constructor() {
    fun interface OnPopupToolbarItemClickedListener {
        fun onItemClicked(item: PopupToolbarMenuItem): Boolean
    }

    var menuItems: List<PopupToolbarMenuItem> = emptyList()
    private var listener: OnPopupToolbarItemClickedListener? = null

    fun setOnPopupToolbarItemClickedListener(listener: OnPopupToolbarItemClickedListener?) {
        this.listener = listener
    }

}
