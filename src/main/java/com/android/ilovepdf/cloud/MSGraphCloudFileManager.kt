/*
 * Performs cloud file operations on OneDrive or SharePoint through the MSGraph helper, and picks
 * the target on every call from whether a SharePoint site provider was supplied. Most public
 * operations wrap their work in suspendSafeResult, turning helper MSGraphResult errors into thrown
 * exceptions that come back as a Result error, while renameFile returns them directly. Downloads,
 * uploads and updates run inside retryIO with times = 50 and maxDelay = 2000. Listings map SDK
 * files through the mapper into one unpaged Page, and createFolder and renameFile call back into
 * getFiles and isRootFileId to build their results.
 */
package com.android.ilovepdf.cloud

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.models.suspendSafeResult
import com.android.data.filemanager.CloudFileManager
import com.android.domain.PathsProvider
import com.android.ilovepdf.cloud.mappers.MsGraphFileToCloudFileMapper
import com.android.ilovepdf.utils.retryIO
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import com.solsatro.msgraphsdk.models.SharepointDrive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A non-null sharePointSiteProvider is the only switch between SharePoint and OneDrive mode;
 * getMSGraphCloudType and every mapper call read it.
 */
class MSGraphCloudFileManager(private val msGraphApi: MSGraphHelpers, private val sharePointSiteProvider: SharePointSiteProvider?, private val mapper: MsGraphFileToCloudFileMapper, private val pathsProvider: PathsProvider) : CloudFileManager {

    override suspend fun getFileById(path: String) = suspendSafeResult {
        when (val result = msGraphApi.getItemById(path, getMSGraphCloudType())) {
            is MSGraphResult.Error -> {
                result.exception.printStackTrace()
                throw Exception(result.exception)
            }
            is MSGraphResult.Success -> {
                val isSharePoint = sharePointSiteProvider != null
                mapper.mapFile(result.data, isSharePoint)
            }
        }
    }

    override suspend fun getFiles(path: String?, nextPage: String?, pageSize: Int?): Result<Page<String, CloudFile>> {
        return suspendSafeResult {
            // A null path becomes "" for the helper, and nextPage and pageSize are never passed
            // on, so the whole folder is listed in one request.
            when (val result = msGraphApi.listOneDriveSharepointFilesFolder(getMSGraphCloudType(), path ?: "")) {
                is MSGraphResult.Error -> {
                    result.exception.printStackTrace()
                    throw Exception(result.exception)
                }
                is MSGraphResult.Success -> {
                    mapMsGraphFiles(result.data)
                }
            }
        }
    }

    override suspend fun downloadFile(fileId: String, name: String?, destPath: String?): Result<String> = suspendSafeResult {
        // Each attempt redoes the whole sequence, so a retry reopens the stream and truncates the
        // file left by the previous attempt.
        retryIO(times = 50, maxDelay = 2000) {
            val path = destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath()
            val dir = File(path)
            if (!dir.exists())
                dir.mkdirs()
            val file = File(dir, name)
            file.createNewFile()
            val fileOutStream = FileOutputStream(file)
            val result = msGraphApi.downloadOneDriveSharepointFile(fileOutStream, fileId, getMSGraphCloudType())
            // The stream is flushed and closed before the result is checked, so the error branch
            // deletes a file that is no longer held open.
            fileOutStream.flush()
            fileOutStream.close()
            when (result) {
                is MSGraphResult.Success -> {
                    file.path
                }
                is MSGraphResult.Error -> {
                    // The partial file is removed so that a failed download leaves nothing behind,
                    // and the IOException ends this attempt.
                    file.delete()
                    result.exception.printStackTrace()
                    throw IOException("Error downloading files")
                }
            }
        }
    }

    override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> {
        // The params have to match the configured cloud, otherwise the cast fails
        if (sharePointSiteProvider != null) updateParams as CloudUpdateParams.SharePoint
        else updateParams as CloudUpdateParams.OneDrive
        val file = File(updateParams.localFilePath)
        return suspendSafeResult {
            retryIO(times = 50, maxDelay = 2000) {
                // Only the upload of the replacement content is retried; the cast check above runs
                // once.
                msGraphApi.updateOneDriveSharepointFile(file, updateParams.fileId, getMSGraphCloudType())
            }
        }
    }


    override suspend fun deleteFile(fileId: String): Result<Unit> = suspendSafeResult {
        msGraphApi.deleteOneDriveSharepointFileOrFolder(fileId, getMSGraphCloudType())
    }

