/*
 * Pairs fifteen office document extensions with a drawable resource id, each with a different
 * icon. XLSX, ODS, XLS and SXC also appear in ExcelExtensions with the same extension strings and
 * icons, so the two enums overlap for those formats.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class OfficeExtension(val extension:String,val resource:Int){
    DOCX("DOCX", R.drawable.ic_files_docx),
    PPTX("PPTX", R.drawable.ic_files_pptx),
    XLSX("XLSX", R.drawable.ic_files_xlsx),
    ODT("ODT", R.drawable.ic_files_odt),
    ODS("ODS", R.drawable.ic_files_ods),
    DOC("DOC", R.drawable.ic_files_doc),
    XLS("XLS", R.drawable.ic_files_xls),
    PPT("PPT", R.drawable.ic_files_ppt),
    PPS("PPS", R.drawable.ic_files_pps),
    PPSX("PPSX", R.drawable.ic_files_ppsx),
    PPTM("PPTM", R.drawable.ic_files_pptm),
    SXW("SXW", R.drawable.ic_files_sxw),
    ODP("ODP", R.drawable.ic_files_odp),
    SXC("SXC", R.drawable.ic_files_sxc),
    SXI("SXI", R.drawable.ic_files_sxi),
}
