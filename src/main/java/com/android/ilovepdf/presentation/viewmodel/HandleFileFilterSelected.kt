/*
 * Logs the chosen filters to analytics, applies them to the filter manager, then fetches files.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.utils.FileFilter
import com.mobile.ilovepdfanalytics.sender.UserAction

private suspend fun FilesViewModelImpl.handleFileFilterSelected(fileFilter: List<FileFilter>) {
    // Values a and b give |a|b|; no filters give ||.
    val filter = "|${fileFilter.joinToString("|") { it.value }}|"
    sendAnalytics(UserAction.FilterClick(currentScreen, filter))
    updateFileFilterManager(fileFilter)
    getFiles()
}
