/*
 * Adapts a section model into a UIBlock that draws the recent tools section, with an overload that
 * lets callers react to a tapped tool.
 */
package com.android.ilovepdf.ui.blocks.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.components.home.RecentToolsSection
import com.android.ilovepdf.ui.model.SectionUIModel

class UIRecentToolsBlock(
    private val section: SectionUIModel,
    override val cta: Cta? = null
) : UIBlock {

    @Composable
    override fun PrintBlock(modifier: Modifier) {
        // The interface entry point passes no handler, so taps on tools do nothing through this
        // path.
        PrintBlock(modifier) { }
    }

    @Composable
    fun PrintBlock(modifier: Modifier, onClick: (Tools) -> Unit = {}) {
        RecentToolsSection(modifier = modifier, section = section, onClick = onClick)
    }
}
