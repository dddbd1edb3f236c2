/*
 * Contract for deleting cloud files in bulk, returning the failures keyed by file id.
 */
package com.android.domain.usecases.cloud

interface DeleteCloudFileUseCase {
    data class Params(
        val fileId: String,
        val localPath: String?
    )
    suspend fun execute(params: List<Params>): Map<String, Exception>
}
