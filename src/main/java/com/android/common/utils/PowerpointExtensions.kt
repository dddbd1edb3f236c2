/*
 * Lists presentation file formats, each paired with its upper-case extension string written
 * without a dot.
 */
package com.android.common.utils

enum class PowerpointExtensions(val extension: String) {
    PPTX("PPTX"), PPT("PPT"), PPS("PPS"), PPSX("PPSX"), PPTM("PPTM"), ODP("ODP"), SXI("SXI")
}
