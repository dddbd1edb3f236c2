/*
 * Supplies a welcome FileItem through a suspend call, or null.
 */
package com.android.domain

import com.android.common.file_manager.FileItem

interface WelcomeFileProvider {
    suspend fun getWelcomeFile(): FileItem?
}
