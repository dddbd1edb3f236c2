/*
 * Holds one item's current and original paths, move time, and folder flag.
 */
package com.android.common.models

data class BinFileDataModel(
    val currentPath: String,
    val originPath: String,
    var movedDate: Long,
    var isFolder: Boolean
)
