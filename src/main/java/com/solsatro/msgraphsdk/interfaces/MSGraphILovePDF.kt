/*
 * Declares suspend operations for browsing and changing files and folders in a OneDrive or
 * SharePoint store, plus user, storage and group-site lookups. Most item operations take an
 * MSGraphCloudsTypes value that selects which store the ids belong to. Every operation except the
 * folder download returns its outcome wrapped in MSGraphResult.
 */
package com.solsatro.msgraphsdk.interfaces

import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import com.solsatro.msgraphsdk.models.CloudFile
import com.solsatro.msgraphsdk.models.SharepointDrive
import com.solsatro.msgraphsdk.models.StorageSpace
import com.solsatro.msgraphsdk.models.User
import java.io.File
import java.io.InputStream
import java.io.OutputStream

interface MSGraphILovePDF {
    /**
     * parentId defaults to the empty string rather than null, so a caller that omits it and a
     * caller that passes null can reach the implementation with different values.
     */
    suspend fun listOneDriveSharepointFilesFolder(
        cloudType: MSGraphCloudsTypes, parentId: String? = ""
    ): MSGraphResult<List<CloudFile>>

    /**
     * The upload target parent is nullable, unlike the item ids taken by the other operations.
     */
    suspend fun uploadOneDriveSharepointFile(
        localFile: File,
        remoteParentIdToUpload: String?,
        cloudType: MSGraphCloudsTypes,
        withAutorename: Boolean
    ): MSGraphResult<String>

    /**
     * The content is written to outputStream.
     */
    suspend fun downloadOneDriveSharepointFile(
        outputStream: OutputStream,
        fileId: String,
        cloudType: MSGraphCloudsTypes
    ): MSGraphResult<String>

    suspend fun getItemById(itemId: String, cloudType: MSGraphCloudsTypes): MSGraphResult<CloudFile>
    suspend fun getSharepointDrives(): MSGraphResult<List<SharepointDrive>>
    suspend fun deleteOneDriveSharepointFileOrFolder(
        fileFolderId: String, cloudType: MSGraphCloudsTypes
    ): MSGraphResult<String>

    suspend fun renameOneDriveSharepointFileOrFolder(
        fileFolderId: String,
        newName: String,
        cloudType: MSGraphCloudsTypes
    ): MSGraphResult<CloudFile>

    suspend fun moveOneDriveSharepointFileOrFolder(
        fileFolderId: String,
        destinationParentId: String?,
        cloudType: MSGraphCloudsTypes
    ): MSGraphResult<CloudFile>

    suspend fun getParentIdByItemId(itemId: String, cloudType: MSGraphCloudsTypes): MSGraphResult<String>
    /**
     * Both user lookups can succeed with a null payload, so callers must handle a success that
     * carries no data.
     */
    suspend fun getUserStorageSpace(userId: String): MSGraphResult<StorageSpace?>
    suspend fun getUserDataById(userId: String): MSGraphResult<User?>
    suspend fun createOneDriveSharePointFolder(
        cloudType: MSGraphCloudsTypes,
        folderName: String,
        parentId: String? = ""
    ): MSGraphResult<String>

    suspend fun updateOneDriveSharepointFile(
        localFile: File, fileId: String, cloudType: MSGraphCloudsTypes
    ): MSGraphResult<String>

    /**
     * With no extra arguments this asks for a view link with anonymous scope. Both are plain
     * strings, so nothing here limits which values are accepted.
     */
    suspend fun createOneDriveSharepointSharingLink(
        fileFolderId: String,
        cloudType: MSGraphCloudsTypes,
        linkType: String = "view",
        scope: String = "anonymous"
    ): MSGraphResult<String>

    suspend fun getOneDriveSharepointGroupSiteAvatar(cloudType: MSGraphCloudsTypes): MSGraphResult<InputStream>
    /**
     * This returns Unit, unlike the other operations, so its success or failure is not reported
     * through MSGraphResult.
     */
    suspend fun downloadOneDriveSharepointFolder(
        cloudType: MSGraphCloudsTypes, fileId: String, destPath: String
    )
}
