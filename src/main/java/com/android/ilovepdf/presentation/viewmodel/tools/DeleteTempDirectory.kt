/*
 * Deletes a temp directory with its contents, returning false if anything remains.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import java.io.File

private suspend fun deleteTempDirectory(tempDirectory: File): Boolean =
    tempDirectory.deleteRecursively()
