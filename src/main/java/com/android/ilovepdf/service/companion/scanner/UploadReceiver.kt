/*
 * Receives upload-progress broadcasts and passes each UploadProgress to the callback given at
 * construction; intents with an action other than UPLOAD_ACTION are ignored.
 */
package com.android.ilovepdf.service.companion.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.ilovepdf.ui.model.UploadProgress

internal class UploadReceiver(private val callback : UploadReceiverCallback)  : BroadcastReceiver() {

    interface UploadReceiverCallback{
        fun onUploadReceived(uploadProgress: UploadProgress)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(intent.action == UPLOAD_ACTION){
            val uploadProgress = intent.getParcelableExtra<UploadProgress>(PROGRESS)
            // An intent without a PROGRESS extra, or whose extra cannot be read as an
            // UploadProgress, is dropped instead of reaching the callback.
            if (uploadProgress != null) {
                callback.onUploadReceived(uploadProgress)
            }
        }
    }

    companion object{
        const val UPLOAD_ACTION = "I_LOVE_PDF_IMAGE_UPLOAD"
        const val PROGRESS = "PROGRESS"
    }
}
