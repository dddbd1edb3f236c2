// Stand-in for the Nutrient/PSPDFKit SDK Compose toolbar menu state (com.pspdfkit.internal; no registry serves the
// SDK): the viewer's menu items with their labels and icons (platform icons), enabled once a document is loaded.
package com.pspdfkit.internal

import android.graphics.Color
import androidx.annotation.DrawableRes
import com.pspdfkit.ui.PdfActivity

class ToolbarMenuConfiguration internal constructor(private val items: List<Int>, private val enabled: Boolean) {
    class Colors(val activeColor: Int, val inactiveColor: Int)

    var activeView: Int? = null
    val colors = Colors(activeColor = Color.BLACK, inactiveColor = Color.GRAY)

    fun menuItems(): List<Int> = items
    fun isEnabled(id: Int): Boolean = enabled && id in items
    fun isSelected(id: Int): Boolean = id == activeView
    fun label(id: Int): String? = PdfActivity.MENU_TITLES[id]

    @DrawableRes
    fun iconRes(id: Int): Int = when (id) {
        PdfActivity.MENU_OPTION_SEARCH -> android.R.drawable.ic_menu_search
        PdfActivity.MENU_OPTION_THUMBNAIL_GRID -> android.R.drawable.ic_dialog_dialer
        PdfActivity.MENU_OPTION_OUTLINE -> android.R.drawable.ic_menu_sort_by_size
        PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS, PdfActivity.MENU_OPTION_EDIT_CONTENT -> android.R.drawable.ic_menu_edit
        PdfActivity.MENU_OPTION_SHARE -> android.R.drawable.ic_menu_share
        PdfActivity.MENU_OPTION_SETTINGS -> android.R.drawable.ic_menu_preferences
        PdfActivity.MENU_OPTION_DOCUMENT_INFO -> android.R.drawable.ic_menu_info_details
        else -> android.R.drawable.ic_menu_view
    }
}
