/*
 * Imports user-selected or remote content into app storage in three ways: it copies content URIs
 * into a target folder and records each copy in the FileStore, it downloads files through the PDF
 * SDK's DownloadJob, and it computes SHA-256 digests of local or HTTP(S) sources. Downloads into
 * the imported folder get the content hash in their file name, so findImportedFileByHash can later
 * find an earlier import by the "_<hash>." pattern. Each method that calls the PDF SDK first
 * awaits pdfSdkInitializer.ensureInitialized() and returns early if that fails. Callback-based
 * downloads become suspending calls through suspendCancellableCoroutine, which cancels the job if
 * the coroutine is cancelled.
 */
package com.android.ilovepdf.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.android.data.FileStore
import com.android.data.models.FileDataModel
import com.pspdfkit.Nutrient
import com.pspdfkit.document.download.DownloadJob
import com.pspdfkit.document.download.DownloadRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ImportUtilsImpl(
    private val context: Context,
    private val fileStore: FileStore,
    private val okHttpClient: OkHttpClient,
    private val pdfSdkInitializer: PdfSdkInitializer
): ImportUtils {

    /**
     * Stores URIs one at a time in list order, passing only the target path and URI, so each file
     * uses storeUriContent's defaults for name and callback.
     */
    override suspend fun storeMultipleUris(targetPath: String, uriList: List<Uri>){
        uriList.forEach {uri ->
            storeUriContent(targetPath, contentUri = uri)
        }
    }

    override suspend fun isLocalFile(uri: Uri): Boolean {
        // A failed SDK initialization answers "not local" instead of throwing.
        pdfSdkInitializer.ensureInitialized().getOrElse { return false }

        return try {
            Nutrient.isLocalFileUri(context, uri)
        } catch (_: LinkageError) {
            false
        } catch (_: Exception) {
            false
        }
    }

    override suspend fun downloadFile(uri: Uri, hash: String): Result<File> {
        // Failures come back inside the Result, never as a thrown exception; a non-Exception
        // throwable from initialization is wrapped first.
        pdfSdkInitializer.ensureInitialized().onFailure { throwable ->
            return Result.failure(throwable.asPdfSdkInitializationException())
        }

        return suspendCancellableCoroutine { continuation ->
            try {
                val importedDir = File(PathUtils.getImportedPath(context))
                if (!importedDir.exists()) {
                    importedDir.mkdirs()
                }

                // The name comes from the provider's display name, with "document.pdf" used when
                // the query gives none.
                val originalName = getFileNameFromUri(context, uri) ?: "document.pdf"
                // For example, "report.pdf" with hash "ab12" becomes "report_ab12.pdf", the form
                // that findImportedFileByHash searches for.
                val hashedName = buildHashedFileName(originalName, hash)
                val file = File(importedDir, hashedName)
                // Rejects display names whose resolved path leaves importedDir, such as names
                // containing "../".
                if (!isInsideDirectory(importedDir, file)) {
                    throw IOException("Invalid file name: $originalName")
                }

                val request = DownloadRequest.Builder(context)
                    .uri(uri)
                    .outputFile(file)
                    .build()

                val downloadJob = DownloadJob.startDownload(request)

                // Both completion and error resume with a Result, so the suspended caller gets
                // download errors as values.
                downloadJob.setProgressListener(object : DownloadJob.ProgressListenerAdapter() {
                    override fun onComplete(output: File) {
                        continuation.resume(Result.success(output))
                    }

                    override fun onError(exception: Throwable) {
                        continuation.resume(Result.failure(exception))
                    }
                })

                // Cancelling the awaiting coroutine also cancels the running download job.
                continuation.invokeOnCancellation {
                    downloadJob.cancel()
                }
            } catch (exception: LinkageError) {
                continuation.resume(Result.failure(exception))
            } catch (exception: Exception) {
                continuation.resume(Result.failure(exception))
            }
        }
    }

    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        // canonicalPath resolves ".." and symlinks. The trailing separator stops a sibling prefix
        // from matching: without it, base "/data/imported" would also accept "/data/imported2/x".
        val basePath = baseDir.canonicalPath.let {
            if (it.endsWith(File.separator)) it else it + File.separator
        }
        return file.canonicalPath.startsWith(basePath)
    }

    private fun buildHashedFileName(originalName: String, hash: String): String {
        // With no dot, baseName is the whole name and extension is empty, so "readme" with hash
        // "ab" becomes "readme_ab." with a trailing dot.
        val baseName = originalName.substringBeforeLast(".")
        val extension = originalName.substringAfterLast(".", "")
        return "${baseName}_${hash}.$extension"
    }

    override suspend fun computeSha256(uri: Uri): String {
        // Both branches block, so the work runs on the IO dispatcher. The scheme is compared in
        // lowercase, and any other scheme, including a null one, goes through the ContentResolver.
        return withContext(Dispatchers.IO) {
            when (uri.scheme?.lowercase()) {
                "http", "https" -> computeRemoteSha256(uri)
                else -> computeLocalSha256(uri)
            }
        }
    }

    private fun computeLocalSha256(uri: Uri): String {
        // A provider that returns no stream is reported as an IOException, not as an empty digest.
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw IOException("Cannot open local file: $uri")

        inputStream.use { stream ->
            return computeSha256(stream)
        }
    }

    private fun computeRemoteSha256(uri: Uri): String {
        val request = Request.Builder()
            .url(uri.toString())
            .get()
            .build()

        // execute() blocks until the response arrives, and use closes it. Any non-2xx status
        // throws an IOException that includes the HTTP code.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Cannot read remote file: $uri. HTTP ${response.code}")
            }

            val body = response.body!!
            body.byteStream().use { stream ->
                return computeSha256(stream)
            }
        }
    }

    private fun computeSha256(inputStream: InputStream): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var read: Int

        // Reads in DEFAULT_BUFFER_SIZE chunks until read returns -1, feeding only the bytes
        // actually read into the digest.
        while (inputStream.read(buffer).also { read = it } != -1) {
            digest.update(buffer, 0, read)
        }

        val hash = digest.digest()
        // Each of the 32 digest bytes becomes two lowercase hex characters (byte 0x0a gives "0a"),
        // so the result is always 64 characters long.
        return hash.joinToString("") { byte ->
            "%02x".format(byte)
        }
    }

    override suspend fun findImportedFileByHash(hash: String): File? {
        return withContext(Dispatchers.IO) {
            val importedDir = File(PathUtils.getImportedPath(context))
            // Gives null if the folder is missing or unreadable, or if no name matches. When
            // several files match, the first one in listFiles order wins, and that order is
            // unspecified.
            importedDir.listFiles()?.firstOrNull { file ->
                file.name.contains("_$hash.")
            }
        }
    }
    // Función auxiliar para obtener el nombre visible de la Uri
    private fun getFileNameFromUri(context: Context, uri: Uri): String? {
        // Returns null when the query gives no cursor, the DISPLAY_NAME column is missing or the
        // cursor is empty.
        var name: String? = null
        val returnCursor = context.contentResolver.query(uri, null, null, null, null)
        returnCursor?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(nameIndex)
            }
        }
        return name
    }
    override suspend fun downloadFile(uris: List<Uri>, outputFolder: String): Result<List<String>> {
        // Downloads run one after another. The first failure stops the loop and returns a failure,
        // and files already downloaded stay in the folder.
        pdfSdkInitializer.ensureInitialized().onFailure { throwable ->
            return Result.failure(throwable.asPdfSdkInitializationException())
        }

        return try {
            val downloadedPaths = mutableListOf<String>()
            val folder = File(outputFolder)
            if (!folder.exists()) {
                folder.mkdirs()
            }

            for (uri in uris) {
                val extension = getExtension(uri)
                // Names are built only from the current time in milliseconds and the extension,
                // for example "download_1700000000000.pdf".
                val fileName = "download_${System.currentTimeMillis()}.${extension}"
                val outputFile = File(folder, fileName)

                val localPath = suspendCancellableCoroutine<String> { continuation ->
                    val downloadRequest = DownloadRequest.Builder(context)
                        .outputFile(outputFile)
                        .uri(uri)
                        .build()

                    val downloadJob = DownloadJob.startDownload(downloadRequest)
                    downloadJob.setProgressListener(object : DownloadJob.ProgressListenerAdapter() {
                        override fun onComplete(output: File) {
                            continuation.resume(output.absolutePath)
                        }

                        override fun onError(exception: Throwable) {
                            // Unlike the single-file download, errors are thrown here and turned
                            // into Result.failure by the surrounding try.
                            continuation.resumeWithException(exception)
                        }
                    })

                    continuation.invokeOnCancellation {
                        downloadJob.cancel()
                    }
                }

                downloadedPaths.add(localPath)
            }

            Result.success(downloadedPaths)
        } catch (exception: Exception) {
            Result.failure(exception)
        } catch (exception: LinkageError) {
            Result.failure(exception)
        }
    }


    override suspend fun getTempNameWithExtension(uri: Uri): String {
        return context.contentResolver.getFileNameWithExtension(uri, "temp")
    }

    private fun getExtension(uri: Uri): String {
        // For content URIs the extension comes from the provider's MIME type. Otherwise it comes
        // from the URL, then from the text after the last dot in the path, for example "a.pdf"
        // gives "pdf". "bin" is used whenever every source is empty or null.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val mime = context.contentResolver.getType(uri)
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).takeIf { !it.isNullOrEmpty() }
                ?: uri.path?.substringAfterLast('.', "bin") ?: "bin"
        } ?: "bin"
    }

    override suspend fun storeUriContent(
        targetPath: String,
        targetName: String?,
        contentUri: Uri,
        onStored: ((String) -> Unit)?,
    ){
        withContext(Dispatchers.IO) {

            // An explicit targetName takes priority over the name reported for the URI.
            val fileName = targetName ?: context.contentResolver.getFileName(contentUri)
            val parentDir = File(targetPath)

            if (!parentDir.exists()) parentDir.mkdirs()

                // An empty name, a name escaping targetPath or a failed copy is skipped without
                // error, and onStored is not called.
                if(fileName.length > 0) {
                    // The new file is built by joining strings, so a name with separators or ".."
                    // is caught by the containment check on the next line.
                    val newFile = File(parentDir.toString() + File.separator + fileName)
                    if (isInsideDirectory(File(parentDir.toString() + File.separator), newFile)) {
                        // onStored receives the path only after the copy and the FileStore write
                        // have both succeeded.
                        if (copy(context, contentUri, newFile)) onStored?.invoke(newFile.path)
                    }
            }
        }
    }

    /**
     * Failures are printed and reported to the caller as false. When the provider returns no
     * stream, nothing is copied or recorded.
     */
    private suspend fun copy(context: Context, srcUri: Uri, dstFile: File): Boolean {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return false
            inputStream.use { input ->
                FileOutputStream(dstFile).use { output -> input.copyTo(output) }
            }

            // The FileStore record is made only after the stream has been fully copied, so it
            // describes the finished file. If storeFile throws, the copied file stays on disk but
            // false is returned.
            val fileToStore : List<FileDataModel> = listOf(mapFile(dstFile))

            fileStore.storeFile(fileToStore)
            return true

        } catch (e: IOException) {
            e.printStackTrace()

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false
    }

    private fun mapFile(file: File): FileDataModel{
        // The arguments are positional and must follow FileDataModel's constructor order. For a
        // regular file, list() returns null, so the child count is 0.
        return FileDataModel(
            file.name,
            file.path,
            file.isDirectory,
            file.extension,
            file.lastModified(),
            file.length(),
            file.list()?.size ?: 0
        )
    }

    private fun Throwable.asPdfSdkInitializationException(): Exception {
        // An Exception passes through unchanged. An Error or other Throwable is wrapped, keeping
        // the original as the cause.
        return this as? Exception ?: Exception("PDF SDK initialization failed", this)
    }
}
