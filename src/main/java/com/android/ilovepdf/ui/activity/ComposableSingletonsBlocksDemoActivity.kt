/*
 * Keeps the blocks demo screen's content in a single shared composable lambda, which BlocksView
 * calls to draw the block list.
 */
package com.android.ilovepdf.ui.activity

import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.blocks.screen.BlockListContent

internal object BlocksDemoActivityComposables {
	val blockList: @Composable () -> Unit = { BlockListContent() }
}

/**
 * The blocks demo screen.
 */
@Composable
internal fun BlocksView() = BlocksDemoActivityComposables.blockList()
