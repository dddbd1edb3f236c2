package com.android.common.socket

/**
 * Names the file to remove; sent by the app and also received from the companion.
 */
data class RemoveFilePayload(
    val id: String
) : SendPayload, ReceivePayload
