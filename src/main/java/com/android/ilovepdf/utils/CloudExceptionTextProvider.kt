/*
 * Maps a failed cloud overwrite to a message string: the permission and quota exceptions get their
 * own messages, and any other exception gets the generic error.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.common.exceptions.NoPermissionsException
import com.android.common.exceptions.StorageQuotaException
import com.android.ilovepdf.R

/**
 * The message shown when overwriting a cloud file fails.
 */
object CloudExceptionTextProvider {
    fun getTextForUpdateException(context: Context, exception: Exception): String = context.getString(
        when (exception) {
            is NoPermissionsException -> R.string.no_permissions_exception
            is StorageQuotaException -> R.string.storage_quota_exception
            else -> R.string.generic_error
        }
    )
}
