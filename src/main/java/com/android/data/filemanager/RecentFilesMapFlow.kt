/*
 * Wraps an upstream flow of path lists so that collecting it yields mapped file-model results,
 * with the mapping done inside RecentFilesMapCollector.
 */
package com.android.data.filemanager

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecentFilesMapFlow(
    private val upstream: Flow<List<String>>,
    private val filesManager: FilesManagerImpl,
) : Flow<DataResult.Success<List<FileDataModel>>> {

    override suspend fun collect(collector: FlowCollector<DataResult.Success<List<FileDataModel>>>) {
        // Each collect call starts a fresh collection of the upstream flow.
        upstream.collect(
            collector = RecentFilesMapCollector(
                downstream = collector,
                filesManager = filesManager,
            )
        )
    }
}
