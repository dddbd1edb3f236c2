/*
 * Lists PDF/A conformance levels, each carrying the lowercase string used as its value.
 */
package com.solsatro.ilovepdfsdk.params

enum class PdfAConformance(val value: String) {
    PDF_A_1B("pdfa-1b"),
    PDF_A_1A("pdfa-1a"),
    PDF_A_2B("pdfa-2b"),
    PDF_A_2U("pdfa-2u"),
    PDF_A_2A("pdfa-2a"),
    PDF_A_3B("pdfa-3b"),
    PDF_A_3U("pdfa-3u"),
    PDF_A_3A("pdfa-3a"),
}
