/*
 * A closed set of two layouts, grid and list, so a when over it needs no else.
 */
package com.android.ilovepdf.utils

sealed class FileListFormat {
  object GridFormat: FileListFormat()
  object ListFormat: FileListFormat()
}
