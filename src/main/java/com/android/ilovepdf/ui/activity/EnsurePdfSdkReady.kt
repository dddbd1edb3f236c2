/*
 * Runs the PDF SDK initialisation from a coroutine. On success it calls the supplied onReady
 * callback; on failure it drops the cause and shows a long generic error toast.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.widget.Toast

import com.android.ilovepdf.R
import com.android.ilovepdf.utils.PdfSdkInitializer

internal class EnsurePdfSdkReady(
    private val initializer: PdfSdkInitializer,
    private val onReady: () -> Unit,
    private val context: Context,
) {
    suspend fun run() {
        initializer.ensureInitialized()
            .onSuccess { _ -> onReady() }
            .onFailure { _ -> Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show() }
    }
}
