/*
 * Record of a binned item: its current and original paths, a reassignable move time, and a folder
 * flag.
 */
package com.android.ilovepdf.database.models

data class BinFileDBModel(
    val currentPath : String,
    val originPath : String,
    var movedDate : Long,
    val isFolder : Boolean,
)
