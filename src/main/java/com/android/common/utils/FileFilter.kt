/*
 * A closed set of file-listing filters, each carrying a lowercase string key.
 */
package com.android.common.utils

sealed class FileFilter(val value:String) {
   data object PDF :FileFilter("pdf")
   data object Image :FileFilter("image")
   data object Folders :FileFilter("folder")
   data object All : FileFilter("all")
   data object Documents : FileFilter("document")
}
