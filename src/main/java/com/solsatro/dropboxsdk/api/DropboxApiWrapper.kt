package com.solsatro.dropboxsdk.api

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.UploadErrorException
import com.dropbox.core.v2.files.WriteMode
import com.dropbox.core.v2.users.FullAccount
import com.solsatro.dropboxsdk.DropboxILovePDF
import com.solsatro.dropboxsdk.DropboxUser
import com.solsatro.dropboxsdk.common.ThumbnailFormat
import com.solsatro.dropboxsdk.common.ThumbnailSize
import com.solsatro.dropboxsdk.common.mimetypeUtils.MimeDataUtils
import com.solsatro.dropboxsdk.exceptions.ConflictFileException
import com.solsatro.dropboxsdk.mappers.DropboxFileToCloudFileMapper
import com.solsatro.dropboxsdk.mappers.ThumbnailFormatMapper
import com.solsatro.dropboxsdk.mappers.ThumbnailSizeMapper
import com.solsatro.dropboxsdk.models.CloudFile
import com.solsatro.dropboxsdk.models.CloudFileFoldersByPagination
import com.solsatro.dropboxsdk.models.StorageSpace

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.TimeoutException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Implements DropboxILovePDF on top of DbxClientV2. Network calls are moved onto ioDispatcher,
 * which defaults to Dispatchers.IO.
 */
