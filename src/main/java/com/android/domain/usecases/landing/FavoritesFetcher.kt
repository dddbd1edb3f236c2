/*
 * Contract for loading favorite file items, suspending until the list is ready.
 */
package com.android.domain.usecases.landing

import com.android.common.file_manager.FileItem

interface FavoritesFetcher {
    suspend fun getFavorites(): List<FileItem>
}
