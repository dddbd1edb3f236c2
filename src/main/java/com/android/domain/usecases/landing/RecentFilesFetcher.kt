/*
 * Contract for loading recent files, suspending until the list is ready.
 */
package com.android.domain.usecases.landing

import com.android.domain.models.RecentFiles

interface RecentFilesFetcher {
    suspend fun getRecent(): List<RecentFiles>
}
