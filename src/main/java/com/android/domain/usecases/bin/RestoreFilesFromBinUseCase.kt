/*
 * Contract for restoring the given bin entries, returning a flow of Boolean values.
 */
package com.android.domain.usecases.bin

import com.android.common.models.BinFileDataModel
import kotlinx.coroutines.flow.Flow

interface RestoreFilesFromBinUseCase {
    suspend fun execute(filesToRestore: List<BinFileDataModel>): Flow<Boolean>
}
