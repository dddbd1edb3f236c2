package com.android.ilovepdf.ui.components.tools.landing

import androidx.compose.runtime.Composable

import com.android.ilovepdf.ui.model.ToolCategory

/**
 * Represents a tab in the tool landing screen.
 *
 * @property id Unique identifier for the tab.
 * @property title Title of the tab.
 * @property content Composable content for the tab.
 * @property category Category corresponding to the tab.
 */
data class ToolCategoryTab(
    val id: String,
    val title: String,
    val content: @Composable () -> Unit,
    val category: ToolCategory
)
