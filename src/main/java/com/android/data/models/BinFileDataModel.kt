/*
 * Both paths are fixed once built, but movedDate and isFolder can be reassigned.
 */
package com.android.data.models

data class BinFileDataModel(
    val currentPath: String,
    val originPath: String,
    var movedDate: Long,
    var isFolder: Boolean,
)
