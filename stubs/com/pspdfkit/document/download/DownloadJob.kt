// Stand-in for the Nutrient/PSPDFKit SDK download jobs (com.pspdfkit.document.download; no registry serves the SDK):
// copies a content Uri into a file on a background thread and reports the result on the main thread.
package com.pspdfkit.document.download

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

class DownloadRequest private constructor(internal val context: Context, internal val uri: Uri, internal val outputFile: File) {
    class Builder(private val context: Context) {
        private var uri: Uri? = null
        private var outputFile: File? = null

        fun uri(uri: Uri): Builder = apply { this.uri = uri }
        fun outputFile(file: File): Builder = apply { outputFile = file }
        fun build(): DownloadRequest = DownloadRequest(context.applicationContext ?: context,
            requireNotNull(uri) { "uri is required" }, requireNotNull(outputFile) { "outputFile is required" })
    }
}

class DownloadJob private constructor(private val request: DownloadRequest) {
    /**
     * No onProgress callback exists here, unlike the SDK's listener; only completion and failure
     * are reported.
     */
    interface ProgressListener {
        fun onComplete(output: File)
        fun onError(exception: Throwable)
    }

    open class ProgressListenerAdapter : ProgressListener {
        override fun onComplete(output: File) {}
        override fun onError(exception: Throwable) {}
    }

    private val main = Handler(Looper.getMainLooper())
    private var listener: ProgressListener? = null
    private var result: Result<File>? = null
    @Volatile private var cancelled = false

    private fun run() = Thread {
        val outcome = runCatching {
            // Only Uris that ContentResolver can open work here; an http or https Uri, which the
            // SDK downloads, ends in onError.
            val input = request.context.contentResolver.openInputStream(request.uri) ?: throw IOException("Cannot open ${request.uri}")
            input.use { i -> request.outputFile.outputStream().use { o -> i.copyTo(o) } }
            request.outputFile
        }
        if (cancelled) request.outputFile.delete() else main.post { result = outcome; deliver() }
    }.start()

    private fun deliver() {
        val l = listener ?: return
        result?.onSuccess(l::onComplete)?.onFailure(l::onError)
    }

    fun setProgressListener(listener: ProgressListener?) {
        this.listener = listener
        deliver()
    }

    fun cancel() {
        cancelled = true
    }

    companion object {
        @JvmStatic
        fun startDownload(request: DownloadRequest): DownloadJob = DownloadJob(request).also { it.run() }
    }
}
