/*
 * Picks a document icon resource for a file extension string. Each predicate uppercases the
 * receiver and compares it with the extension field of one extension enum. getDocIcon checks the
 * families in the order image, pdf, office, compressed, text, so the first matching family decides
 * the icon. Anything unmatched, and any lookup below that finds nothing, gets the unknown icon.
 */
package com.android.ilovepdf.extensions

import com.android.ilovepdf.presentation.models.ExcelExtensions
import com.android.ilovepdf.presentation.models.ImageExtension
import com.android.ilovepdf.presentation.models.OfficeExtension
import com.android.ilovepdf.presentation.models.PdfExtension
import com.android.ilovepdf.presentation.models.PowerpointExtensions
import com.android.ilovepdf.presentation.models.TxtExtensions
import com.android.ilovepdf.presentation.models.UnknownExtensions
import com.android.ilovepdf.presentation.models.WordExtensions
import com.android.ilovepdf.presentation.models.ZipExtensions

fun String.getDocIcon()
: Int {
    val upperCased = uppercase()
    return if (isImage())
        // The entry is picked by its name through valueOf, not by the extension field that isImage
        // compared; valueOf throws if no entry has that name.
        ImageExtension.valueOf(upperCased).resource
    else if (isPdf())
        // Found by extension field, and falls back to the unknown icon when no entry matches.
        PdfExtension.entries.find { it.extension == upperCased }?.resource ?: UnknownExtensions.UNKNOWN.resource
    else if (isOffice())
        OfficeExtension.valueOf(upperCased).resource
    else if (isCompressedDoc())
        ZipExtensions.entries.find { it.extension == upperCased }?.resource ?: UnknownExtensions.UNKNOWN.resource
    else if (isTxt())
        TxtExtensions.entries.find { it.extension == upperCased }?.resource ?: UnknownExtensions.UNKNOWN.resource
    else
        UnknownExtensions.UNKNOWN.resource
}

/**
 * Because of the uppercasing, "pdf", "Pdf" and "PDF" match the same entries. getDocIcon does not
 * use isWord, isPowerpoint or isExcel.
 */
fun String.isImage() = uppercase().let { upperCased -> ImageExtension.entries.any { it.extension == upperCased } }
fun String.isPdf() = uppercase().let { upperCased -> PdfExtension.entries.any { it.extension == upperCased } }
fun String.isOffice() = uppercase().let { upperCased -> OfficeExtension.entries.any { it.extension == upperCased } }
fun String.isWord() = uppercase().let { upperCased -> WordExtensions.entries.any { it.extension == upperCased } }
fun String.isPowerpoint() = uppercase().let { upperCased -> PowerpointExtensions.entries.any { it.extension == upperCased } }
fun String.isExcel() = uppercase().let { upperCased -> ExcelExtensions.entries.any { it.extension == upperCased } }
fun String.isCompressedDoc() = uppercase().let { upperCased -> ZipExtensions.entries.any { it.extension == upperCased } }
fun String.isTxt() = uppercase().let { upperCased -> TxtExtensions.entries.any { it.extension == upperCased } }
