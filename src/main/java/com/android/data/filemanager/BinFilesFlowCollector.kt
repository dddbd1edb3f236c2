/*
 * Wraps each list of bin file models passed to emit in DataResult.Success and forwards it
 * downstream unchanged and in the same order.
 */
package com.android.data.filemanager

import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import kotlinx.coroutines.flow.FlowCollector

internal class BinFilesFlowCollector(
    private val flowCollector: FlowCollector<DataResult.Success<List<BinFileDataModel>>>,
) : FlowCollector<List<BinFileDataModel>> {

    override suspend fun emit(value: List<BinFileDataModel>) {
        flowCollector.emit(DataResult.Success(value))
    }
}
