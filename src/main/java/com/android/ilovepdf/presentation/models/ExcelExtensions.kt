/*
 * Pairs four spreadsheet extensions with a drawable resource id. Each constant has its own icon.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class ExcelExtensions(val extension:String,val resource:Int){
    XLSX("XLSX", R.drawable.ic_files_xlsx),
    ODS("ODS", R.drawable.ic_files_ods),
    XLS("XLS", R.drawable.ic_files_xls),
    SXC("SXC", R.drawable.ic_files_sxc)
}
