/*
 * Fetches a news item by id and publishes it as mapped UI blocks in a state flow. getNewsDetail
 * runs the use case through executeBackground in viewModelScope, and each emitted value goes to
 * mapAndPublish. Every update copies the current ViewState, so fields not set here keep their
 * earlier values.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.common.models.NewsBlocks
import com.android.domain.usecases.news.GetNewsByIdUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.BlockMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NewsDetailViewModelImpl(
    private val getNewsByIdUseCase: GetNewsByIdUseCase,
    private val mapper: BlockMapper
) : NewsDetailViewModel() {

    private val _viewStateFlow = MutableStateFlow(ViewState())
    override val viewStateFlow: StateFlow<ViewState>
        get() = _viewStateFlow

    override fun getNewsDetail(id: String) {
        executeBackground(viewModelScope) {
            getNewsByIdUseCase.execute(id).collect { mapAndPublish(it) }
        }
    }

    private suspend fun mapAndPublish(newsUIBlocks: NewsBlocks?) {

        newsUIBlocks?.let {
            val blockModels = mapper.mapNewsBlocks(it.backgroundColor, it.blocks)
            // showError is true when the news arrives with an empty block list, yet the mapped
            // (empty) list still replaces the old blocks.
            val viewState = viewStateFlow.value.copy(
                blocks = blockModels,
                showError = it.blocks.isEmpty()

            )
            _viewStateFlow.emit(viewState)
        } ?: run {
            // No news was returned: keep the current blocks and flag the error
            val viewState = viewStateFlow.value.copy(showError = true)
            _viewStateFlow.emit(viewState)

        }
    }
}
