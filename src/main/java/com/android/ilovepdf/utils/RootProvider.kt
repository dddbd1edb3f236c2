/*
 * Contract for building the top-level file list, optionally including cloud accounts.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.models.File

interface RootProvider {
    suspend fun getRoot(addCloudStorage: Boolean): List<File>
}
