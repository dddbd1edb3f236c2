/*
 * Lists office document extensions as uppercase strings, each equal to its constant's name.
 */
package com.android.common.utils

enum class OfficeExtension(val extension: String) {
    DOCX("DOCX"),
    PPTX("PPTX"),
    XLSX("XLSX"),
    ODT("ODT"),
    ODS("ODS"),
    DOC("DOC"),
    XLS("XLS"),
    PPT("PPT"),
    PPS("PPS"),
    PPSX("PPSX"),
    PPTM("PPTM"),
    SXW("SXW"),
    ODP("ODP"),
    SXC("SXC"),
    SXI("SXI"),
}
