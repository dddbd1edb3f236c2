/*
 * Wraps the Microsoft Graph SDK client for OneDrive and SharePoint group drives. It reads items
 * and their parents, lists folders, uploads, downloads, deletes, renames, moves, shares and zips
 * folders, and also looks up users, quotas and group memberships. Most public suspend methods
 * switch to Dispatchers.IO, make blocking Graph calls and return MSGraphResult.Success or
 * MSGraphResult.Error instead of throwing; the folder zip download is the exception and lets
 * errors escape. Drive operations first resolve the drive id with a fresh Graph call and then
 * build requests on drives/{id}. Items become CloudFile through MSGraphFileToCloudFileMapper,
 * together with the signed-in user's id and a site id.
 */
package com.solsatro.msgraphsdk.helpers

import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import com.solsatro.msgraphsdk.common.SuperClassAuthenticationProvider
import com.solsatro.msgraphsdk.interfaces.MSGraphILovePDF
import com.solsatro.msgraphsdk.mappers.MSGraphFileToCloudFileMapper
import com.solsatro.msgraphsdk.mappers.MSGraphSharepointMapper
import com.solsatro.msgraphsdk.mappers.MSGraphUserMapper
import com.solsatro.msgraphsdk.models.CloudFile
import com.solsatro.msgraphsdk.models.SharepointDrive
import com.solsatro.msgraphsdk.models.StorageSpace
import com.microsoft.graph.core.models.IProgressCallback
import com.microsoft.graph.core.tasks.LargeFileUploadTask
import com.microsoft.graph.drives.item.DriveItemRequestBuilder
import com.microsoft.graph.drives.item.items.item.content.ContentRequestBuilder
import com.microsoft.graph.drives.item.items.item.createlink.CreateLinkPostRequestBody
import com.microsoft.graph.drives.item.items.item.createuploadsession.CreateUploadSessionPostRequestBody
import com.microsoft.graph.drives.item.items.item.createuploadsession.CreateUploadSessionRequestBuilder
import com.microsoft.graph.drives.item.items.item.children.ChildrenRequestBuilder
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.DriveItemCollectionResponse
import com.microsoft.graph.models.DriveItemUploadableProperties
import com.microsoft.graph.models.EntityType
import com.microsoft.graph.models.ItemReference
import com.microsoft.graph.models.SearchQuery
import com.microsoft.graph.models.SearchRequest
import com.microsoft.graph.search.query.QueryPostRequestBody
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.ApiException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one GraphServiceClient built from authHelpers, plus the mappers and the Gson instance that
 * every operation in the class shares.
 */
