/*
 * Supplies fixed lists of menu entries for the create-PDF screen, each built from an id, a string
 * resource and an icon or color. The blank-page list has four entries in order: pages, page size,
 * page color and orientation. The templates list contains only the pages entry.
 */
package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel

object CreatePDFMenuItemsProvider {
    /**
     * The caller passes the page's current color to the ColorItem; when omitted it is -1.
     */
    fun getItemsForBlankPage(currentColor: Int = -1): List<CreatePDFMenuItemModel> {
        return listOf(
            CreatePDFMenuItemModel.SimpleItem(
                R.id.create_pdf_menu_page_numbers,
                R.string.create_pdf_pages,
                R.drawable.ic_numbers_1
            ),
            CreatePDFMenuItemModel.SimpleItem(
                R.id.create_pdf_menu_page_format,
                R.string.create_pdf_page_size,
                R.drawable.ic_page_format
            ),
            CreatePDFMenuItemModel.ColorItem(
                R.id.create_pdf_menu_page_color,
                R.string.create_pdf_page_color,
                color = currentColor
            ),
            CreatePDFMenuItemModel.SimpleItem(
                R.id.create_pdf_menu_page_orientation,
                R.string.create_pdf_orientation,
                R.drawable.ic_create_pdf_orientation
            ),
        )
    }

    /**
     * Reuses the same id and title as the blank-page pages entry but with the ic_numbers icon
     * instead of ic_numbers_1.
     */
    fun getItemsForTemplates(): List<CreatePDFMenuItemModel.SimpleItem> {
        return listOf(
            CreatePDFMenuItemModel.SimpleItem(
                R.id.create_pdf_menu_page_numbers,
                R.string.create_pdf_pages,
                R.drawable.ic_numbers
            )
        )
    }
}
