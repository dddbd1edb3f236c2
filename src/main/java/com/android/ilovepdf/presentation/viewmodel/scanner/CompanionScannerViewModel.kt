/*
 * Declares the companion scanner screen's contract: LiveData streams for connection status,
 * completion, informational events, created image paths and upload progress. It also declares
 * operations to start from a web socket address with upload parameters, send messages and track
 * image uploads.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.socket.ConnectionStatus
import com.android.common.socket.WebInfoPayload
import com.android.ilovepdf.presentation.utils.UploadParams
import com.android.ilovepdf.ui.model.UploadProgress

abstract class CompanionScannerViewModel : ViewModel() {

    abstract val connectionInfoLiveData: LiveData<ConnectionStatus>
    abstract val finishProcessLiveData: LiveData<Status>
    abstract val infoEventLiveData: LiveData<InfoEvent>
    abstract val imageCreatedLiveData: LiveData<String>
    abstract val uploadProgressLiveData: LiveData<List<UploadProgress>>

    abstract fun init(webSocketAddress: String, uploadParams: UploadParams)

    abstract fun sendMessage(message: String)

    abstract var isImageServiceBound: Boolean
    abstract var uriToConnect: Uri?

    abstract fun onUploadProgressReceived(uploadProgress: UploadProgress)

    abstract fun removeImageUpload(path: String)

    abstract fun onFinish(path: String)

    abstract fun onImageCreated(path: String)

    /**
     * Distinguishes a finish with error, a normal finish and incoming web info that carries its
     * payload.
     */
    sealed class InfoEvent {
        object FinishWithError : InfoEvent()
        object Finish : InfoEvent()
        data class WebInfo(val payload: WebInfoPayload) : InfoEvent()
    }

    /**
     * Has a single case, Finish, which finishProcessLiveData emits.
     */
    sealed class Status {
        object Finish : Status()
    }
}
