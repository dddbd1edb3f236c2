package com.android.ilovepdf.presentation.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.ilovepdf.presentation.tools.Tools

/**
 * A catalog entry of a tool: its texts and icons, and its default places in the global list and
 * inside its category.
 */
data class ToolModel(
    val id: String,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val tinyIcon: Int,
    val tool: Tools,
    val defaultOrder: Int,
    val orderInCategory: Int,
)
