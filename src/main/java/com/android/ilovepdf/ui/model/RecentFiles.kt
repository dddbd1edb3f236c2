/*
 * A FilesLandingItem holding a file list and an optional title resource, recent_files by default.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel

data class RecentFiles(
    val titleRes: Int? = R.string.recent_files,
    val files : List<FileModel>
): FilesLandingItem
