/*
 * Pairs the used storage amount with the total storage size, both as Long values.
 */
package com.android.common.models

data class StorageSpace(
    val usedSpace : Long,
    val totalSpaceSize : Long
)
