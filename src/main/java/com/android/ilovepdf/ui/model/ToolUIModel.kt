/*
 * Holds what the UI shows for one tool: resource ids, favourite flag, category and position within
 * that category.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.ilovepdf.presentation.tools.Tools

data class ToolUIModel(
    val id: String,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val tinyIcon: Int,
    val isFavorite: Boolean,
    val tool: Tools,
    val categories: ToolCategory = ToolCategory.ORGANIZE,
    val orderInsideCategory: Int = 0
) : ReorderableItem {
    /**
     * Meets ReorderableItem by returning id unchanged.
     */
    override val itemId: String
        get() = id
}
