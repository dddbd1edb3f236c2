package com.solsatro.msgraphsdk.helpers

import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Create folder in your Onedrive or Sharepoint personal account
 *
 * @param folderName The name of the folder to create
 * @param parentId The folder id to create the new folder
 * @param cloudType The cloud type to get the right drive id
 *
 * @return a MSGraphResult with the result or the error
 *
 * Example:
 * ```
 * //In a coroutine
 *
 *      val result = GraphHelper.createOneDriveSharePointFolder(
 *          folderName = "My new folder",
 *          parentId = null, //Root folder
 *          cloudType = MSGraphCloudsTypes.OneDrive
 *      )
 *
 *      when (result){
 *          is MSGraphResult.Success<String> -> result.data
 *          is MSGraphResult.Error -> result.exception
 *      }
 * ```
 */
suspend
/**
 * Graph SDK calls block the calling thread, so the whole request runs on the IO dispatcher.
 */
fun MSGraphHelpers.createOneDriveSharePointFolderBody(folderName: String, parentId: String?, cloudType: MSGraphCloudsTypes): MSGraphResult<String> = withContext(Dispatchers.IO) {
    try {

        val newFolder = DriveItem()
        newFolder.name = folderName
        // An empty Folder facet is what makes Graph create a folder rather than a plain item.
        newFolder.folder = Folder()
        // On a name clash in the parent, Graph renames the new folder instead of failing; "Docs"
        // may become "Docs 1".
        newFolder.additionalData["@microsoft.graph.conflictBehavior"] = MSGraphHelpers.Companion.CONFLICT_OPTIONS.RENAME.value

        // A null or empty parent id means the drive root
        getDriveRequestBuilder(cloudType)
            .items()
            .byDriveItemId(if (parentId.isNullOrEmpty()) "root" else parentId)
            .children()
            .post(newFolder)

        // The created item returned by post is discarded, so callers get a fixed string, not the
        // new folder id.
        MSGraphResult.Success("Done!")

    } catch (e: Exception) {
        // Graph, network and auth failures all come back as Error; nothing is rethrown.
        MSGraphResult.Error(e)
    }
}