class DropboxApiWrapper(
    dbxCredential: DbxCredential,
    clientIdentifier: String,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO,
) : DropboxILovePDF {

    private val dropboxClient: DbxClientV2
    private val mapper = DropboxFileToCloudFileMapper()
    private val thumbnailFormatMapper = ThumbnailFormatMapper()
    private val thumbnailSizeMapper = ThumbnailSizeMapper()

    init {
        val dbxRequestConfig = DbxRequestConfig(clientIdentifier)
        dropboxClient = DropboxAppConfig.client(dbxRequestConfig, dbxCredential)
    }

    /**
     * Obtiene el cierre de sesión con Dropbox, revocando los Tokens concedidos.
     */
    suspend fun revokeDropboxAuthorization() {
        withContext(ioDispatcher) {
            dropboxClient.auth().tokenRevoke()
        }
    }

    /**
     * Obtiene la información de la cuenta de usuario de Dropbox.
     */
    override suspend fun getCurrentAccount(): DropboxResult<FullAccount> =
        withContext(ioDispatcher) {
            return@withContext try {
                val fullAccount = dropboxClient.users().currentAccount
                DropboxResult.Success(fullAccount)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Obtiene los datos completos de la cuenta de usuario de Dropbox.
     */
    override suspend fun getCurrentFullAccountData(): DropboxUser =
        withContext(ioDispatcher) {
            // Each currentAccount read is a separate request. A DbxException is not caught here
            // and reaches the caller.
            return@withContext DropboxUser(
                id = dropboxClient.users().currentAccount.accountId,
                name = dropboxClient.users().currentAccount.name.displayName,
                email = dropboxClient.users().currentAccount.email,
                avatar = dropboxClient.users().currentAccount.profilePhotoUrl
            )
        }

    /**
     * Obtiene los datos de almacenamiento de Dropbox.
     * @return StorageSpace con los bytes usados y totales.
     */
    override suspend fun getDropboxStorageSpace(): DropboxResult<StorageSpace> =
        withContext(ioDispatcher) {
            try {
                val result = dropboxClient.users().spaceUsage

                DropboxResult.Success(
                    StorageSpace(
                        usedSpace = result.used,
                        totalSpaceSize = result.allocation.individualValue?.allocated ?: 0
                    )
                )
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Actualiza un archivo en Dropbox.
     * @param localFile Archivo local.
     * @param fileId Id del archivo.
     * @param revValueToOverride Valor de revisión del archivo.
     */
    @Throws(ConflictFileException::class)
    override suspend fun updateFile(localFile: File, fileId: String, revValueToOverride: String) {
        withContext(ioDispatcher) {
            // A missing local file fails before any request is sent.
            if (!localFile.exists()) {
                throw IllegalArgumentException("Local file not found")
            }
            try {
                localFile.inputStream().use { inputStream ->
                    dropboxClient.files().uploadBuilder(fileId)
                        .withMode(WriteMode.update(revValueToOverride))
                        .uploadAndFinish(inputStream)
                }
            } catch (e: DbxException) {
                // Any UploadErrorException is reported as ConflictFileException with its request
                // id, user message and error value. Every other DbxException becomes a generic
                // IOException.
                if (e is UploadErrorException) {
                    throw ConflictFileException(
                        e.message,
                        e.requestId,
                        e.userMessage,
                        e.errorValue
                    )
                } else {
                    throw IOException("Connection issue", e)
                }
            }
        }
    }

    /**
     * Obtiene todas las carpetas y archivos de la raíz o ruta especificada, paginados.
     */
    override suspend fun listFoldersAndFiles(
        path: String,
        cursor: String,
        validExtensions: List<String>,
    ): DropboxResult<CloudFileFoldersByPagination> =
        withContext(ioDispatcher) {
            return@withContext try {
                // A blank cursor starts a listing at path. Otherwise the listing continues from
                // the cursor and path is ignored.
                val result = if (cursor.isEmpty() || cursor.isBlank()) {
                    val defaultPathFolder = dropboxClient.files().listFolder(path)
                    mapDropboxFiles(defaultPathFolder, validExtensions)
                } else {
                    val folderPage = dropboxClient.files().listFolderContinue(cursor)
                    mapDropboxFiles(folderPage, validExtensions)
                }
                DropboxResult.Success(result)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Mapea los resultados de listFolderResult a la entidad CloudFile
     */
    internal fun mapDropboxFiles(
        listFolderResult: ListFolderResult,
        validExtensions: List<String>,
    ): CloudFileFoldersByPagination {
        val files: MutableList<CloudFile> = mutableListOf()
        // The cursor stays EMPTY_FOLDER unless Dropbox reports more entries, so an empty cursor
        // means this is the last page.
        var cursor = EMPTY_FOLDER
        // The owner id costs one account request per page and falls back to EMPTY_FOLDER when
        // null.
        val ownerId = dropboxClient.users().currentAccount.accountId ?: EMPTY_FOLDER
        listFolderResult.entries.forEach {
            val cloudFile = mapper.mapToCloudFile(it, currentAccount = ownerId)
            // Se agregan los archivos con extensión válida y todas las carpetas.
            if (MimeDataUtils.isValidFile(
                    MimeDataUtils.fromName(it.name).mimeType,
                    validExtensions
                ) || cloudFile!!.isFolder
            ) {
                cloudFile?.let { file -> files.add(file) }
            }
        }
        //Agregamos sus datos relacionados a la paginación.
        if (listFolderResult.hasMore) {
            cursor = listFolderResult.cursor
        }
        return CloudFileFoldersByPagination(cursor, files)
    }

    /**
     * Obtiene la miniatura del archivo especificado.
     */
    override suspend fun getFileThumbnail(
        fileId: String,
        thumbnailFormat: ThumbnailFormat,
        thumbnailSize: ThumbnailSize,
    ): ByteArray {
        // The thumbnail is buffered fully in memory and read only after the download block
        // returns. Request errors propagate.
        val byteArrayOutputStream = ByteArrayOutputStream()
        withContext(ioDispatcher) {
            dropboxClient.files().getThumbnailBuilder(fileId)
                .withFormat(thumbnailFormatMapper.mapToDropboxThumbnailFormat(thumbnailFormat))
                .withSize(thumbnailSizeMapper.mapToDropboxThumbnailSize(thumbnailSize))
                .start()
                .download(
                    byteArrayOutputStream
                )
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Permite la descarga de archivos del host indicado en [outputStream]
     *
     * @param outputStream stream de salida donde se va a descargar.
     * @param fileId ID del documento Drive a descargar
     *
     *
     * @return ID del archivo o carpeta.
     */
    override suspend fun download(outputStream: OutputStream, fileId: String): DropboxResult<String> =
        withContext(ioDispatcher) {
            return@withContext try {
                dropboxClient.files().downloadBuilder(fileId).download(outputStream)
                // Success echoes the requested id rather than a path.
                DropboxResult.Success(fileId)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            } catch (e: IOException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Permite la descarga de archivos del host indicado en [outputStream]
     *
     * @param outputStream stream de salida donde se va a descargar.
     * @param folderId ID del documento Drive a descargar
     *
     *
     * @return ID del archivo o carpeta.
     */
    override suspend fun downloadFolder(outputStream: OutputStream, folderId: String): DropboxResult<String> =
        withContext(ioDispatcher) {
            return@withContext try {
                // The folder arrives as a zip archive written into outputStream.
                dropboxClient.files().downloadZip(folderId).download(outputStream)
                DropboxResult.Success(folderId)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            } catch (e: IOException) {
                DropboxResult.Error(e)
            }
        }

    override suspend fun uploadFile(
        localFile: File,
        remoteParentIdToUpload: String,
        withAutorename: Boolean
    ): DropboxResult<String> =
        withContext(ioDispatcher) {
            return@withContext try {
                localFile.inputStream().use { inputStream ->
                    val folderPath: String = getFolderPathMetadata(remoteParentIdToUpload)
                    val fileMetadata: FileMetadata = dropboxClient
                        .files()
                        .uploadBuilder("$folderPath/${localFile.name}")
                        .withMode(WriteMode.ADD)
                        .withAutorename(withAutorename)
                        .uploadAndFinish(inputStream)

                    // Success carries the lower-case path of the uploaded file, not its id.
                    DropboxResult.Success(fileMetadata.pathLower!!)
                }
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            } catch (e: IOException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Obtiene el permiso público para visualizar el archivo especificado.
     * @param idFileToShared Id del archivo.
     * @return URL del archivo como String.
     */
    override suspend fun getSharedLinkByFile(idFileToShared: String): String =
        withContext(ioDispatcher) {
            return@withContext dropboxClient.sharing().createSharedLinkWithSettings(idFileToShared).url
        }

    /**
     * Crea una carpeta en Dropbox.
     * @param folderName Nombre de la carpeta.
     * @param parentId Id del padre.
     * @return Id de la carpeta creada.
     */
    override suspend fun createFolder(folderName: String, parentId: String): DropboxResult<String> =
        withContext(ioDispatcher) {
            return@withContext try {
                val parentPath = getFolderPathMetadata(parentId)
                val metadata = dropboxClient
                    .files()
                    .createFolderV2("$parentPath/$folderName", true)
                    .metadata

                // Unlike uploadFile, this returns the new folder's id rather than its path.
                DropboxResult.Success(metadata.id)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Obtiene los metadatos de la carpeta.
     * Se utiliza para obtener el path de la carpeta padre.
     * @param folderId Id de la carpeta padre.
     * @return Path de la carpeta padre.
     */
    internal fun getFolderPathMetadata(folderId: String): String {
        // Every exception collapses to EMPTY_FOLDER. Callers then build "$parent/name", which
        // lands in the root.
        return try {
            dropboxClient.files().getMetadata(folderId).pathLower ?: EMPTY_FOLDER
        } catch (e: Exception) {
            EMPTY_FOLDER
        }
    }

    /**
     * Elimina un item, ya sea carpeta o archivo, del Drive de Dropbox.
     * @param fileFolderId Id de la carpeta o archivo a eliminar.
     * @return Path en minúsculas del elemento eliminado.
     */
    override suspend fun deleteFileOrFolder(fileFolderId: String): DropboxResult<String> =
        withContext(ioDispatcher) {
            return@withContext try {
                val deleteFileMetadata = dropboxClient.files().deleteV2(fileFolderId).metadata
                // Success carries the lower-case path the item had before deletion.
                DropboxResult.Success(deleteFileMetadata.pathLower!!)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    /**
     * Obtiene un item de Dropbox basado en el ID proporcionado.
     * @param itemId El ID del archivo o la carpeta.
     * @return DropboxResult<CloudFile> con el objeto CloudFile o un Error.
     */
    override suspend fun getItemById(itemId: String): DropboxResult<CloudFile> {
        return withContext(ioDispatcher) {
            try {
                // Chequeos y manejo de la raíz.
                if (itemId.isEmpty() || itemId == ROOT_PARENT_ID || itemId == "/") {
                    val ownerId = dropboxClient.users().currentAccount.accountId
                    // The root has no metadata dates, so both dates use the current time.
                    val fakeRootUpdateDate = System.currentTimeMillis()
                    val rootCreationDate = System.currentTimeMillis()

                    return@withContext DropboxResult.Success(
                        CloudFile(
                            id = ROOT_PARENT_ID,
                            isFolder = true,
                            name = "Raíz",
                            parentId = ROOT_PARENT_ID,
                            size = 0,
                            lastModificationTime = fakeRootUpdateDate,
                            creationTime = rootCreationDate,
                            ownerId = ownerId,
                            isShared = false,
                        )
                    )
                }

                val metadata = dropboxClient.files().getMetadata(itemId)

                // Se omite tipo Deleted.
                if (metadata is FileMetadata || metadata is FolderMetadata) {
                    val ownerId = dropboxClient.users().currentAccount.accountId
                    // Obtiene el padre; si el elemento no tiene padre, se asume la raíz.
                    val parentId = resolveParentIdSafely(metadata)
                    val cloudFile =
                        mapper.mapToCloudFile(metadata, currentAccount = ownerId, parentId = parentId)
                            ?: return@withContext DropboxResult.Error(
                                IllegalStateException("Failed to map metadata to CloudFile")
                            )

                    DropboxResult.Success(cloudFile)
                } else {
                    // Si el id apunta a un archivo/carpeta eliminado, el estado no es válido para el resultado.
                    DropboxResult.Error(IllegalStateException("The provided id does not belong to a file or folder"))
                }
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            } catch (e: IllegalArgumentException) {
                // Only DbxException and IllegalArgumentException become an Error. Other exceptions
                // propagate.
                DropboxResult.Error(e)
            }
        }
    }

    override suspend fun getParentIdByItemId(itemId: String): DropboxResult<String> =
        withContext(ioDispatcher) {
            try {
                val metadata = dropboxClient.files().getMetadata(itemId)
                // A DbxException from either metadata request becomes an Error.
                val parentId = resolveParentIdSafely(metadata)
                DropboxResult.Success(parentId)
            } catch (e: DbxException) {
                DropboxResult.Error(e)
            }
        }

    override suspend fun move(
        fromPath: String,
        toPath: String
    ): DropboxResult<String> = withContext(ioDispatcher) {
        try {
            // Values starting with "id:" in any case are first resolved to their lower-case path.
            // If that path is null, the raw id is passed on.
            val fromLower = if (isId(fromPath)) {
                dropboxClient.files().getMetadata(fromPath).pathLower
            } else fromPath

            // Success reports the destination's lower-case path, or toPath when Dropbox returns
            // none.
            val metadata = dropboxClient.files().moveV2(fromLower ?: fromPath, toPath)
                .metadata

            DropboxResult.Success(
                metadata.pathLower ?: toPath
            )
        } catch (e: DbxException) {
            DropboxResult.Error(e)
        }
    }

    /**
     * Copia un ítem desde [fromPath] hacia [toPath].
     */
    override suspend fun copy(
        fromPath: String,
        toPath: String,
        autorename: Boolean
    ): DropboxResult<String> = withContext(ioDispatcher) {
        try {
            val fromLower = if (isId(fromPath)) {
                dropboxClient.files().getMetadata(fromPath).pathLower
            } else fromPath

            val result = dropboxClient
                .files()
                .copyV2Builder(fromLower ?: fromPath, toPath)
                .withAutorename(autorename)
                .start()

            DropboxResult.Success(result.metadata.pathLower ?: toPath)
        } catch (e: DbxException) {
            DropboxResult.Error(e)
        }
    }

    /**
     * Renombra un ítem manteniendo su carpeta padre y cambiando el [newName].
     */
    override suspend fun rename(
        pathOrId: String,
        newName: String
    ): DropboxResult<String> = withContext(ioDispatcher) {
        try {
            val meta = dropboxClient.files().getMetadata(pathOrId)
            // error() throws IllegalStateException, which the DbxException catch below does not
            // turn into a DropboxResult.
            val currentLower = meta.pathLower ?: error("No pathLower for $pathOrId")
            val parent = currentLower.substringBeforeLast("/", "")
            // "/docs/a.pdf" renamed to "b.pdf" becomes "/docs/b.pdf". "/a.pdf" has an empty parent
            // and becomes "/b.pdf".
            val newPath = if (parent.isBlank()) "/$newName" else "$parent/$newName"

            val moved = dropboxClient.files().moveV2(currentLower, newPath).metadata
            DropboxResult.Success(moved.pathLower ?: newPath)
        } catch (e: DbxException) {
            DropboxResult.Error(e)
        }
    }

    /**
     * Obtiene un enlace temporal para descargar o visualizar.
     */
    override suspend fun getTemporaryLink(
        path: String
    ): DropboxResult<String> = withContext(ioDispatcher) {
        try {
            // An id is resolved to its path first, the same way as in move and copy.
            val lower = if (isId(path)) {
                dropboxClient.files().getMetadata(path).pathLower
            } else path
            val link = dropboxClient.files().getTemporaryLink(lower ?: path).link
            DropboxResult.Success(link)
        } catch (e: DbxException) {
            DropboxResult.Error(e)
        }
    }

    /**
     * Guarda un archivo desde una URL remota dentro de Dropbox.
     * Maneja el caso síncrono (complete) y el asíncrono (asyncJobId)
     * con polling hasta `complete` o error.
     */
    override suspend fun saveUrl(
        remotePath: String,
        url: String
    ): DropboxResult<String> =
        withContext(ioDispatcher) {
            try {
                val saveUrlResult = dropboxClient.files().saveUrl(remotePath, url)

                when {
                    saveUrlResult.isComplete -> {
                        val pathLower = saveUrlResult.completeValue.pathLower
                        DropboxResult.Success(pathLower ?: remotePath)
                    }

                    saveUrlResult.isAsyncJobId -> {
                        val jobId = saveUrlResult.asyncJobIdValue
                        // Polling básico (hasta ~2 min, con pausa 800ms).
                        repeat(150) {
                            val status = dropboxClient.files().saveUrlCheckJobStatus(jobId)
                            if (status.isComplete) {
                                val pathLower = status.completeValue.pathLower
                                return@withContext DropboxResult.Success(pathLower ?: remotePath)
                            }
                            delay(800)
                        }
                        // This is reached only after all 150 checks have run without the job
                        // reporting complete.
                        DropboxResult.Error(TimeoutException("saveUrl timeout"))
                    }

                    else -> DropboxResult.Error(IllegalStateException("Unexpected SaveUrlResult tag"))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DropboxResult.Error(e)
            }
        }

    /**
     * "id:abc" counts as an id, while "/docs/a.pdf" is treated as a path.
     */
    private fun isId(path: String): Boolean = path.startsWith("id:", ignoreCase = true)

    private fun resolveParentPath(metadata: Metadata): String {
        val lowerPath = metadata.pathLower ?: throw RootHasNoParentException()
        // For "/docs/a.pdf" the parent is "/docs". For "/a.pdf" the remainder is empty, so "/" is
        // returned. A null pathLower is signalled with RootHasNoParentException instead.
        val parent = lowerPath.substringBeforeLast("/", missingDelimiterValue = "")
        return if (parent.isEmpty()) "/" else parent
    }

    /**
     * Only file and folder metadata carry an id.
     */
    private fun requireId(metadata: Metadata): String = when (metadata) {
        is FolderMetadata -> metadata.id
        is FileMetadata -> metadata.id
        else -> throw IllegalStateException("Unexpected metadata type: ${metadata::class.java.simpleName}")
    }

    /**
     * A blank path is replaced with "/" before the metadata request.
     */
    private fun normalizeForMetadata(path: String): String =
        if (path.isBlank()) "/" else path

    /**
     * Determina el parentId de un metadata de Dropbox.
     * Devuelve "Root" si el item está en la raíz, o el ID del padre si no lo es.
     * No lanza excepciones por estar en la raíz.
     */
    internal fun resolveParentIdSafely(metadata: Metadata): String {
        return try {
            val parentPath = resolveParentPath(metadata)

            // An item directly under root maps to ROOT_PARENT_ID without a further metadata
            // request.
            if (parentPath == "/") {
                ROOT_PARENT_ID
            } else {
                val parentMetadata =
                    dropboxClient.files().getMetadata(normalizeForMetadata(parentPath))

                // Only file and folder metadata carry an id. Any other type throws
                // IllegalStateException, which this method does not catch.
                requireId(parentMetadata)
            }
        } catch (e: RootHasNoParentException) {
            // El elemento está en la raíz.
            ROOT_PARENT_ID
        }
    }

    companion object {
        /**
         * The synthetic root folder uses this value as both its id and its pathLower.
         */
        const val ROOT_PARENT_ID = "Root"
        const val EMPTY_FOLDER = ""

        const val TAG = "DB_SDK_LOG_WRAPPER"
    }
}
