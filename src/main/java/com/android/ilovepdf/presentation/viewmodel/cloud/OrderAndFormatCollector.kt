package com.android.ilovepdf.presentation.viewmodel.cloud

import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.utils.FileListFormat
import kotlinx.coroutines.flow.FlowCollector

internal class OrderAndFormatCollector(
    private val viewModel: CloudFilesViewModelImpl
) : FlowCollector<Map<Int, Any>> {
    override suspend fun emit(value: Map<Int, Any>) {
        // Key 1 holds the order criteria, key 0 the list format. The state is set before getFiles
        // so that the reload uses the new order and format.
        viewModel.currentState = viewModel.currentState.copy(
            orderCriteria = value[1] as OrderCriteria,
            listFormat = value[0] as FileListFormat
        )
        // Before the first load, the order and format are only stored.
        if (viewModel.filesInitialized) {
            viewModel.postLoading(true)
            viewModel.getFiles()
        }
    }
}
