package com.solsatro.ilovepdfsdk.domain.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * This class extends the RequestBody class so it can track the upload progress of the piece of work we are
 * uploading, if any error happens, we are catching the exception and returning through the callback.
 * It also reports the progress of the upload to the callback.
 */

class UploadWithProgressRequestBody(
    private val mediaType: String,
    private val file: File,
    private val callback: UploadFileCallback
) : RequestBody() {

    /**
     * This method returns the media type of the request.
     * @return The media type of the request.
     */
    override fun contentType(): MediaType? = mediaType.toMediaTypeOrNull()

    /**
     * This method writes the body of the request to a buffered sink.
     * It keeps reading blocks of the file until the whole file has been written.
     * @param sink The buffered sink to write the body of the request to.
     * @throws IOException If this request body cannot be written.
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val inputStream = FileInputStream(file)
        val buffer = ByteArray(2048)

        val fileSize = file.length()
        // Represents the total number of bytes (1 byte = 8 bits) read from the
        // input stream so far.
        var totalBytesRead = 0L
        // Represents the number of bytes read in one block from the input stream (read(buffer)).
        // If there are no more bytes to read, it's assigned -1.
        var numOfBytesRead: Int

        try {
            while (inputStream.read(buffer).also { numOfBytesRead = it } != -1) {
                // we can convert an Int to Long directly.
                totalBytesRead += numOfBytesRead.toLong()

                // Writes only the bytes just read, because the last block may fill the buffer only
                // partly.
                sink.write(buffer, 0, numOfBytesRead)

                // Percentage of the file sent so far. For example, 4096 of 8192 bytes gives 50. An
                // empty file ends the loop on the first read, so it never divides by zero.
                callback.onProgress(((totalBytesRead.toDouble() / fileSize.toDouble()) * 100.0).toInt())
            }
        } catch (e: Exception) {
            // Failures go to the callback only and are not rethrown, so writeTo returns normally.
            callback.onError(e)
        } finally {
            // Runs on both success and error, so the file stream is always closed.
            inputStream.close()
        }
    }

    override fun contentLength(): Long = file.length()

    /**
     * This interface manages the progress given by the upload requestBody, it gives the progress
     * of the chunk of file that is being uploaded, it also raises the exceptions.
     */
    interface UploadFileCallback {
        fun onProgress(progress: Int)
        fun onError(exception: Exception)
    }

}
