package com.android.common.file_manager.cloud

import com.android.common.file_manager.FileProvider

/**
 * Cung cấp token hợp lệ cho cloud storage module.
 */
interface TokenProvider {
    /**
     * This is a suspend function, so it must be called from a coroutine or another suspend
     * function.
     */
    suspend fun getValidToken(provider: FileProvider, accountKey: String): String
}
