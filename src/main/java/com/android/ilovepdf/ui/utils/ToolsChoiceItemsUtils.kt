/*
 * Builds lists of ChoiceItem entries for the tool option pickers: fonts, font styles, positions,
 * layers, page modes and page number formats. Each builder maps an SDK enum's entries into items
 * and marks the single item equal to the selected value. Passing null, or a value missing from the
 * list, leaves no item selected, except in the font style list. getTextForParam turns enum
 * constants into localized titles for the builders that use a Context.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.ChoiceItem
import com.solsatro.ilovepdfsdk.params.Font
import com.solsatro.ilovepdfsdk.params.FontStyle
import com.solsatro.ilovepdfsdk.params.HorizontalPosition
import com.solsatro.ilovepdfsdk.params.Layer
import com.solsatro.ilovepdfsdk.params.PageMode
import com.solsatro.ilovepdfsdk.params.VerticalPosition

object ToolsChoiceItemsUtils {
    /**
     * The id and title are both the font's value string. Passing null selects nothing, because no
     * entry equals null.
     */
    fun getFontFamilyChoiceItems(
        selectedValue: Font? = Font.ARIAL_UNICODE
    ): List<ChoiceItem> {
        return Font.entries.map {
            ChoiceItem(
                id = it.value,
                title = it.value,
                selected = it == selectedValue
            )
        }
    }

    fun getFontStyleChoiceItems(
        selectedValue: FontStyle? = null
    ): List<ChoiceItem> {
        // A leading "Regular" item with no id stands for "no style". It is selected when
        // selectedValue is null, so exactly one item is selected for any input.
        return listOf(
            ChoiceItem(
                title = "Regular",
                selected = selectedValue == null,
            )
        ) + FontStyle.entries.map {
            ChoiceItem(
                id = it.value,
                title = it.value,
                selected = it == selectedValue
            )
        }
    }
    /**
     * The list is built and then MIDDLE is filtered out by comparing ids. If MIDDLE is passed as
     * selectedValue, the result has no selected item.
     */
    fun getVerticalPositionForPageNumbersChoiceItems(
        context: Context,
        selectedValue: VerticalPosition? = VerticalPosition.BOTTOM
    ): List<ChoiceItem> {
        return VerticalPosition.entries.map {
            ChoiceItem(
                id = it.value,
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }.filter {
            //exclude middle option
            it.id != VerticalPosition.MIDDLE.value
        }
    }

    fun getVerticalPositionChoiceItems(
        context: Context,
        selectedValue: VerticalPosition? = VerticalPosition.BOTTOM
    ): List<ChoiceItem> {
        // Unlike the page numbers variant, this list includes MIDDLE.
        return VerticalPosition.entries.map {
            ChoiceItem(
                id = it.value,
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    fun getHorizontalPositionChoiceItems(
        context: Context,
        selectedValue: HorizontalPosition? = HorizontalPosition.CENTER
    ): List<ChoiceItem> {
        return HorizontalPosition.entries.map {
            ChoiceItem(
                id = it.value,
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    fun getLayerChoiceItems(
        context: Context,
        selectedValue: Layer? = Layer.ABOVE
    ): List<ChoiceItem> {
        return Layer.entries.map {
            ChoiceItem(
                id = it.value,
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    fun getPageModeChoiceItems(
        context: Context,
        selectedValue: PageMode? = PageMode.SINGLE_PAGE
    ): List<ChoiceItem> {
        // Uses PageMode's id for the item id rather than a value field, as the other enums do.
        return PageMode.entries.map {
            ChoiceItem(
                id = it.id,
                title = getTextForParam(context, it),
                selected = it == selectedValue
            )
        }
    }

    /**
     * Produces three items in a fixed order: the literal "{n}" placeholder, then the localized
     * n_of_p and page_n strings.
     */
    fun getPageNumberTextChoiceItem(
        context: Context,
        selectedValue: String,
    ): List<ChoiceItem> = buildList {
        add(
            ChoiceItem(
                id = "{n}",
                title = context.resources.getString(R.string.insert_only_page_number),
                selected = selectedValue == "{n}",
            )
        )
        // The id equals the localized text, so selectedValue matches only if it was stored in the
        // current locale's wording.
        val nOfPText = context.resources.getString(R.string.n_of_p)
        add(
            ChoiceItem(
                id = nOfPText,
                title = nOfPText,
                selected = selectedValue == nOfPText,
            )
        )
        val pageNtext = context.resources.getString(R.string.page_n)
        add(
            ChoiceItem(
                id = pageNtext,
                title = pageNtext,
                selected = selectedValue == pageNtext,
            )
        )
    }

    fun getTextForParam(context: Context, value: Any): String {
        // Matching uses equality against Any. A raw string such as "TOP" does not equal
        // VerticalPosition.TOP, so it falls through to the "unknown" text, as does any other type.
        val id = when (value) {
            VerticalPosition.BOTTOM -> R.string.bottom
            VerticalPosition.TOP -> R.string.top
            VerticalPosition.MIDDLE -> R.string.middle
            HorizontalPosition.LEFT -> R.string.left
            HorizontalPosition.RIGHT -> R.string.right
            HorizontalPosition.CENTER -> R.string.center
            PageMode.SINGLE_PAGE -> R.string.single_page
            PageMode.FACING_PAGE -> R.string.facing_page
            Layer.ABOVE -> R.string.above
            Layer.BELOW -> R.string.below
            else -> R.string.unknown
        }
        return context.resources.getString(id)
    }
}
