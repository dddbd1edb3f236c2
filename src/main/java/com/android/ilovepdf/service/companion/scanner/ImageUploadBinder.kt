/*
 * Hands bound clients the ImageUploadService instance, exposed only as a plain Service.
 */
package com.android.ilovepdf.service.companion.scanner

import android.app.Service
import android.os.Binder

internal class ImageUploadBinder(private val service: ImageUploadService) : Binder() {
    val boundService: Service
        get() = service
}
