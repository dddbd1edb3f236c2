package com.solsatro.msgraphsdk.helpers

import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileNotFoundException

/**
 * Update OneDrive or Sharepoint file
 *
 * @param localFile The local file whose content is uploaded
 * @param cloudType The cloud type to get the right drive id
 * @param fileId The file id to update
 *
 * @return a MSGraphResult with the result or the error
 *
 * Example:
 * ```
 * //In a coroutine
 *
 *      val result = GraphHelper.updateOneDriveSharepointFile(
 *          localFile = localFile,
 *          cloudType = MSGraphCloudsTypes.OneDrive,
 *          fileId = "12345"
 *      )
 *
 *      when (result){
 *          is MSGraphResult.Success<String> -> result.data
 *          is MSGraphResult.Error -> result.exception
 *      }
 * ```
 */
suspend fun MSGraphHelpers.updateOneDriveSharepointFileBody(
    localFile: File,
    cloudType: MSGraphCloudsTypes,
    fileId: String
): MSGraphResult<String> = withContext(Dispatchers.IO) {
    try {

        // A missing file fails here, before any request is sent, with its path in the message.
        if (!localFile.exists()) throw FileNotFoundException("El archivo local no existe: ${localFile.path}")

        // use closes the local stream whether put succeeds or throws. The content PUT replaces the
        // whole file content of the existing item.
        localFile.inputStream().use { stream ->
            getDriveRequestBuilder(cloudType)
                .items()
                .byDriveItemId(fileId)
                .content()
                .put(stream)
        }

        // Fixed string only; the updated item returned by put is not passed on.
        MSGraphResult.Success("Done!")

    } catch (e: Exception) {
        MSGraphResult.Error(e)
    }


}
