/*
 * Deletes a temporary directory and everything in it, reporting whether this succeeded.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import java.io.File

internal fun deleteTempDirectory(tempDirectory: File): Boolean = tempDirectory.deleteRecursively()
