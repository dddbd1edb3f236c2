package com.android.common.file_manager.cloud

import com.android.common.file_manager.FileProvider

/**
 * siteId is optional and defaults to null; the block's result is returned unchanged.
 */
interface CloudAccountSession {
    /**
     * Chạy [block] với token của 1 account cụ thể.
     */
    suspend fun <T> withAccount(
        provider: FileProvider,
        accountKey: String,
        siteId: String? = null,
        block: suspend (token: String?) -> T
    ): T
}
