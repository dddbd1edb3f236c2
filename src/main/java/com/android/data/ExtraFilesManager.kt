/*
 * Supplies, through one non-suspending call, extra files for the recent-files list.
 */
package com.android.data

import java.io.File

interface ExtraFilesManager {
    fun getExtraFilesForRecentFiles(): List<File>
}
