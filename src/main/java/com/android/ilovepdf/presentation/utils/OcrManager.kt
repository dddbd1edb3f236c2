/*
 * Declares suspending text recognition for one image path or a list of paths, reporting percent
 * progress and exceptions through callbacks.
 */
package com.android.ilovepdf.presentation.utils

interface OcrManager {
    suspend fun recognizeText(
        path: String,
        onProgress: (p: Int) -> Unit,
        onError: (e: Exception) -> Unit
    ): String

    suspend fun recognizeText(
        paths: List<String>,
        onProgress: (p: Int) -> Unit,
        onError: (e: Exception) -> Unit
    ): String
}
