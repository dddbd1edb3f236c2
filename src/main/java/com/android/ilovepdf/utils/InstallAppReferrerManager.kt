/*
 * Suspending source of the install referrer string, or null.
 */
package com.android.ilovepdf.utils

interface InstallAppReferrerManager {
    suspend fun getInstallReferrer(): String?
}
