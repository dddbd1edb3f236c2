/*
 * Two image conversion modes, each holding its lowercase string value.
 */
package com.solsatro.ilovepdfsdk.params

enum class PdfToImageMode(val value: String) {
    PAGES("pages"),
    EXTRACT("extract")
}
