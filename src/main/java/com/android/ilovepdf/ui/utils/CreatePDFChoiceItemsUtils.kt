/*
 * Builds the choice lists for the create-PDF page pattern and page size pickers, one ChoiceItem
 * per enum entry in declaration order. Each item's title comes from getTextForParam and its id
 * from getIDForParam, and both map a value through the same when table, so the string resource id
 * serves both as a stable identifier and as the label source. Exactly one item is marked selected,
 * the entry equal to selectedValue.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.ChoiceItem
import com.android.ilovepdf.ui.model.PdfPageUIModel

object CreatePDFChoiceItemsUtils {

    fun getPatternChoiceItems(
        context: Context,
        selectedValue: PdfPageUIModel.Pattern
    ): List<ChoiceItem> {
        return PdfPageUIModel.Pattern.entries.map {
            ChoiceItem(
                id = getIDForParam(it).toString(),
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    fun getPageSizeChoiceItems(
        context: Context,
        selectedValue: PdfPageUIModel.PageSize
    ): List<ChoiceItem> {
        return PdfPageUIModel.PageSize.entries.map {
            ChoiceItem(
                id = getIDForParam(it).toString(),
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    /**
     * Takes Any so one table serves both enums; an entry missing from the when falls to
     * R.string.unknown, so a newly added enum constant shows the unknown label until it is listed
     * here.
     */
    private fun getTextForParam(context: Context, value: Any): String {
        val resourceId = when (value) {
            PdfPageUIModel.Pattern.BLANK -> R.string.blank_pattern
            PdfPageUIModel.Pattern.DOTS -> R.string.dots_pattern
            PdfPageUIModel.Pattern.LINES_5MM -> R.string.lines_5mm_pattern
            PdfPageUIModel.Pattern.LINES_7MM -> R.string.lines_7mm_pattern
            PdfPageUIModel.Pattern.GRID -> R.string.grid_pattern
            PdfPageUIModel.PageSize.A0 -> R.string.page_AO
            PdfPageUIModel.PageSize.A4 -> R.string.page_A4
            PdfPageUIModel.PageSize.A5 -> R.string.page_A5
            PdfPageUIModel.PageSize.US_LEGAL -> R.string.page_US_LEGAL
            PdfPageUIModel.PageSize.US_LETTER -> R.string.page_US_LETTER
            PdfPageUIModel.PageSize.B4 -> R.string.page_B4
            PdfPageUIModel.PageSize.B5 -> R.string.page_B5
            else -> R.string.unknown
        }
        return context.resources.getString(resourceId)
    }

    /**
     * Must stay in step with getTextForParam. The id is the string resource int, which the callers
     * turn into text; two unlisted values would both get R.string.unknown's id and so share an id.
     */
    private fun getIDForParam(value: Any): Int {
        return when (value) {
            PdfPageUIModel.Pattern.BLANK -> R.string.blank_pattern
            PdfPageUIModel.Pattern.DOTS -> R.string.dots_pattern
            PdfPageUIModel.Pattern.LINES_5MM -> R.string.lines_5mm_pattern
            PdfPageUIModel.Pattern.LINES_7MM -> R.string.lines_7mm_pattern
            PdfPageUIModel.Pattern.GRID -> R.string.grid_pattern
            PdfPageUIModel.PageSize.A0 -> R.string.page_AO
            PdfPageUIModel.PageSize.A4 -> R.string.page_A4
            PdfPageUIModel.PageSize.A5 -> R.string.page_A5
            PdfPageUIModel.PageSize.US_LEGAL -> R.string.page_US_LEGAL
            PdfPageUIModel.PageSize.US_LETTER -> R.string.page_US_LETTER
            PdfPageUIModel.PageSize.B4 -> R.string.page_B4
            PdfPageUIModel.PageSize.B5 -> R.string.page_B5
            else -> R.string.unknown
        }
    }
}
