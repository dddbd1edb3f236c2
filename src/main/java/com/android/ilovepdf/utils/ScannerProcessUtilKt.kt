/*
 * Accepts a scan image only if its resolved MIME type, lowercased, is JPEG or PNG. A null type
 * fails.
 */
@file:JvmName("ScannerProcessUtilKt")

package com.android.ilovepdf.utils

import android.content.Context
import android.net.Uri

fun isSupportedScanImage(context: Context, uri: Uri): Boolean =
    context.contentResolver.getType(uri)?.lowercase() in listOf(
        "image/jpeg",
        "image/png"
    )
