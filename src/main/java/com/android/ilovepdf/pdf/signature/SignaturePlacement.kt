/*
 * Page index and centre point used by the adapter to position a signature.
 */
package com.android.ilovepdf.pdf.signature

data class SignaturePlacement(
    val pageIndex: Int,
    val pdfX: Float,
    val pdfY: Float,
)
