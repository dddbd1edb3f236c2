/*
 * Performs file operations on the local disk: listing, creating, renaming, deleting, duplicating,
 * grouping, zipping, unzipping, moving, copying, and moving items to and from a bin folder. Item
 * records go through storeFiles and deleteFilesFromStore, which update CachedFiles and then
 * fileStore, while bin entries go to binFileStore. Most mutating methods change the disk first,
 * then update the records, then re-list one affected folder through getFilesFromPath and push that
 * listing into channel. They return FileManagerChanges describing what was removed and upserted.
 * Every FileDataModel comes from mapFile, and methods that return a Flow do their work when
 * called, with the flow only emitting the outcome.
 */
package com.android.data.filemanager

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.BinFileDataModel
import com.android.common.models.FileManagerChanges
import com.android.data.BinFileStore
import com.android.data.ExtraFilesManager
import com.android.data.FileStore
import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.data.utils.CachedFiles
import com.android.data.utils.ExtensionUtils
import com.android.data.utils.FileNameUtil
import com.android.data.utils.unZipTo
import com.android.data.utils.zipFrom
import com.android.data.utils.zipOutputStream
import com.android.domain.models.DomainResult
import java.io.File
import java.io.IOException
import java.nio.file.FileVisitOption
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import kotlin.io.path.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class FilesManagerImpl(
    private val fileStore: FileStore,
    private val binFileStore: BinFileStore,
    internal val fileNameUtils: FileNameUtil,
    internal val extraFilesManager: ExtraFilesManager,
) : FilesManager {
    /**
     * Holds the latest listing that the mutating methods publish with tryEmit. A MutableStateFlow
     * keeps only the newest value and never suspends, so tryEmit always succeeds, and a list equal
     * to the current value does not reach collectors again. getFiles swaps in a new instance, so a
     * flow returned by an earlier getFiles call stops receiving later listings.
     */
    internal var channel = MutableStateFlow<DataResult<List<FileDataModel>>>(DataResult.Success(listOf()))

    private val currentFiles = mutableListOf<FileDataModel>()

    override suspend fun getFiles(
        path: String,
    ): Flow<DataResult<List<FileDataModel>>> {
        // The new flow must exist before the emit below, so the returned flow starts from this
        // folder's listing and not from the previous one.
        channel = MutableStateFlow(DataResult.Success(listOf()))
        currentFiles.clear()
        getFilesFromPath(path).also {
            currentFiles.addAll(it)
        }
        // toList publishes a snapshot, so when the next getFiles clears currentFiles, lists that
        // collectors already hold do not change.
        channel.tryEmit(DataResult.Success(currentFiles.toList()))

        return channel
    }

    /**
     * Returns an Error with no cause when the cleaned name is empty or mkdir returns false. On
     * success the parent folder is re-listed, not the new folder.
     */
    override suspend fun addFolder(path: String, name: String): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            val newPath = addFolderInPath(path, name) ?: return com.android.common.models.Result.Error(Exception())

            channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

            com.android.common.models.Result.Success(
                listOf(FileManagerChanges.Upsert(FileItem.fromPath(newPath)))
            )
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    private suspend fun addFolderInPath(path: String, name: String): String? {
        // Every dot and newline is removed before trimming. For example, " my.docs\n" becomes "
        // mydocs " and then "mydocs", while " .. " trims to an empty string.
        val newFolder = name.replace(".", "").replace("\n", "").trim()
        // An empty name would name the folder itself, and its copy would land beside it.
        if (newFolder.isEmpty()) return null
        val mFile = fileNameUtils.getFileWithRightName(File(path, newFolder))

        // mkdir creates only the last path segment, and it returns false if the folder already
        // exists or its parent is missing.
        val creationResult = mFile.mkdir()
        if (!creationResult)
            return null

        val mappedFile = mapFile(mFile)
        // The record is stored under the parent path, so the cached listing of that folder
        // includes the new folder.
        storeFiles(path, listOf(mappedFile))

        return mFile.path
    }

    /**
     * No try/catch wraps this body, unlike most operations here, so an exception from the stores
     * or from the listing reaches the caller.
     */
    override suspend fun renameFile(path: String, newName: String): com.android.common.models.Result<List<FileManagerChanges>> {
        return withContext(Dispatchers.IO) {
            val actualFile = File(path)
            val parentFile = actualFile.parent
            // newName is the whole new name, extension included, as for the cloud providers: every
            // caller appends the file's extension itself.
            val newFile = fileNameUtils.getFileWithRightName(File(parentFile, newName))

            // File.renameTo reports failure by returning false instead of throwing, so the Error
            // with no cause below is the only signal of a failed rename.
            val success = actualFile.renameTo(newFile)

            if (!success) {
                return@withContext com.android.common.models.Result.Error(Exception())
            }

            // The old record is removed before the new one is stored, and both are keyed under the
            // parent. For example, renaming "/a/b.txt" to "c.txt" removes "/a/b.txt" and stores
            // the file that fileNameUtils returns for "/a/c.txt".
            deleteFilesFromStore(parentFile, listOf(path))
            val newMappedFile = mapFile(newFile)
            storeFiles(parentFile, listOf(newMappedFile))

            val currentList = getFilesFromPath(parentFile)
            channel.tryEmit(DataResult.Success(currentList))
            com.android.common.models.Result.Success(
                listOf(
                    FileManagerChanges.Removed(FileId.fromLocalPath(path)),
                    FileManagerChanges.Upsert(FileItem.fromPath(newFile.path))
                )
            )
        }
    }

    /**
     * Always returns Success, because failed disk deletions are not detected. The path folder is
     * re-listed afterwards.
     */
    override suspend fun deleteFiles(path: String, filesToDelete: List<String>): com.android.common.models.Result<List<FileManagerChanges>> {
        val result = executeDelete(path, filesToDelete)

        channel.tryEmit(DataResult.Success(getFilesFromPath(path)))
        return com.android.common.models.Result.Success(result)
    }

    /**
     * Only touches the disk: no record is removed and channel is not updated, unlike the overload
     * that takes a folder path.
     */
    override suspend fun deleteFiles(filesToDelete: List<String>): com.android.common.models.Result<List<FileManagerChanges>> {
        filesToDelete.forEach {
            File(it).deleteRecursively()
        }

        return com.android.common.models.Result.Success(filesToDelete.map { FileManagerChanges.Removed(FileId(providerFileId = it)) })
    }

    /**
     * Shared by deleteFiles, createFolderWithSelection and moveSelection. Records are removed
     * under path, and one Removed change is returned for each input, whether or not its
     * deleteRecursively succeeded.
     */
    private suspend fun executeDelete(path: String, filesToDelete: List<String>): List<FileManagerChanges> {
        filesToDelete.forEach {
            File(it).deleteRecursively()
        }

        deleteFilesFromStore(path, filesToDelete)

        return filesToDelete.map {
            FileManagerChanges.Removed(FileId(providerFileId = it))
        }
    }

    /**
     * Every item is copied into path, which need not be the item's own parent. Only the top-level
     * copy gets a record; files inside a copied folder are not stored here.
     */
    override suspend fun duplicateFiles(path: String, filesToDuplicate: List<String>): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            val newPaths = mutableListOf<String>()
            filesToDuplicate.forEach { fileToDuplicate ->
                val actualFile = File(fileToDuplicate)
                val newPath = File(path, actualFile.name)
                val newFile = fileNameUtils.getFileWithRightName(newPath)

                // For a folder source, copyRecursively fills this empty folder. For a plain file
                // source, overwrite = true makes copyRecursively delete the empty folder and write
                // the file in its place.
                newFile.mkdir()
                actualFile.copyRecursively(newFile, overwrite = true)
                storeFiles(path, listOf(newFile).map { mapFile(it) })

                newPaths.add(newFile.path)
            }
            // Re-listed once, after all copies. An exception from any copy skips this step and
            // returns Error, leaving the earlier copies on disk.
            channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

            com.android.common.models.Result.Success(newPaths.map { FileManagerChanges.Upsert(FileItem.fromPath(it)) })
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    /**
     * Unlike addFolder, folderName is not cleaned. The originals are deleted only after every copy
     * has finished, and by default copyRecursively throws when an entry fails. A failed copy
     * therefore returns Error with the originals still in place and the new folder left behind.
     */
    override suspend fun createFolderWithSelection(path: String, folderName: String, selection: List<String>): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            val newPath = fileNameUtils.getFileWithRightName(File(path, folderName))

            val result = newPath.mkdir()
            if (!result)
                return com.android.common.models.Result.Error(Exception())

            val mappedFile = mapFile(newPath)
            storeFiles(path, listOf(mappedFile))

            selection.forEach {
                val actualFile = File(it)
                // Each item keeps its own name inside the new folder. Because overwrite = true, a
                // later item with the same name replaces one already copied there.
                val newFile = File(newPath, actualFile.name)

                actualFile.copyRecursively(newFile, overwrite = true)
                storeFiles(newPath.path, listOf(newFile).map { mapFile(it) })
            }

            // Removes the originals and their records under path, the folder they were grouped out
            // of.
            executeDelete(path, selection)

            channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

            val removed = selection.map { FileManagerChanges.Removed(FileId(providerFileId = it)) }
            com.android.common.models.Result.Success(removed.plus(FileManagerChanges.Upsert(FileItem.fromPath(newPath.path))))
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    override suspend fun zipSelection(
        path: String,
        zipName: String,
        selection: List<String>,
    ): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            // zipName is used as given; no extension is added here.
            val mFile = fileNameUtils.getFileWithRightName(File(path, zipName))
            val fileOutput = mFile.zipOutputStream()

            fileOutput.zipFrom(selection)

            // mapFile reads the archive's size from disk after zipFrom has returned.
            val mappedFile = mapFile(mFile)
            storeFiles(path, listOf(mappedFile))
            channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

            com.android.common.models.Result.Success(listOf(FileManagerChanges.Upsert(FileItem.fromPath(mFile.path))))
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    /**
     * path points to the archive itself. Its content goes into a folder beside it, named through
     * fileNameUtils from folderName.
     */
    override suspend fun unzip(path: String, folderName: String): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            val zipFile = File(path)
            val parent = zipFile.parent

            val unzippedFile = fileNameUtils.getFileWithRightName(File(parent, folderName))
            zipFile.unZipTo(unzippedFile.path)

            // The listing and the record use the folder that holds the extracted folder, taken
            // from unzippedFile and not from the archive.
            val currentFolder = unzippedFile.parent
            val mappedFile = mapFile(unzippedFile)
            storeFiles(currentFolder, listOf(mappedFile))
            channel.tryEmit(DataResult.Success(getFilesFromPath(currentFolder)))

            com.android.common.models.Result.Success(listOf(FileManagerChanges.Upsert(FileItem.fromPath(unzippedFile.path))))
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    /**
     * Copies every item into targetPath, then deletes all the originals. A missing target returns
     * an Error with no cause before anything changes.
     */
    override suspend fun moveSelection(
        path: String,
        targetPath: String,
        selection: List<String>,
    ): com.android.common.models.Result<List<FileManagerChanges>> {
        return try {
            val destinationFolder = File(targetPath)
            if (!destinationFolder.exists())
                return com.android.common.models.Result.Error(Exception())

            val copyPaths = mutableListOf<String>()

            selection.forEach { file ->
                val actualFile = File(file)
                val newFile = fileNameUtils.getFileWithRightName(File(destinationFolder, actualFile.name))

                val success = actualFile.copyRecursively(newFile, overwrite = true)

                // Only successful copies produce Upsert changes, but a record is stored for each
                // newFile below either way.
                if (success)
                    copyPaths.add(newFile.path)

                storeFiles(destinationFolder.path, listOf(newFile).map { mapFile(it) })
            }

            // Runs after the whole loop, so an exception during any copy leaves every original
            // untouched.
            executeDelete(path, selection)

            // Re-lists the source folder, which no longer shows the moved items. The target folder
            // is not re-listed.
            channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

            val result = mutableListOf<FileManagerChanges>()
            result.addAll(selection.map { FileManagerChanges.Removed(FileId(providerFileId = it)) })
            result.addAll(copyPaths.map { FileManagerChanges.Upsert(FileItem.fromPath(it)) })

            com.android.common.models.Result.Success(result)
        } catch (e: Exception) {
            com.android.common.models.Result.Error(e)
        }
    }

    /**
     * A missing bin folder gives Success with no changes, not an Error. Folders are moved with
     * moveDirectory and files with Files.move, and each item then gets a binFileStore entry. No
     * fileStore or CachedFiles record is removed here.
     */
    override suspend fun moveSelectionToBin(
        currentPath: String,
        targetPath: String,
        selection: List<String>,
    ): com.android.common.models.Result<List<FileManagerChanges>> = try {
        val destinationFolder = Paths.get(targetPath)

        if (!Files.exists(destinationFolder))
            return com.android.common.models.Result.Success(listOf())

        val copyPaths = mutableListOf<String>()

        selection.forEach {
            val actualFile = File(it)
            val pathFile = Paths.get(it)

            // Built with a literal slash. For example, "/bin" and "/x/a.txt" give "/bin/a.txt",
            // and a targetPath ending in "/" would give a double slash.
            val newPath = "$targetPath/${pathFile.name}"

            val newFile = fileNameUtils.getFileWithRightName(File(newPath))

            copyPaths.add(newFile.path)

            if (Files.isDirectory(pathFile)) {
                // The folder is moved to a bin path built from its own name; moveDirectory picks
                // another name itself when that path already exists.
                moveDirectory(it, "${destinationFolder}/${pathFile.name}")
                // The entry lists a path in currentPath carrying the bin name chosen for newFile,
                // together with targetPath and a directory flag.
                binFileStore.storeFile(listOf("$currentPath/${newFile.name}"), targetPath, newFile.isDirectory)
            } else {
                // When newFile.path is absolute, resolveSibling returns it unchanged, so the file
                // lands at the path picked through fileNameUtils. A relative newFile.path is
                // resolved against the bin folder's parent.
                Files.move(pathFile, destinationFolder.resolveSibling(newFile.path))
                binFileStore.storeFile(listOf("$currentPath/${newFile.name}"), targetPath, actualFile.isDirectory)
            }
        }

        channel.tryEmit(DataResult.Success(getFilesFromPath(currentPath)))

        val result = mutableListOf<FileManagerChanges>()
        // Removed ids are built with FileId.fromLocalPath here, while moveSelection builds them
        // from the raw path.
        result.addAll(selection.map { FileManagerChanges.Removed(FileId.fromLocalPath(it)) })
        result.addAll(copyPaths.map { FileManagerChanges.Upsert(FileItem.fromPath(it)) })

        com.android.common.models.Result.Success(result)
    } catch (e: Exception) {
        com.android.common.models.Result.Error(e)
    }

    /**
     * Moves each entry from its bin location, currentPath, back to originPath. An exception stops
     * the loop, prints the stack trace and emits false without calling deleteBinFiles, so entries
     * already moved keep their bin records.
     */
    override suspend fun restoreFilesFromBin(filesToRestore: List<BinFileDataModel>): Flow<Boolean> = try {
        var paths = listOf<String>()

        filesToRestore.forEach {
            val pathToMove = Paths.get(it.currentPath)

            if (!Files.exists(pathToMove)) {
               // The first missing item ends the restore with false. Items moved earlier stay
               // moved, and their bin entries are deleted.
               deleteBinFiles(paths)
               return@restoreFilesFromBin flow { emit(false) }
            }

            val newDestinationFile = Paths.get(it.originPath)
            val newFile = fileNameUtils.getFileWithRightName(File(it.originPath))

            if (Files.isDirectory(pathToMove))
                // moveDirectory handles an originPath that already exists by choosing another
                // folder name.
                moveDirectory(pathToMove.toString(), newDestinationFile.toString())
            else
                Files.move(pathToMove, newDestinationFile.resolveSibling(newFile.name))

            // Grows by one restored item on each pass. After the loop it holds every
            // currentPath; with empty input it stays empty.
            paths = paths + it.currentPath
        }

        // deleteBinFiles does its deleting when called, so ignoring the flow it returns still
        // removes the bin files and their records. It catches its own exceptions.
        deleteBinFiles(paths)

        flow { emit(true) }
    } catch (e: Exception) {
        e.printStackTrace()
        flow { emit(false) }
    }

    /**
     * Moves a folder tree file by file: each file goes to the same relative location under the
     * target, and the source tree is then deleted.
     */
    private fun moveDirectory(sourceDir: String, targetDir: String) {
        val sourceFile = File(sourceDir)
        var targetFile = File(targetDir)

        if (!sourceFile.exists()) return

        if (!targetFile.exists())
            // mkdirs also creates missing parents. An existing target is replaced by a sibling
            // named through getFolderWithRightName, which is not created here; the walk's first
            // preVisitDirectory call creates it.
            targetFile.mkdirs()
        else
            targetFile = File(targetFile.parentFile, fileNameUtils.getFolderWithRightName(targetFile).name)

        // Checked after the mkdirs above, so a target whose parent could not be created fails here
        // with IllegalArgumentException.
        if (!sourceFile.isDirectory || !targetFile.parentFile.isDirectory)
            throw IllegalArgumentException("Not valid directories")

        // FOLLOW_LINKS makes linked folders get walked as real ones, and Integer.MAX_VALUE removes
        // the depth limit.
        Files.walkFileTree(
            sourceFile.toPath(),
            setOf(FileVisitOption.FOLLOW_LINKS),
            Integer.MAX_VALUE,
            object : SimpleFileVisitor<Path>() {
                override fun preVisitDirectory(dir: Path?, attrs: BasicFileAttributes?): FileVisitResult {
                    dir?.let {
                        // Strips the source's absolute path to get a path relative to it. For
                        // source "/bin/Docs", the folder "/bin/Docs/a" gives "/a", and
                        // File(targetFile, "/a") joins it below the target. The source root gives
                        // an empty string, which maps to targetFile itself.
                        val relativeDir = it.toAbsolutePath().toString()
                            .replace(sourceFile.absolutePath, "")
                        File(targetFile, relativeDir).mkdirs()
                    }
                    return super.preVisitDirectory(dir, attrs)
                }

                override fun visitFile(file: Path?, attrs: BasicFileAttributes?): FileVisitResult {
                    file?.let {
                        val relativePath = file.toAbsolutePath().toString()
                            .replace(sourceFile.absolutePath, "")

                        val newFile = File(targetFile, relativePath)
                        // Parent folders are created here as well as in preVisitDirectory.
                        // Directories, empty ones included, are recreated in the target.
                        newFile.parentFile.mkdirs()
                        // Called without copy options, so an existing file at newFile makes
                        // Files.move throw. That ends the walk before the source is deleted.
                        Files.move(file, newFile.toPath())
                    }

                    return super.visitFile(file, attrs)
                }

                // The inherited behaviour rethrows exc, so an entry that cannot be read stops the
                // whole walk.
                override fun visitFileFailed(file: Path?, exc: IOException?): FileVisitResult {
                    return super.visitFileFailed(file, exc)
                }

                override fun postVisitDirectory(
                    dir: Path?,
                    exc: IOException?,
                ): FileVisitResult {
                    return super.postVisitDirectory(dir, exc)
                }
            }
        )

        // Runs only after a walk with no exceptions; by then it removes the folders left empty
        // after their files were moved.
        sourceFile.deleteRecursively()
    }

    /**
     * binFileStore is cleared even when the folder is missing or is not a directory. An exception
     * from either step produces an Error emission instead.
     */
    override suspend fun deleteAllBinFiles(actualBinFolderPath: String) = try {
        val actualFolder = File(actualBinFolderPath)
        if (actualFolder.exists() && actualFolder.isDirectory)
            actualFolder.deleteRecursively()

        binFileStore.deleteAllBinFiles()

        flow { emit(DomainResult.Success("")) }
    } catch (e: Exception) {
        flow { emit(DomainResult.Error(e)) }
    }

    /**
     * Deletes each path recursively from disk and then its binFileStore records. The outcome is
     * worked out now, and the flow only emits it.
     */
    override suspend fun deleteBinFiles(filesToDelete: List<String>) = try {
        filesToDelete.forEach {
            File(it).deleteRecursively()
        }

        binFileStore.deleteFiles(filesToDelete)

        flow { emit(DomainResult.Success("")) }
    } catch (e: Exception) {
        flow { emit(DomainResult.Error(e)) }
    }

    /**
     * Uses the same copy loop as moveSelection but does not delete the originals. A missing target
     * returns an Error with no cause.
     */
    override suspend fun copySelection(
        path: String,
        targetPath: String,
        selection: List<String>,
    ): com.android.common.models.Result<List<FileManagerChanges>> = try {
        val destinationFolder = File(targetPath)
        if (!destinationFolder.exists())
            return com.android.common.models.Result.Error(Exception())

        val copyPaths = mutableListOf<File>()

        selection.forEach { file ->
            val actualFile = File(file)

            val newPath = File(destinationFolder, actualFile.name)
            val newFile = fileNameUtils.getFileWithRightName(newPath)

            val success = actualFile.copyRecursively(newFile, overwrite = true)

            if (success)
                copyPaths.add(newFile)


            storeFiles(targetPath, listOf(newFile).map { mapFile(it) })
        }

        // Re-lists path, the folder being copied from. The target's records are updated, but its
        // listing is not published.
        channel.tryEmit(DataResult.Success(getFilesFromPath(path)))

        val result = copyPaths.map { FileManagerChanges.Upsert(FileItem.fromPath(it.path)) }
        com.android.common.models.Result.Success(result)
    } catch (e: Exception) {
        com.android.common.models.Result.Error(e)
    }

    /**
     * Lists the direct children that pass ExtensionUtils.isAcceptedFile and maps each one through
     * mapFile. listFiles returns null when path is not a readable folder, which gives an empty
     * list. Every call writes the whole listing to CachedFiles and fileStore. The by-path cache
     * gets copies, so its entries are separate objects from the ones returned.
     */
    internal suspend fun getFilesFromPath(path: String): List<FileDataModel> {
        val parentFolder = File(path)

        val files = parentFolder.listFiles {
            ExtensionUtils.isAcceptedFile(it)
        }

        val newFiles = mutableListOf<FileDataModel>()
        files?.forEach { file ->
            val newFile = mapFile(file)
            newFiles.add(newFile)
        }

        storeFiles(path, newFiles)

        CachedFiles.storeFileModelByPath(path, newFiles.map { it.copy() })

        return newFiles
    }

    /**
     * CachedFiles is updated before fileStore, so an exception from fileStore leaves the cache
     * already changed.
     */
    internal suspend fun storeFiles(parentPath: String, filesPath: List<FileDataModel>) {
        CachedFiles.addFiles(parentPath, filesPath)
        fileStore.storeFile(filesPath)
    }

    internal suspend fun deleteFilesFromStore(parentPath: String, filesPath: List<String>) {
        CachedFiles.deleteFiles(parentPath, filesPath)
        fileStore.deleteFiles(filesPath)
    }

    override suspend fun queryFiles(query: String): Flow<DataResult<List<FileDataModel>>> =
        FilesFlow(fileStore.queryFiles(query), this)

    override suspend fun queryBinFiles(): Flow<DataResult<List<com.android.data.models.BinFileDataModel>>> =
        BinFilesFlow(binFileStore.queryFiles())

    /**
     * Stores the colour first, so the re-list that follows picks it up through mapFile. The !!
     * throws for a path with no parent, and the catch turns that into false.
     */
    override suspend fun setFolderColor(path: String, colorName: String) = try {
        val actualFile = File(path)
        val currentPath = actualFile.parent

        fileStore.setFolderColor(path, colorName)

        channel.tryEmit(DataResult.Success(getFilesFromPath(currentPath!!)))
        flow { emit(true) }
    } catch (e: Exception) {
        flow { emit(false) }
    }

    /**
     * Maps each existing path itself, not its children, in input order. Paths missing on disk are
     * skipped without notice.
     */
    internal suspend fun getFilesFromPaths(paths: List<String>): List<FileDataModel> {
        val files = mutableListOf<FileDataModel>()
        paths.forEach { path ->
            val parentFolder = File(path)

            if (!parentFolder.exists())
                return@forEach

            val file = mapFile(parentFolder)
            files.add(file)
        }

        return files
    }

    /**
     * Each call may make two fileStore lookups: a colour, only for folders, and a favourite flag.
     * The favourite lookup is skipped when checkFavorite is false, and isFavorite is then set to
     * true. creationDate is taken from lastModified.
     */
    internal suspend fun mapFile(file: File, checkFavorite: Boolean = true): FileDataModel {
        // Obtener el color de la carpeta si es un directorio
        val folderColor = if (file.isDirectory) {
            getFolderColorName(file.path)
        } else null

        return FileDataModel(
            name = file.name,
            path = file.path,
            isFolder = file.isDirectory,
            extension = file.extension,
            creationDate = file.lastModified(),
            size = file.length(),
            0,
            colorName = folderColor,
            isFavorite = if (checkFavorite) isFavorite(file.path) else true
        )
    }

    // Función privada para obtener el nombre del color de la carpeta
    private suspend fun getFolderColorName(path: String): String? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO. Any exception from fileStore becomes null, so a missing colour
        // and a failed lookup look the same.
        try {
            fileStore.getFolderColor(path)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Files gone from disk are left out; the extra files come first.
     */
    override suspend fun getRecentFiles(): Flow<DataResult<List<FileDataModel>>> =
        RecentFilesMapFlow(fileStore.getRecentFiles(), this)

    override suspend fun storeRecentFiles(paths: List<File>) = withContext(Dispatchers.IO) {
        fileStore.storeRecentFiles(paths)
    }

    /**
     * Looks the flag up by FileId.fromLocalPath on Dispatchers.IO; any exception counts as not
     * favourite.
     */
    internal suspend fun isFavorite(path: String) = withContext(Dispatchers.IO) {
        try {
            fileStore.isFavorite(FileId.fromLocalPath(path))
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun storeOCR(path: String, text: String) {
        fileStore.storeOCR(path, text)
    }

    override suspend fun getOCR(path: String) = fileStore.getOCR(path)

    /**
     * Maps each file with the colour and favourite lookups and writes only to fileStore.
     * CachedFiles is not updated, unlike in the internal storeFiles.
     */
    override suspend fun storeFiles(files: List<File>) {
        withContext(Dispatchers.IO) {
            val mappedFiles = files.map { mapFile(it) }
            fileStore.storeFile(mappedFiles)
        }
    }
}
