/*
 * Declares the contract for a news detail view model, whose getNewsDetail takes an item id and
 * whose state holds content blocks and an error flag.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.blocks.NewsUIBlocks

import kotlinx.coroutines.flow.StateFlow

abstract class NewsDetailViewModel : ViewModel() {
    abstract val viewStateFlow: StateFlow<ViewState>
    data class ViewState(
        val blocks: NewsUIBlocks = NewsUIBlocks(),
        val showError: Boolean = false
    )

    abstract fun getNewsDetail(
        id: String
    )
}
