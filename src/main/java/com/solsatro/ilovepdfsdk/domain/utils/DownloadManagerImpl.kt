/*
 * Downloads a file from a URL through the API service and saves it to disk, reporting the work as
 * a Flow of DownloadResult events. downloadFile makes the network call inside a callbackFlow and
 * hands the response body to saveFile. saveFile copies the body in 4096-byte chunks and reports a
 * percentage after each chunk through a callback that sends Progress events into the flow. When
 * the saved file is a zip, it is extracted into a sibling folder, the archive is deleted, and the
 * folder path is reported instead. Any exception becomes an Error event before the flow closes.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import android.content.Context
import android.os.Environment
import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.params.DownloadParams
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

internal class DownloadManagerImpl(
    private val context: Context,
    private val apiService: ILovePDFApiService,
    private val fileNameUtil: FileNameUtil,
) : DownloadManager {
    private var params: DownloadParams? = null

    override suspend fun downloadFile(params: DownloadParams): Flow<DownloadResult> =
        callbackFlow {
            try {
                val response = apiService.downloadFile(params.url)

                // A non-successful response sends one Error event carrying the HTTP message and
                // ends the flow without sending any Progress events.
                if (!response.isSuccessful) {
                    trySend(DownloadResult.Error(IOException(response.message())))
                    close()
                    return@callbackFlow
                }

                val responseBody =
                    response.body() ?: throw IOException("Empty download response body")

                // Save the file
                val filePath = responseBody.use {
                    saveFile(
                        body = it,
                        params = params
                    ) { progress ->
                        trySend(DownloadResult.Progress(progress))
                    }
                }

                // DownloadedPath is always sent before Downloaded, 100 ms and then 500 ms after
                // saving.
                delay(100)
                trySend(DownloadResult.DownloadedPath(filePath))

                delay(500)
                trySend(DownloadResult.Downloaded)

                close()

            } catch (e: Exception) {
                // The error is sent only if the flow has not already been closed for sending.
                if (!isClosedForSend) {
                    trySend(DownloadResult.Error(e))
                }
                close()
            }
        }

    private suspend fun saveFile(
        body: ResponseBody,
        params: DownloadParams,
        progressUpload: suspend (Int) -> Unit,
    ): String {

        // Without a targetFolder, output goes to iLovePDF/processed under the external storage
        // root.
        val folder = File(
            params.targetFolder
                ?: (Environment.getExternalStorageDirectory().toString() + File.separator + "iLovePDF" + File.separator + "processed")
        )
        if (!folder.exists()) folder.mkdirs()

        // The final name comes from fileNameUtil, so it may differ from params.fileName.
        val file = fileNameUtil.getFileWithRightName(File(folder, params.fileName))
        file.createNewFile()

        val buffer = ByteArray(4096)
        val fileSize = body.contentLength()
        var totalBytesCopied = 0L

        body.byteStream().use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) break
                    outputStream.write(buffer, 0, read)
                    totalBytesCopied += read
                    // For example, 8192 of 20000 bytes gives 819200 / 20000 = 40. An unknown
                    // length (-1) or zero length reports 0 throughout.
                    val progress =
                        if (fileSize > 0) ((totalBytesCopied * 100) / fileSize).toInt()
                            .coerceIn(0, 100) else 0
                    progressUpload(progress)
                }
                outputStream.flush()
            }
        }

        //if extension is zip extract
        if (file.extension.lowercase(Locale.getDefault()) == "zip") {
            // For example, report.zip extracts to a folder named report in the same parent
            // directory, with the name passed through fileNameUtil.
            val unzipTo =
                fileNameUtil.getFileWithRightName(File(file.parent, file.nameWithoutExtension))
            file.unZipTo(unzipTo.path)
            file.delete()
            return unzipTo.path
        }

        return file.path
    }
}
