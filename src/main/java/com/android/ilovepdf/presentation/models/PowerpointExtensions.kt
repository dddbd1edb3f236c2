/*
 * Maps each presentation format's upper-case label to its own icon drawable, with a distinct
 * resource for every entry.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class PowerpointExtensions (val extension:String, val resource:Int) {
    PPTX("PPTX", R.drawable.ic_files_pptx),
    PPT("PPT", R.drawable.ic_files_ppt),
    PPS("PPS", R.drawable.ic_files_pps),
    PPSX("PPSX", R.drawable.ic_files_ppsx),
    PPTM("PPTM", R.drawable.ic_files_pptm),
    ODP("ODP", R.drawable.ic_files_odp),
    SXI("SXI", R.drawable.ic_files_sxi)
}
