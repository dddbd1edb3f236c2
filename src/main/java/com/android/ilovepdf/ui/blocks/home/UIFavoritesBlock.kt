/*
 * Wraps a favorites section model as a home UI block and renders it through FavoritesSection with
 * click and long-click callbacks. The interface entry point supplies only callbacks that do
 * nothing.
 */
package com.android.ilovepdf.ui.blocks.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import com.android.common.blocks.block_response.Cta
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.components.home.FavoritesSection
import com.android.ilovepdf.ui.model.SectionUIModel

class UIFavoritesBlock(private val section: SectionUIModel, override val cta: Cta? = null) : UIBlock {
    // Passing a named argument selects the overload with callbacks instead of this one.
    @Composable
    override fun PrintBlock(modifier: Modifier) = PrintBlock(modifier, onClick = {})

    /**
     * Each callback defaults to an empty lambda, so any interaction the caller leaves out is
     * ignored. Long clicks also pass a Rect along with the item.
     */
    @Composable
    fun PrintBlock(
        modifier: Modifier,
        onClick: (FileItem) -> Unit = {},
        onLongClick: (FileItem, Rect) -> Unit = { _, _ -> },
    ) {
        FavoritesSection(modifier, section, onClick, onLongClick)
    }
}
