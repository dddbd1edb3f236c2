/*
 * Draws a full-screen, vertically scrolling column with a gradient built from the given color
 * strings, and stacks the child UIBlocks in list order below a fixed top gap. Because it is itself
 * a UIBlock, it can be nested, and its cta is always null.
 */
package com.android.ilovepdf.ui.blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.createLinearGradientBrush

class NewsUIBlocks(
    private val backgroundColor: List<String> = listOf(),
    private val blocks:List<UIBlock> = listOf()
    ):UIBlock {

    override val cta: Cta?
        get() = null

    @Composable
    override fun PrintBlock(modifier:Modifier) {

        // Remembering the scroll state keeps the scroll offset when the column recomposes.
        val state = rememberScrollState()
        // The background comes before the status and navigation bar padding, so the gradient also
        // fills the area behind the system bars.
        Column(
            modifier
                .fillMaxSize()
                .verticalScroll(state)
                .background(createLinearGradientBrush(backgroundColor))
                .padding(start = 0.dp,end = 0.dp)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            // This gap reuses the caller's modifier with a 64 dp height added, so any size or
            // padding on that modifier also applies here.
            Spacer(modifier = modifier.height(64.dp))
            blocks.forEach {
                // Every child gets the same caller modifier. An empty list leaves only the gap.
                it.PrintBlock(modifier)
            }

        }
    }
}
