// Stand-in for the Nutrient/PSPDFKit SDK entry points (com.pspdfkit.Nutrient, pre-10 name PSPDFKit; no registry
// serves the SDK). The licence can't be validated here, so initialize refuses every key.
package com.pspdfkit

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException

object Nutrient {
    @JvmStatic
    fun initialize(context: Context, licenseKey: String?) {
        throw InvalidPSPDFKitLicenseException("Invalid license key")
    }

    /** A file:// Uri, or a content:// Uri served by a provider of this app. */
    @JvmStatic
    fun isLocalFileUri(context: Context, uri: Uri): Boolean = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> true
        ContentResolver.SCHEME_CONTENT -> uri.authority?.let { context.packageManager.resolveContentProvider(it, 0)?.packageName } == context.packageName
        else -> false
    }
}

object PSPDFKit {
    /** This stand-in renders without caching, so there is nothing to clear. */
    @JvmStatic
    fun clearCaches(context: Context, clearDiskCache: Boolean) = Unit
}
