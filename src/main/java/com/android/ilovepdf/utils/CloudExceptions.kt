package com.android.ilovepdf.utils

import com.android.common.exceptions.NoPermissionsException
import com.android.common.exceptions.StorageQuotaException
import com.google.api.client.googleapis.json.GoogleJsonResponseException

/**
 * Turns a cloud API failure into the app's own exception when it means a full storage or missing
 * permissions; anything else is returned as it is.
 */
object CloudExceptions {

    private val quotaReasons = setOf("storageQuotaExceeded", "quotaExceeded")
    private val permissionReasons = setOf("insufficientFilePermissions", "insufficientPermissions", "forbidden")

    fun getException(exception: Exception): Exception {
        val reasons = (exception as? GoogleJsonResponseException)?.details?.errors?.mapNotNull { it.reason }.orEmpty()
        return when {
            reasons.any { it in quotaReasons } -> StorageQuotaException()
            reasons.any { it in permissionReasons } -> NoPermissionsException()
            else -> exception
        }
    }
}
