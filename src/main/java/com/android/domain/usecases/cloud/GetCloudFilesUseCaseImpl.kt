/*
 * Fetches one page of cloud files from the repository, adds local-copy data from the local cloud
 * manager, then sorts the page. execute reads the local info list first, then requests the page.
 * On success, mapFiles looks up each file's local entry to set local availability and upload
 * status, and orderList sorts the mapped list. Repository errors are returned unchanged, and the
 * paging fields pass through untouched.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudFile
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.utils.OrderCriteria
import com.android.domain.CloudFileRepository
import com.android.domain.LocalCloudManager
import com.android.domain.models.DomainCloudFile
import com.android.domain.models.LocalCloudFileParams
import com.android.domain.models.UploadStatus
import java.util.Locale

class GetCloudFilesUseCaseImpl(
    private val cloudFileRepository: CloudFileRepository,
    private val localCloudManager: LocalCloudManager
) : GetCloudFilesUseCase {

    /**
     * Sorting applies only within the returned page, so the order across pages is whatever the
     * repository yields.
     */
    override suspend fun execute(
        parentId: String?,
        orderCriteria: OrderCriteria,
        nextPage: String?,
        pageSize: Int?
    ): Result<Page<String, DomainCloudFile>> {
        // Local info is read before the remote call, even when that call then fails.
        val localFilesInfo = localCloudManager.getLocalCloudInfo()
        return when (val cloudFilesResult = cloudFileRepository.getFiles(parentId, nextPage, pageSize)) {
            is Result.Success -> {
                Result.Success(
                    Page(
                        nextPage = cloudFilesResult.data.nextPage,
                        hasMore = cloudFilesResult.data.hasMore,
                        values = getMappedFiles(
                            files = cloudFilesResult.data.values,
                            localFilesInfo = localFilesInfo,
                            orderCriteria = orderCriteria
                        )
                    )
                )
            }
            is Result.Error -> cloudFilesResult
        }
    }

    private fun getMappedFiles(
        files: List<CloudFile>,
        localFilesInfo: List<LocalCloudFileParams>,
        orderCriteria: OrderCriteria
    ): List<DomainCloudFile> {
        val mappedList = mapFiles(files, localFilesInfo)
        return orderList(mappedList, orderCriteria)
    }

    private fun orderList(
        list: List<DomainCloudFile>,
        orderCriteria: OrderCriteria
    ): List<DomainCloudFile> {
        // Any criteria not listed here falls back to the default order.
        return when (orderCriteria) {
            is OrderCriteria.DefaultOrder -> defaultOrder(list)
            is OrderCriteria.OrderByDate -> orderByDate(list)
            is OrderCriteria.OrderByName -> orderByName(list)
            is OrderCriteria.OrderByNameZA -> orderByNameZA(list)
            is OrderCriteria.OrderByNewest -> orderByNewest(list)
            else -> defaultOrder(list)
        }
    }

    private fun mapFiles(
        files: List<CloudFile>,
        localFilesInfo: List<LocalCloudFileParams>
    ): MutableList<DomainCloudFile> {
        val result: MutableList<DomainCloudFile> =
            ArrayList(files.size)
        for (cloudFile in files) {
            // Each file does a linear search of localFilesInfo, so cost grows with files times
            // local entries.
            val localInfo = getLocalInfo(cloudFile, localFilesInfo)
            val isLocal = getLocalPathInfo(cloudFile, localInfo)
            // Files without a local entry are reported as UPLOADED. Otherwise the stored status is
            // kept.
            val uploadStatus = localInfo?.uploadStatus ?: UploadStatus.UPLOADED
            result.add(
                DomainCloudFile(
                    id = cloudFile.id,
                    type = cloudFile.type,
                    isFolder = cloudFile.isFolder,
                    name = cloudFile.name,
                    size = cloudFile.size,
                    thumbnail = cloudFile.thumbnail,
                    creationTime = cloudFile.creationTime,
                    extension = cloudFile.extension,
                    uploadStatus = uploadStatus,
                    lastModification = cloudFile.lastModificationTime,
                    isInLocalStorage = isLocal.first,
                    localPath = isLocal.second,
                    ownerId = cloudFile.ownerId,
                    revision = cloudFile.revision,
                    isSharedWithMe = cloudFile.isSharedWithMe,
                    parentId = cloudFile.parentId,
                    siteId = cloudFile.siteId
                )
            )
        }
        return result
    }

    /**
     * Returns (isInLocalStorage, localPath). A local copy counts only when an entry exists and the
     * cloud modification time is not newer than the local one. For example, cloud 100 and local
     * 150 give (true, path), while cloud 200 and local 150 give (false, null).
     */
    private fun getLocalPathInfo(
        cloudFile: CloudFile,
        localInfo: LocalCloudFileParams?
    ): Pair<Boolean, String?> {
        // isLocal is true when the local copy is missing or stale, which is why it is negated
        // below. When an entry exists and lastModificationTime is null, this throws
        // NullPointerException.
        val isLocal = localInfo == null ||
                cloudFile.lastModificationTime!! > localInfo.modificationTime
        return Pair(!isLocal, if (isLocal) null else localInfo?.path)
    }

    private fun getLocalInfo(
        cloudFile: CloudFile,
        localInfo: List<LocalCloudFileParams>
    ): LocalCloudFileParams? {
        // When several entries share an id the first wins, and no match yields null.
        return localInfo.firstOrNull { it.id == cloudFile.id }
    }

    /**
     * Every ordering here puts folders first, since compareByDescending sorts true above false.
     * Names compare by their uppercase form in the default locale, so case is ignored.
     */
    private fun orderByName(list: List<DomainCloudFile>): List<DomainCloudFile> {
        return list.sortedWith(
            compareByDescending<DomainCloudFile> { it.isFolder }
                .thenBy { it.name.uppercase(Locale.getDefault()) })
    }

    /**
     * Same folder-first grouping, then names Z to A, ignoring case.
     */
    private fun orderByNameZA(list: List<DomainCloudFile>): List<DomainCloudFile> {
        return list.sortedWith(
            compareByDescending<DomainCloudFile> { it.isFolder }
                .thenByDescending { it.name.uppercase(Locale.getDefault()) })
    }

    /**
     * Oldest creationTime first, within folders and within files.
     */
    private fun orderByDate(list: List<DomainCloudFile>): List<DomainCloudFile> {
        return list.sortedWith(
            compareByDescending<DomainCloudFile> { it.isFolder }
                .thenBy { it.creationTime })
    }

    /**
     * Newest creationTime first within each group.
     */
    private fun orderByNewest(list: List<DomainCloudFile>): List<DomainCloudFile> {
        return list.sortedWith(
            compareByDescending<DomainCloudFile> { it.isFolder }
                .thenByDescending { it.creationTime })
    }

    /**
     * Same comparator as orderByName: folders first, then names A to Z, ignoring case.
     */
    private fun defaultOrder(list: List<DomainCloudFile>): List<DomainCloudFile> {
        return list.sortedWith(
            compareByDescending<DomainCloudFile> { it.isFolder }
                .thenBy { it.name.uppercase(Locale.getDefault()) })
    }
}
