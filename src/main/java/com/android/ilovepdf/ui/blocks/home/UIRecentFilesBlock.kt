/*
 * Wraps a recent-files section model as a home UI block and renders it through RecentFilesSection.
 * That section receives the model plus callbacks for clicks, for long clicks with a Rect, and for
 * changes of RecentFilesUIModel.Type. The interface entry point passes only empty callbacks.
 */
package com.android.ilovepdf.ui.blocks.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import com.android.common.blocks.block_response.Cta
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.components.home.RecentFilesSection
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionUIModel

class UIRecentFilesBlock(
    private val section: SectionUIModel,
    override val cta: Cta? = null,
) : UIBlock {
    // Passing a named argument selects the overload with callbacks instead of this one.
    @Composable
    override fun PrintBlock(modifier: Modifier) = PrintBlock(modifier, onClick = {})

    /**
     * Any callback the caller omits defaults to an empty lambda, so that event is dropped,
     * including a section type change.
     */
    @Composable
    fun PrintBlock(
        modifier: Modifier,
        onClick: (FileItem) -> Unit = {},
        onLongClick: (FileItem, Rect) -> Unit = { _, _ -> },
        onSectionChanged: (RecentFilesUIModel.Type) -> Unit = {},
    ) {
        RecentFilesSection(modifier, section, onClick, onLongClick, onSectionChanged)
    }
}
