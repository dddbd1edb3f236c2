/*
 * Receives path lists from FilesFlow and turns each list into file models with
 * filesManager.getFilesFromPaths. It emits every result downstream wrapped in DataResult.Success.
 */
package com.android.data.filemanager

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import kotlinx.coroutines.flow.FlowCollector

internal class FilesFlowCollector(
    private val flowCollector: FlowCollector<DataResult.Success<List<FileDataModel>>>,
    private val filesManager: FilesManagerImpl,
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        // The upstream emit stays suspended until this lookup and the downstream emit finish.
        val files = filesManager.getFilesFromPaths(value)
        val result = DataResult.Success(files)
        flowCollector.emit(result)
    }
}
