/*
 * Records a file or folder with its current and origin paths, where movedDate and isFolder stay
 * mutable.
 */
package com.android.domain.models

data class DomainBinFile(
    val currentPath: String,
    val originPath: String,
    var movedDate: Long,
    var isFolder: Boolean
)
