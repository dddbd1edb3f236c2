package com.android.ilovepdf.service.companion.scanner

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.android.domain.usecases.companion.scanner.SendThumbnailEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadProgressEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadedEventUseCase
import com.android.ilovepdf.presentation.utils.UploadParams
import com.android.ilovepdf.ui.model.UploadProgress
import com.android.ilovepdf.utils.ImageSizeManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class ImageUploadService : Service(), CoroutineScope, KoinComponent {

    private val sendThumbnailEventUseCase: SendThumbnailEventUseCase by inject()
    private val sendUploadProgressEventUseCase: SendUploadProgressEventUseCase by inject()
    private val sendUploadedEventUseCase: SendUploadedEventUseCase by inject()
    private val uploadParams: UploadParams by inject()
    private val imageSizeManager: ImageSizeManager by inject()
    private val iLovePdfSDK: ILovePdfSDK by inject()

    private val binder by lazy { ImageUploadBinder(this) }
    private val currentJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * No Job is part of this context, so launched uploads have no parent and are not cancelled
     * when the service is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    fun uploadImageToServer(path: String) {
        // A path is ignored while its job is still in the map; the entry is removed only after a
        // FileUploaded or Error result, or after the upload flow fails.
        if (!currentJobs.containsKey(path)) {
            // Resolve the lazily injected dependencies before the upload starts
            resolveUploadDependencies()
            // The thumbnail event is always sent before any progress event for the same path.
            val newJob = launch {
                sendThumbnail(path)
                startUpload(path)
            }
            currentJobs[path] = newJob
        }
    }

    private fun resolveUploadDependencies() {
        sendThumbnailEventUseCase
        sendUploadProgressEventUseCase
        sendUploadedEventUseCase
        uploadParams
        iLovePdfSDK
    }

    private suspend fun startUpload(imagePath: String) {
        val serverUrl = uploadParams.serverUrl
        val taskId = uploadParams.taskId

        // An upstream exception is handled like an Error result: a failure is broadcast and the
        // map entry removed.
        iLovePdfSDK.uploadFile(serverUrl, taskId, imagePath).catch { onUploadFailed(imagePath) }.onEach {
            // Waits 10 to 99 ms before each result is handled.
            delay(Random.nextLong(10, 100))
        }.collect { uploadResult ->
            onUploadResult(imagePath, uploadResult)
        }

    }

    private suspend fun onUploadResult(imagePath: String,
                                       uploadResult: UploadResult<String>) {
        when (uploadResult) {
            UploadResult.AllFilesUploaded -> {
                // nothing to do
            }
            is UploadResult.Error -> {
                onUploadFailed(imagePath)
            }
            is UploadResult.FileUploaded -> {
                onUploadFinished(imagePath, uploadResult.data)
            }
            is UploadResult.UploadProgress -> {
                // The body's 100 is not the upload's end (after a 401 the body is sent again), and
                // 100 makes the client drop the page, so only onUploadFinished reports it.
                val uploadProgress = UploadProgress(imagePath, uploadResult.progress.coerceAtMost(99))
                sendProgressInfo(uploadProgress)
            }
        }
    }

    private suspend fun sendProgressInfo(uploadProgress: UploadProgress) {
        sendUploadProgressEventUseCase.execute(uploadProgress.path, uploadProgress.progress)
        val intent = Intent("I_LOVE_PDF_IMAGE_UPLOAD")
        // Restricting to this package keeps the broadcast inside the app.
        intent.setPackage(packageName)
        intent.putExtra("PROGRESS", uploadProgress)
        sendBroadcast(intent)
    }

    private suspend fun onUploadFailed(image: String) {
        val uploadProgress = UploadProgress(image, 0, true)
        sendProgressInfo(uploadProgress)

        // Finish the task
        currentJobs[image]?.cancel()
        // The cancelled job is the one running this call, so it stops at its next suspension
        // point; removing the entry lets the path be uploaded again.
        this@ImageUploadService.apply {
            currentJobs.remove(image)
        }
    }

    /**
     * The uploaded event is sent before the job cancels itself, so cancellation cannot cut it
     * short.
     */
    private suspend fun onUploadFinished(image: String, serverFileName: String) {
        // Send update info to the client
        val uploadProgress = UploadProgress(image, 100, false)
        sendProgressInfo(uploadProgress)

        // Notify that the file was uploaded
        sendUploadedEventUseCase.execute(image, serverFileName)

        // Finish the task
        currentJobs[image]?.cancel()
        this@ImageUploadService.apply {
            currentJobs.remove(image)
        }
    }

    private suspend fun sendThumbnail(image: String) {
        val thumbnail = imageSizeManager.getImageThumbnail(image)
        val size: Pair<Int, Int> = imageSizeManager.getImageSize(image)
        val length: Long = imageSizeManager.getImageLength(image)
        sendThumbnailEventUseCase.execute(image, thumbnail, length, size.first, size.second)
    }
}
