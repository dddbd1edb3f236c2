/*
 * Describes one export job; unless an id is passed, each request gets a fresh random UUID string
 * as its id.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import java.util.UUID

data class ToolExportRequest(
    val sourcePath: String,
    val outputDirectoryPath: String,
    val outputBaseName: String,
    val target: ToolExportTarget,
    val temporaryDirectoryPath: String? = null,
    val id: String = UUID.randomUUID().toString(),
    val pageCount: Int = 1,
    val password: String? = null,
)