    override suspend fun createFolder(parentId: String?, name: String): Result<CloudFile> = suspendSafeResult {
        // The helper's return value is ignored; the new folder is found by listing the parent
        // again below.
        msGraphApi.createOneDriveSharePointFolder(getMSGraphCloudType(), name, parentId ?: "")

        val page = when (val result = getFiles(parentId, null, 100)) {
            is Result.Error -> throw result.exception
            is Result.Success -> result.data
        }
        // The match is the first folder with exactly this name, so a same-named existing folder
        // may be returned; no match yields a plain Exception that becomes a Result error.
        page.values.firstOrNull { it.isFolder && it.name == name }
                ?: throw Exception()
    }

    override suspend fun uploadFile(parentId: String?, localPath: String, isCopy: Boolean?): Result<Unit> = suspendSafeResult {
        val file = File(localPath)
        retryIO(times = 50, maxDelay = 2000) {
            msGraphApi.uploadOneDriveSharepointFile(file, parentId ?: "", getMSGraphCloudType(), true)
        }
    }

    /**
     * The whole folder comes back as one page with an empty next key and no more pages.
     */
    private fun mapMsGraphFiles(files: List<com.solsatro.msgraphsdk.models.CloudFile>): Page<String, CloudFile> {
        val isSharePoint = sharePointSiteProvider != null
        return Page("", false, files.map {
            mapper.mapFile(it, isSharePoint)
        })
    }

    override suspend fun getFileSites(): Result<List<FileSite>> = suspendSafeResult {
        when (val result = msGraphApi.getSharepointDrives()) {
            is MSGraphResult.Error -> {
                result.exception.printStackTrace()
                throw Exception(result.exception)
            }
            is MSGraphResult.Success -> {
                mapSharePointSites(result.data)
            }
        }
    }

    override suspend fun renameFile(fileId: String, newName: String): Result<CloudFile> {
        // This method does not use suspendSafeResult, so SDK errors come back as Result.Error
        // directly, but exceptions from the mapper or isRootFileId propagate.
        when (val result = msGraphApi.renameOneDriveSharepointFileOrFolder(fileId, newName, getMSGraphCloudType())) {
            is MSGraphResult.Error -> {
                return Result.Error(result.exception)
            }
            is MSGraphResult.Success -> {

                // A file renamed directly under the root gets parentId "", the same empty key
                // getFiles uses for the root, e.g. a parentId equal to the root item's id is
                // reported as "".
                return if (isRootFileId(result.data.parentId)) {
                    Result.Success(mapper.mapFile(result.data, sharePointSiteProvider != null).copy(parentId = ""))
                } else
                    Result.Success(mapper.mapFile(result.data, sharePointSiteProvider != null))
            }
        }
    }

    private fun mapSharePointSites(list: List<SharepointDrive>): List<FileSite> {
        return list.map { sharePointDrive ->
            FileSite(sharePointDrive.id, sharePointDrive.displayName, sharePointDrive.description);
        }
    }

    internal fun getMSGraphCloudType(): MSGraphCloudsTypes {
        return sharePointSiteProvider?.run {
            // getCurrentSite() is read on every call, so a change of site takes effect on the next
            // operation.
            MSGraphCloudsTypes.Sharepoint(getCurrentSite())
        } ?: MSGraphCloudsTypes.OneDrive
    }

    override suspend fun downloadFolder(fileId: String, name: String, destPath: String?): Result<String> {
        // A second lambda is passed that yields Result.Error(Exception()).
        return suspendSafeResult({
            retryIO(times = 50, maxDelay = 2000) {
                val dir = File(destPath ?: pathsProvider.getDownloadCloudFilesDirectoryPath())
                if (!dir.exists())
                    dir.mkdirs()
                val file = File(dir, "$name.zip")
                val zipPath = file.path
                // The helper writes the folder as a zip at dir/name.zip, and that path is the
                // result, e.g. name "Docs" gives ".../Docs.zip".
                msGraphApi.downloadOneDriveSharepointFolder(cloudType = getMSGraphCloudType(), fileId, zipPath)
                file.path
            }
        }) {
            Result.Error(Exception())
        }
    }

    /**
     * "root" counts as root without a request; otherwise the item fetched with an empty id is
     * taken as the root and its id is compared, and a failed lookup counts as not root.
     */
    private suspend fun isRootFileId(id: String?): Boolean {
        if (id == "root") return true
        return when (val result = msGraphApi.getItemById("", getMSGraphCloudType())) {
            is MSGraphResult.Error -> false
            is MSGraphResult.Success -> result.data.id == id
        }
    }
}
