/*
 * Declares the contract for building the files landing sections, either as one list or as a flow.
 */
package com.android.domain.usecases.files

import com.android.domain.models.Section
import kotlinx.coroutines.flow.Flow

interface GetFilesLandingUseCase {
    suspend fun executeWithFlow(addCloudStorage: Boolean? = true, addBinStorage: Boolean? = true): Flow<List<Section>>

    suspend fun execute(addCloudStorage: Boolean? = true, addBinStorage: Boolean? = true): List<Section>
}