class MSGraphHelpers(authHelpers: AuthenticationHelpers) :
    MSGraphILovePDF {

    companion object {
        /**
         * Graph accepts this alias wherever an item id is expected. The code also uses it as the
         * parent path segment and as the fallback when the real root id comes back null.
         */
        private const val ROOT_PARENT_ID = "root"
        private const val TAG = "MSGraphSDKLog"

        /** Expand used when loading drive items so they come with thumbnails. */
        private const val THUMBNAILS_EXPAND = "thumbnails"
        /** Business OneDrive: Graph search page size. */
        private const val SEARCH_PAGE_SIZE = 200
        /** [driveType] value where [listBusinessSharedItems] applies. */
        private const val BUSINESS_DRIVE_TYPE = "business"

        /**
         * Key under which the upload-session item carries its conflict behavior in additionalData.
         */
        private const val CONFLICT_BEHAVIOR = "@microsoft.graph.conflictBehavior"
        /**
         * 250 * 1024 * 1024 = 262,144,000 bytes. Files of that size or smaller go up in a single
         * PUT; larger files use an upload session.
         */
        private const val SIMPLE_UPLOAD_MAX_BYTES = 250L * 1024L * 1024L

        /**
         * Builds a new MSGraphHelpers on every call. Nothing is cached, so each instance has its
         * own GraphServiceClient.
         */
        fun getInstance(authHelpers: AuthenticationHelpers): MSGraphHelpers {
            return MSGraphHelpers(authHelpers)
        }

        /**
         * The string in value is sent to Graph as the conflict behavior, both in the
         * upload-session body and in the query of the simple-upload URL.
         */
        internal enum class CONFLICT_OPTIONS(val value: String) {
            FAIL("fail"),
            REPLACE("replace"),
            RENAME("rename")
        }

        /**
         * Comma-separated $select field lists for user and drive-item requests.
         */
        const val USER_SELECT_DATA = "id,displayName,mail,userPrincipalName"
        const val DRIVE_ITEM_SELECT_DATA = "name,id, size"
    }

    /**
     * The base URL is overwritten with authHelpers.graphBaseUrl. SDK requests and the hand-built
     * upload URLs below therefore both target the same endpoint.
     */
    internal val mClient = GraphServiceClient(SuperClassAuthenticationProvider(authHelpers)).apply { requestAdapter.baseUrl = authHelpers.graphBaseUrl }
    private val mapper = MSGraphFileToCloudFileMapper()
    private val mapperSharepointDrives = MSGraphSharepointMapper()
    private val mapperUser = MSGraphUserMapper()
    private val gson = Gson()

    /**
     * Makes one Graph call on every invocation: /me/drive for OneDrive, or the group's drive for
     * SharePoint. A null id is turned into IllegalStateException, and the callers map that to
     * MSGraphResult.Error.
     */
    private fun getDriveId(cloudType: MSGraphCloudsTypes): String {

        when (cloudType) {
            is MSGraphCloudsTypes.OneDrive -> {
                return mClient.me().drive().get()?.id ?: throw IllegalStateException("OneDrive id is null")
            }
            is MSGraphCloudsTypes.Sharepoint -> {
                val groupsRequestBuilder = mClient.groups().byGroupId(cloudType.groupId)
                return groupsRequestBuilder.drive().get()?.id ?: throw IllegalStateException("SharePoint drive id is null")
            }
        }
    }

    /**
     * Each call resolves the drive id again, so every operation costs one extra drive lookup.
     */
    internal fun getDriveRequestBuilder(cloudType: MSGraphCloudsTypes): DriveItemRequestBuilder {
        return mClient.drives().byDriveId(getDriveId(cloudType))
    }

    /**
     * Fetches the drive's root item, which callers use to learn the real root id and compare it
     * against ids they receive.
     */
    private fun getRootDriveItem(cloudType: MSGraphCloudsTypes): DriveItem {
        return getDriveRequestBuilder(cloudType).root().get() ?: throw IllegalStateException("Root drive item is null")
    }

    /**
     * Expands thumbnails so the mapped CloudFile can carry them. A null response becomes
     * IllegalStateException, naming the id.
     */
    private fun getDriveItemByIdInternal(itemId: String, cloudType: MSGraphCloudsTypes): DriveItem {
        return getDriveRequestBuilder(cloudType)
            .items()
            .byDriveItemId(itemId)
            .get { rq ->
                rq.queryParameters?.expand = arrayOf(THUMBNAILS_EXPAND)
            } ?: throw IllegalStateException("DriveItem not found for id=$itemId")
    }

    /**
     * Null, "", "  ", "root" and the drive's actual root id all count as the root. Any other id is
     * looked up as a normal item.
     */
    private fun isRootRequest(itemId: String?, rootId: String): Boolean {
        return itemId.isNullOrBlank() || itemId == ROOT_PARENT_ID || itemId == rootId
    }

    /**
     * If neither the remote item nor the item itself has a parent reference id, rootId is
     * returned, so the caller always gets a non-null parent.
     */
    private fun resolveEffectiveParentId(item: DriveItem, rootId: String): String {
        // Shared items are shortcuts: prefer the parent of the underlying remote item.
        return item.remoteItem?.parentReference?.id ?: item.parentReference?.id ?: rootId
    }

    /**
     * Returns an empty string for OneDrive and the group id for SharePoint. The mapper receives
     * this value as the site id.
     */
    private fun getSiteId(cloudType: MSGraphCloudsTypes): String {
        return when (cloudType) {
            is MSGraphCloudsTypes.OneDrive -> ""
            is MSGraphCloudsTypes.Sharepoint -> cloudType.groupId
        }
    }

    /**
     * Readable drive description, used only in log messages.
     */
    private fun cloudTypeLabel(cloudType: MSGraphCloudsTypes): String {
        return when (cloudType) {
            is MSGraphCloudsTypes.OneDrive -> "OneDrive"
            is MSGraphCloudsTypes.Sharepoint -> "SharePoint(groupId=${cloudType.groupId})"
        }
    }

    /**
     * Uri.encode percent-encodes every character except unreserved ones and the extra '!'. A '!'
     * in a drive id therefore stays literal, while a space in a file name becomes %20.
     */
    private fun encodeDrivePathSegment(value: String): String {
        return Uri.encode(value, "!")
    }

    private fun buildCreateUploadSessionUrl(
        driveId: String,
        remoteParentIdToUpload: String?,
        fileName: String,
    ): String {
        return buildDriveItemPathUrl(driveId, remoteParentIdToUpload, fileName, "createUploadSession")
    }

    /**
     * With withAutorename the rename conflict behavior is appended as a query parameter. Without
     * it the URL carries no conflict behavior at all.
     */
    private fun buildUploadContentUrl(
        driveId: String,
        remoteParentIdToUpload: String?,
        fileName: String,
        withAutorename: Boolean,
    ): String {
        val contentUrl = buildDriveItemPathUrl(driveId, remoteParentIdToUpload, fileName, "content")
        return if (withAutorename) {
            "$contentUrl?@microsoft.graph.conflictBehavior=${CONFLICT_OPTIONS.RENAME.value}"
        } else {
            contentUrl
        }
    }

    /**
     * Builds a path-addressed URL relative to a parent item. Example: driveId "d1", parent null,
     * fileName "a b.pdf", terminalSegment "content" gives
     * <base>/drives/d1/items/root:/a%20b.pdf:/content.
     */
    private fun buildDriveItemPathUrl(
        driveId: String,
        remoteParentIdToUpload: String?,
        fileName: String,
        terminalSegment: String,
    ): String {
        // Trimming the trailing slash prevents a double slash before "/drives/".
        val baseUrl = mClient.requestAdapter.baseUrl.trimEnd('/')
        val safeDriveId = encodeDrivePathSegment(driveId)
        // A null or blank parent means the file goes into the drive root.
        val parentPathSegment = if (remoteParentIdToUpload.isNullOrBlank()) {
            ROOT_PARENT_ID
        } else {
            remoteParentIdToUpload
        }
        return buildString {
            append(baseUrl)
            append("/drives/")
            append(safeDriveId)
            append("/items/")
            append(encodeDrivePathSegment(parentPathSegment))
            // The ":/name:/" form addresses a child by name under the parent, so the target does
            // not need an item id of its own.
            append(":/")
            append(encodeDrivePathSegment(fileName))
            append(":/")
            append(terminalSegment)
        }
    }

    /**
     * Walks the cause chain until it reaches null. Example: an ApiException caused by an
     * IOException renders as "ApiException(msg) -> IOException(msg)".
     */
    private fun describeChain(throwable: Throwable?): String {
        val chain = mutableListOf<String>()
        var current = throwable
        while (current != null) {
            chain += "${current.javaClass.simpleName}(${current.message})"
            current = current.cause
        }
        return chain.joinToString(" -> ")
    }

    /**
     * Adds status and headers only when the throwable is a Kiota ApiException. A status of 0 or
     * less and blank headers are omitted.
     */
    private fun logGraphFailure(operation: String, throwable: Throwable) {
        val apiException = throwable as? ApiException
        val statusCode = apiException?.responseStatusCode?.takeIf { it > 0 }
        val headers = apiException?.responseHeaders?.toString()?.takeIf { it.isNotBlank() }
        val statusText = statusCode?.let { " status=$it" }.orEmpty()
        val headersText = headers?.let { " headers=$it" }.orEmpty()
        Log.e(TAG, "$operation failed$statusText$headersText chain=${describeChain(throwable)}", throwable)
    }

    /**
     * Sends the whole file as the body of one PUT to the path-addressed content URL. The file
     * stream is closed by use, whether put returns or throws.
     */
    private fun uploadSmallFile(
        localFile: File,
        driveId: String,
        remoteParentIdToUpload: String?,
        withAutorename: Boolean,
    ) {
        val fileName = localFile.name
        val contentUrl = buildUploadContentUrl(driveId, remoteParentIdToUpload, fileName, withAutorename)
        Log.d(TAG, "Uploading file directly for file=${localFile.name} url=$contentUrl")
        localFile.inputStream().use { stream ->
            ContentRequestBuilder(contentUrl, mClient.requestAdapter).put(stream)
        }
    }

    /**
     * Costs one root lookup. It rejects blank ids, "root" and the real root id with
     * IllegalArgumentException, so delete, rename, move and share can never act on the drive root.
     */
    private fun requireMutableItemId(fileFolderId: String, cloudType: MSGraphCloudsTypes): String {
        val rootId = getRootDriveItem(cloudType).id ?: ROOT_PARENT_ID
        return if (fileFolderId.isBlank() || fileFolderId == ROOT_PARENT_ID || fileFolderId == rootId) {
            throw IllegalArgumentException("fileFolderId cannot be blank or root")
        } else {
            fileFolderId
        }
    }

    /**
     * Makes one /me call per mapped item, so mapping a single item costs an extra round trip.
     */
    private fun mapDriveItem(driveItem: DriveItem, cloudType: MSGraphCloudsTypes): CloudFile {
        val cloudId = mClient.me().get()?.id ?: throw IllegalStateException("Current account id is null")
        return mapper.mapToCloudFile(driveItem, cloudId, getSiteId(cloudType))
    }

    /**
     * "\$value" yields the literal path segment $value. A null or blank userId selects the
     * signed-in user's photo.
     */
    private fun getGraphAvatarUrl(userId: String? = null): String {
        return if (userId.isNullOrBlank()) {
            "${mClient.requestAdapter.baseUrl}/me/photo/\$value"
        } else {
            "${mClient.requestAdapter.baseUrl}/users/$userId/photo/\$value"
        }
    }

    //Item Operations
    override suspend fun getItemById(itemId: String, cloudType: MSGraphCloudsTypes): MSGraphResult<CloudFile> = withContext(Dispatchers.IO) {
        // The root is always fetched, even for a non-root id, because it is needed to recognise
        // the real root id. A non-root request therefore makes a drive lookup and a root fetch,
        // then the item fetch, then /me.
        try {
            val rootDriveItem = getRootDriveItem(cloudType)
            val rootDriveItemId = rootDriveItem.id ?: ROOT_PARENT_ID
            val driveItem = if (isRootRequest(itemId, rootDriveItemId)) {
                rootDriveItem
            } else {
                getDriveItemByIdInternal(itemId, cloudType)
            }
            return@withContext MSGraphResult.Success(mapDriveItem(driveItem, cloudType))
        } catch (e: Exception){
            return@withContext MSGraphResult.Error(e)
        }
    }

    /**
     * The root counts as its own parent: a root request returns the root's own id, not an error.
     */
    override suspend fun getParentIdByItemId(
        itemId: String,
        cloudType: MSGraphCloudsTypes,
    ): MSGraphResult<String> = withContext(Dispatchers.IO) {
        try {
            val rootDriveItem = getRootDriveItem(cloudType)
            val rootDriveItemId = rootDriveItem.id ?: ROOT_PARENT_ID
            if (isRootRequest(itemId, rootDriveItemId)) {
                return@withContext MSGraphResult.Success(rootDriveItemId)
            }

            // Fetched with thumbnails expanded, although only its parent references are read here.
            val driveItem = getDriveItemByIdInternal(itemId, cloudType)
            return@withContext MSGraphResult.Success(resolveEffectiveParentId(driveItem, rootDriveItemId))
        } catch (e: Exception) {
            return@withContext MSGraphResult.Error(e)
        }
    }

    ////// USERS
    override suspend fun getUserDataById(userId: String): MSGraphResult<com.solsatro.msgraphsdk.models.User> = withContext(Dispatchers.IO) {
        try {
            val userData = mClient.users().byUserId(userId).get() ?: throw IllegalStateException("User not found")
            // The drive type comes from the signed-in user's drive, not from the drive of userId.
            val currentDriveType = mClient.me().drive().get()?.driveType
            return@withContext MSGraphResult.Success(mapperUser.mapMSGraphToUser(userData, getGraphAvatarUrl(userId), currentDriveType))

        } catch (e: Exception){
            return@withContext MSGraphResult.Error(e)
        }
    }

    ///// STORAGE
    override suspend fun getUserStorageSpace(userId: String): MSGraphResult<StorageSpace> = withContext(Dispatchers.IO) {
        try {
            // used and total arrive as Long values. If either is missing, the !! fails inside the
            // try and the caller gets MSGraphResult.Error.
            val storageSpace = mClient.users().byUserId(userId).drive().get()?.quota?.let {
                val storageUsed = it.used?.toDouble()
                val storageTotal = it.total?.toDouble()
                StorageSpace(storageUsed!!.toLong(), storageTotal!!.toLong())
            } ?: throw IllegalStateException("Drive quota is null")

            return@withContext MSGraphResult.Success(storageSpace)
        } catch (e: Exception){
            return@withContext MSGraphResult.Error(e)
        }
    }

    ///// LIST
    override suspend fun listOneDriveSharepointFilesFolder(
        cloudType: MSGraphCloudsTypes,
        parentId: String?,
    ): MSGraphResult<List<CloudFile>> = withContext(Dispatchers.IO) {
        try {
            val driveReq = getDriveRequestBuilder(cloudType)
            // Unlike isRootRequest, this check treats only null, blank or "root" as the root. A
            // caller passing the real root id lists the same children but gets no shared items
            // merged in.
            val isRootRequest = parentId.isNullOrBlank() || parentId == ROOT_PARENT_ID
            val resolvedParentId = if (isRootRequest) {
                driveReq.root().get()?.id ?: throw IllegalStateException("Root drive item id is null")
            } else {
                parentId!!
            }

            // The children of the resolved folder are read; for the root this uses the real id
            // fetched above.
            val children = driveReq.items().byDriveItemId(resolvedParentId).children()
            // The folder is shown as one page, so every page is read.
            val graphFilesList = allPages(children, children.get { rq ->
                rq.queryParameters?.expand = arrayOf(THUMBNAILS_EXPAND)
            })

            val combined = mutableListOf<DriveItem>().apply { addAll(graphFilesList) }
            val sharedKeys = mutableSetOf<String>()
            // Shared items from other drives are merged only into the root listing of a OneDrive,
            // and only when the drive type is "business".
            if (isRootRequest && cloudType is MSGraphCloudsTypes.OneDrive) {
                val drive = driveReq.get()
                val isBusiness = drive?.driveType.equals(BUSINESS_DRIVE_TYPE, ignoreCase = true)
                if (isBusiness) {
                    // A failure while collecting shared items is logged and dropped, so the normal
                    // folder listing is still returned.
                    try {
                        val currentUser = mClient.me().get() ?: throw IllegalStateException("Current account unavailable")
                        // Falls back to mail when the user principal name is absent. The chosen
                        // value goes into the search query as a quoted phrase.
                        val upn = currentUser.userPrincipalName
                            ?: currentUser.mail
                            ?: throw IllegalStateException("Current account has no user principal name")
                        val sharedItems = listBusinessSharedItems(upn, drive?.id)
                        // Keys are recorded before merging so that mapOneDriveFiles can mark these
                        // items as shared.
                        sharedItems.forEach { sharedKeys.add(driveItemIdentity(it)) }
                        combined.addAll(sharedItems)
                    } catch (e: Exception) {
                        logGraphFailure("listBusinessSharedItems", e)
                    }
                } else {
                    Log.i(TAG, "Personal OneDrive: shared items are available only when added as shortcuts to My files")
                }
            }

            // distinctBy keeps the first occurrence, so a folder child that matches a search hit
            // wins over the hit. Because the key is in sharedKeys, the child is still flagged as
            // shared.
            val deduped = combined.distinctBy { driveItemIdentity(it) }
            return@withContext MSGraphResult.Success(mapOneDriveFiles(deduped, getSiteId(cloudType), sharedKeys))
        } catch (e: Exception) {
            logGraphFailure(
                "listOneDriveSharepointFilesFolder cloud=${cloudTypeLabel(cloudType)} parentId=$parentId",
                e
            )
            return@withContext MSGraphResult.Error(e)
        }
    }

    /** Searches, page by page, for items shared with the given user that live on other drives. */
    private fun listBusinessSharedItems(
        currentUserUserPrincipalName: String,
        currentDriveId: String?,
    ): List<DriveItem> {
        // Example: a principal name containing a quote, a"b, becomes
        // SharedWithUsersOWSUser:"a\"b".
        val query = "SharedWithUsersOWSUser:\"${escapeKqlPhrase(currentUserUserPrincipalName)}\""
        val driveItems = mutableListOf<DriveItem>()
        // Offset of the current page: 0, then 200, then 400, and so on, advanced by
        // SEARCH_PAGE_SIZE.
        var from = 0
        do {
            val searchRequest = SearchRequest().apply {
                entityTypes = listOf(EntityType.DriveItem)
                this.query = SearchQuery().apply { queryString = query }
                this.from = from
                size = SEARCH_PAGE_SIZE
            }
            val body = QueryPostRequestBody().apply {
                requests = listOf(searchRequest)
            }
            // A null response or a missing hits container ends paging, keeping whatever earlier
            // pages collected.
            val response = mClient.search().query().post(body) ?: break
            val hitsContainer = response.value?.firstOrNull()?.hitsContainers?.firstOrNull() ?: break

            val searchHits = hitsContainer.hits.orEmpty()
            // Keeps only drive-item hits whose source drive is known and differs from the current
            // drive, then reloads each one with thumbnails. Because of this filter, every reload
            // has a drive id.
            val pageItems = searchHits.mapNotNull { it.resource as? DriveItem }
                .filter { item ->
                    val sourceDriveId = item.parentReference?.driveId
                    !sourceDriveId.isNullOrBlank() && sourceDriveId != currentDriveId
                }
                .mapNotNull { loadDriveItemWithThumbnails(it) }
            driveItems.addAll(pageItems)

            // Paging goes on only while Graph reports more results explicitly; null counts as no
            // more.
            val hasMore = hitsContainer.moreResultsAvailable == true
            from += SEARCH_PAGE_SIZE
        } while (hasMore)

        // Results are deduplicated again across pages using the same identity as the folder
        // listing.
        return driveItems.distinctBy { driveItemIdentity(it) }
    }

    /**
     * Reloads a search hit from its own drive with [THUMBNAILS_EXPAND], as in [listOneDriveSharepointFilesFolder].
     * Returns the hit itself when it has no drive id, and null when it has no id or the reload fails.
     */
    private fun loadDriveItemWithThumbnails(searchItem: DriveItem): DriveItem? {
        // Without a drive id the item cannot be addressed on its own drive, so the search hit is
        // returned unchanged.
        val driveId = searchItem.parentReference?.driveId ?: return searchItem
        val itemId = searchItem.id ?: return null
        return try {
            mClient.drives().byDriveId(driveId).items().byDriveItemId(itemId).get { rq ->
                rq.queryParameters?.expand = arrayOf(THUMBNAILS_EXPAND)
            }
        } catch (e: Exception) {
            logGraphFailure("loadBusinessSharedItem driveId=$driveId itemId=$itemId", e)
            null
        }
    }

    /**
     * Example: a shortcut whose remote item has drive "d2" and id "x" gives "d2::x", the same as
     * the target item itself. Missing parts become empty, as in "::x".
     */
    private fun driveItemIdentity(item: DriveItem): String {
        // Prefer the remote item's drive and id over the item's own, so shortcuts match their underlying item.
        val remoteItem = item.remoteItem
        val driveId = remoteItem?.parentReference?.driveId
            ?: item.parentReference?.driveId.orEmpty()
        val itemId = remoteItem?.id ?: item.id.orEmpty()
        return "$driveId::$itemId"
    }

    /**
     * Backslashes are escaped before quotes. Otherwise the backslash added in front of each quote
     * would be doubled again.
     */
    private fun escapeKqlPhrase(value: String): String {
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
    }

    private fun mapOneDriveFiles(
        graphFilesList: List<DriveItem>,
        siteId: String,
        sharedItemKeys: Set<String> = emptySet(),
    ): List<CloudFile> {
        // One /me call serves the whole list, unlike mapDriveItem, which calls /me once per item.
        val currentUser = mClient.me().get() ?: throw IllegalStateException("Current account unavailable")
        return graphFilesList.map { item ->
            mapper.mapToCloudFile(
                item,
                currentUser.id,
                siteId,
                forceShared = driveItemIdentity(item) in sharedItemKeys,
            )
        }
    }

    ///////// UPLOAD
    override suspend fun uploadOneDriveSharepointFile(
        localFile: File,
        remoteParentIdToUpload: String?,
        cloudType: MSGraphCloudsTypes,
        withAutorename: Boolean,
    ): MSGraphResult<String> = withContext(Dispatchers.IO) {
        try {
            val driveId = getDriveId(cloudType)
            // File.length() also returns 0 for a file that does not exist, so a missing file is
            // rejected here too.
            val fileSize = localFile.length()
            if (fileSize <= 0L) {
                throw IllegalStateException("Local upload file is empty: ${localFile.absolutePath}")
            }
            Log.d(
                TAG,
                "Starting upload cloud=${cloudTypeLabel(cloudType)} driveId=$driveId parentId=$remoteParentIdToUpload file=${localFile.absolutePath} size=$fileSize"
            )

            // Files up to SIMPLE_UPLOAD_MAX_BYTES use a simple PUT to `.../content`; larger ones use an upload session.
            if (fileSize <= SIMPLE_UPLOAD_MAX_BYTES) {
                uploadSmallFile(localFile, driveId, remoteParentIdToUpload, withAutorename)
                Log.d(TAG, "Small upload finished successfully file=${localFile.name}")
                return@withContext MSGraphResult.Success("Done!")
            }

            // Receives the byte counts from the upload task and only logs them.
            val progress = IProgressCallback { current, max ->
                val status = String.format("Uploaded %d bytes of %d total bytes", current, max)
                Log.i(TAG, status)
            }

            val uploadProps = DriveItemUploadableProperties().apply {
                if (withAutorename) {
                    // Only the rename behavior is ever set; without withAutorename the session
                    // carries no conflict behavior.
                    additionalData.put(
                        CONFLICT_BEHAVIOR,
                        CONFLICT_OPTIONS.RENAME.value
                    )
                }
            }

            val uploadSessionBody = CreateUploadSessionPostRequestBody().apply {
                // The name must be set because the session body describes the item that will be
                // created under the path-addressed URL.
                item = uploadProps.apply { name = localFile.name }
            }

            val createUploadSessionUrl = buildCreateUploadSessionUrl(driveId, remoteParentIdToUpload, localFile.name)
            Log.d(TAG, "Creating upload session for file=${localFile.name} url=$createUploadSessionUrl")
            // The session is created on a hand-built path URL under the given parent, not through
            // the SDK's item builders.
            val createUploadRequest = CreateUploadSessionRequestBuilder(createUploadSessionUrl, mClient.requestAdapter)
            // This request information is built only so its URI can be logged. The post below
            // builds its own request.
            val createUploadInfo = createUploadRequest.toPostRequestInformation(uploadSessionBody)
            Log.d(TAG, "CreateUploadSession requestUri=${createUploadInfo.uri}")
            val uploadSession = createUploadRequest.post(uploadSessionBody)
                ?: throw IllegalStateException("Upload session is null")
            val expirationDateTime = uploadSession.expirationDateTime
            val nextExpectedRanges = uploadSession.nextExpectedRanges
            Log.d(TAG, "Upload session created expiration=$expirationDateTime nextExpectedRanges=$nextExpectedRanges")

            // use closes the file stream once upload returns or throws. The task reads fileSize
            // bytes from it in slices.
            val uploadResult = localFile.inputStream().use { fileStream ->
                val uploadTask = LargeFileUploadTask(
                    mClient.requestAdapter,
                    uploadSession,
                    fileStream,
                    fileSize
                ) { parseNode -> DriveItem.createFromDiscriminatorValue(parseNode) }

                Log.d(TAG, "Uploading file slices for ${localFile.name}")
                // Blocks until every slice has been sent or the task gives up.
                uploadTask.upload(3, progress)
            }

            // A result that is not successful is thrown, so the catch below logs it and returns it
            // like any other failure.
            if (uploadResult.isUploadSuccessful) {
                Log.d(TAG, "Upload finished successfully file=${localFile.name}")
                return@withContext MSGraphResult.Success("Done!")
            } else {
                throw IllegalStateException("Upload failed")
            }
        } catch (e: Exception){
            logGraphFailure("uploadOneDriveSharepointFile", e)
            return@withContext MSGraphResult.Error(e)
        }
    }


    override suspend fun updateOneDriveSharepointFile(
        localFile: File,
        fileId: String,
        cloudType: MSGraphCloudsTypes
    ): MSGraphResult<String>  = withContext(Dispatchers.IO){
        // Runs the update body on the IO dispatcher and returns its result unchanged.
        updateOneDriveSharepointFileBody(localFile, cloudType, fileId)
    }

    override suspend fun createOneDriveSharePointFolder(
        cloudType: MSGraphCloudsTypes,
        folderName: String,
        parentId: String?
    ): MSGraphResult<String> = withContext(Dispatchers.IO){
        // Runs the folder-creation body on the IO dispatcher and returns its result unchanged.
        createOneDriveSharePointFolderBody(folderName, parentId, cloudType)
    }

    override suspend fun downloadOneDriveSharepointFile(
        outputStream: OutputStream,
        fileId: String,
        cloudType: MSGraphCloudsTypes
    ): MSGraphResult<String>  = withContext(Dispatchers.IO){
        try {
            // Copies the remote content into the caller's outputStream. Only the remote stream is
            // closed; outputStream stays open for the caller.
            getDriveRequestBuilder(cloudType)
                .items()
                .byDriveItemId(fileId)
                .content()
                .get()?.use { stream ->
                    stream.copyTo(outputStream)
                }

            return@withContext MSGraphResult.Success("Done!")
        } catch (e: Exception) {
            return@withContext MSGraphResult.Error(e)
        }
    }

    override suspend fun deleteOneDriveSharepointFileOrFolder(
        fileFolderId: String,
        cloudType: MSGraphCloudsTypes,
    ): MSGraphResult<String> = withContext(Dispatchers.IO) {
        return@withContext try {
            // The root guard runs before the delete request, so a root id yields
            // MSGraphResult.Error without any delete call.
            val targetId = requireMutableItemId(fileFolderId, cloudType)
            getDriveRequestBuilder(cloudType).items().byDriveItemId(targetId).delete()
            MSGraphResult.Success("Done!")
        } catch (e: Exception) {
            MSGraphResult.Error(e)
        }
    }

    override suspend fun renameOneDriveSharepointFileOrFolder(
        fileFolderId: String,
        newName: String,
        cloudType: MSGraphCloudsTypes,
    ): MSGraphResult<CloudFile> = withContext(Dispatchers.IO) {
        return@withContext try {
            val targetId = requireMutableItemId(fileFolderId, cloudType)
            // The root guard runs before this check, so the root lookup happens even when the new
            // name turns out to be blank.
            val trimmedName = newName.trim()
            if (trimmedName.isBlank()) {
                return@withContext MSGraphResult.Error(IllegalArgumentException("newName cannot be blank"))
            }

            val updates = DriveItem().apply {
                name = trimmedName
            }
            getDriveRequestBuilder(cloudType).items().byDriveItemId(targetId).patch(updates)
            // The item is fetched again after the PATCH so the returned CloudFile has the new name
            // and expanded thumbnails.
            val updatedItem = getDriveItemByIdInternal(targetId, cloudType)
            MSGraphResult.Success(mapDriveItem(updatedItem, cloudType))
        } catch (e: Exception) {
            MSGraphResult.Error(e)
        }
    }

    override suspend fun moveOneDriveSharepointFileOrFolder(
        fileFolderId: String,
        destinationParentId: String?,
        cloudType: MSGraphCloudsTypes,
    ): MSGraphResult<CloudFile> = withContext(Dispatchers.IO) {
        return@withContext try {
            val targetId = requireMutableItemId(fileFolderId, cloudType)
            // A null or blank destination means the drive root, using the real root id when Graph
            // returns one.
            val targetParentId = if (destinationParentId.isNullOrBlank()) {
                getRootDriveItem(cloudType).id ?: ROOT_PARENT_ID
            } else {
                destinationParentId
            }
            // Only a move into the item itself is rejected here; every other destination goes to
            // Graph as given.
            if (targetId == targetParentId) {
                return@withContext MSGraphResult.Error(IllegalArgumentException("An item cannot be moved into itself"))
            }

            // Only parentReference.id is sent, so the item keeps its name and moves to the new
            // parent on the same drive.
            val updates = DriveItem().apply {
                parentReference = ItemReference().apply {
                    id = targetParentId
                }
            }
            getDriveRequestBuilder(cloudType).items().byDriveItemId(targetId).patch(updates)
            val updatedItem = getDriveItemByIdInternal(targetId, cloudType)
            MSGraphResult.Success(mapDriveItem(updatedItem, cloudType))
        } catch (e: Exception) {
            MSGraphResult.Error(e)
        }
    }

    override suspend fun createOneDriveSharepointSharingLink(
        fileFolderId: String,
        cloudType: MSGraphCloudsTypes,
        linkType: String,
        scope: String,
    ): MSGraphResult<String> = withContext(Dispatchers.IO) {
        return@withContext try {
            val targetId = requireMutableItemId(fileFolderId, cloudType)
            val linkRequest = CreateLinkPostRequestBody().apply {
                // linkType and scope are passed through unchanged; Graph decides which values are
                // accepted.
                type = linkType
                this.scope = scope
            }
            val permission = getDriveRequestBuilder(cloudType)
                .items()
                .byDriveItemId(targetId)
                .createLink()
                .post(linkRequest)
            val webUrl = permission?.link?.webUrl ?: throw IllegalStateException("Sharing link URL is null")
            MSGraphResult.Success(webUrl)
        } catch (e: Exception) {
            MSGraphResult.Error(e)
        }
    }

    //// SHAREPOINT
    override suspend fun getSharepointDrives(): MSGraphResult<List<SharepointDrive>> = withContext(Dispatchers.IO) {
        try {
            // The signed-in user's group memberships are turned into SharePoint drive entries by
            // the mapper.
            val sharepointDrives = mClient.me().memberOf().get()?.let {
               mapperSharepointDrives.mapMSGraphToAccount(it)
            } ?: throw IllegalStateException("memberOf returned null")

            return@withContext MSGraphResult.Success(sharepointDrives)

        } catch (e: Exception){
            return@withContext MSGraphResult.Error(e)
        }
    }

    ///// DOWNLOAD SHAREPOINT AVATAR
    override suspend fun getOneDriveSharepointGroupSiteAvatar(
        cloudType: MSGraphCloudsTypes,
    ): MSGraphResult<InputStream>  = withContext(Dispatchers.IO){
        // Runs the avatar body on the IO dispatcher and returns its result unchanged.
        getOneDriveSharepointGroupSiteAvatarBody(cloudType)
    }

    override suspend fun downloadOneDriveSharepointFolder(
        cloudType: MSGraphCloudsTypes,
        fileId: String,
        destPath: String
    ) {
        return withContext(Dispatchers.IO) {
            try {
                // The folder's own name becomes the first path component of every zip entry. A
                // missing name yields "", so entries then start with "/".
                val parentFolderName = getDriveRequestBuilder(cloudType).items()
                    .byDriveItemId(fileId)
                    .get()
                    ?.name ?: ""

                // FileOutputStream truncates an existing file at destPath. use closes the zip
                // stream, which writes the central directory and closes the file.
                val zipOutputStream =  ZipOutputStream(FileOutputStream(destPath))
                zipOutputStream.use {
                    downloadFolderRecursively(cloudType, fileId, parentFolderName, zipOutputStream)
                }

            } catch (e: IOException) {
                // IOException is printed and rethrown; other exceptions propagate to the caller
                // directly, and nothing is returned either way.
                println("An error occurred: $e")
                throw e
            }
        }
    }



    /** Graph pages the children (200 by default): the items of [first] and of every page after it. */
    private fun allPages(children: ChildrenRequestBuilder, first: DriveItemCollectionResponse?): List<DriveItem> {
        // A null first response gives an empty list. Otherwise each page's odataNextLink is
        // followed until a page has none.
        var response = first
        val items = response?.value.orEmpty().toMutableList()
        while (true) {
            // When there is no next link, the elvis break ends the loop before any request is
            // made.
            response = children.withUrl(response?.odataNextLink ?: break).get()
            items += response?.value.orEmpty()
        }
        return items
    }

    private fun downloadFolderRecursively(cloudType: MSGraphCloudsTypes,
                                          folderId: String,
                                          folderPath: String,
                                          zipOutputStream: ZipOutputStream) {


        val childrenRequest = getDriveRequestBuilder(cloudType).items()
            .byDriveItemId(folderId)
            .children()
        // Every page of children is read, so large folders are zipped completely.
        val children = allPages(childrenRequest, childrenRequest.get())

        children.forEach { item ->
            if (item.folder != null) {
                // Example: a subfolder "Sub" inside "Docs" gets the path "Docs/Sub". The recursion
                // goes one level deeper for each nested folder.
                val newFolderPath = "$folderPath/${item.name}"
                downloadFolderRecursively(cloudType, item.id!!, newFolderPath, zipOutputStream)
            } else {
                // Folders get no zip entry of their own, so an empty folder leaves nothing in the
                // archive.
                downloadFileToZip(cloudType, item, folderPath, zipOutputStream)
            }

        }

    }
    /**
     * Each file is read whole into memory before being written; a failure is printed and thrown,
     * so the folder's download fails instead of leaving the file out.
     */
    private fun downloadFileToZip(
        cloudType: MSGraphCloudsTypes,
        item: DriveItem,
        folderPath: String,
        zipOutputStream: ZipOutputStream) {

        try {
            val fileStream: InputStream? = getDriveRequestBuilder(cloudType).items()
                .byDriveItemId(item.id!!)
                .content()
                .get()

            // Entry names are slash-separated paths built from item names, so the archive mirrors
            // the folder tree.
            val zipEntry = ZipEntry("$folderPath/${item.name}")
            zipOutputStream.putNextEntry(zipEntry)

            fileStream!!.use { it.readBytes() }.let {
                zipOutputStream.write(it)
            }
            // Closing the entry completes it before the next putNextEntry is called.
            zipOutputStream.closeEntry()

        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Serializes any object to JSON with the shared Gson instance.
     */
    fun serializeObject(`object`: Any): String {
        return gson.toJson(`object`)
    }

}
