/*
 * Upper-case spreadsheet extensions that FileItem.isExcel compares against a file's upper-cased
 * extension.
 */
package com.android.common.utils

enum class ExcelExtensions(val extension:String) {
    XLSX("XLSX"),
    ODS("ODS"),
    XLS("XLS"),
    SXC("SXC"),
}
