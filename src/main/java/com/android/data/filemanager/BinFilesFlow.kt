/*
 * Adapts a flow of bin file lists into a flow of success results; each collection collects the
 * upstream once through a fresh wrapping collector.
 */
package com.android.data.filemanager

import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BinFilesFlow(
    private val upstream: Flow<List<BinFileDataModel>>,
) : Flow<DataResult.Success<List<BinFileDataModel>>> {

    override suspend fun collect(
        flowCollector: FlowCollector<DataResult.Success<List<BinFileDataModel>>>
    ) {
        upstream.collect(BinFilesFlowCollector(flowCollector))
    }

}
