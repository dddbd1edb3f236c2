/*
 * Turns a flow of path lists into a flow of file model results. Collecting it collects the
 * upstream and resolves each emitted path list through filesManager.
 */
package com.android.data.filemanager

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilesFlow(
    private val upstream: Flow<List<String>>,
    val filesManager: FilesManagerImpl,
) : Flow<DataResult.Success<List<FileDataModel>>> {

    override suspend fun collect(
        flowCollector: FlowCollector<DataResult.Success<List<FileDataModel>>>
    ) {
        upstream.collect(FilesFlowCollector(flowCollector, filesManager))
    }
}
