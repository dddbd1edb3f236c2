/*
 * Holds used and total space as two non-null Long values, with nothing derived here.
 */
package com.solsatro.msgraphsdk.models

data class StorageSpace(
    val usedSpace: Long,
    val totalSpaceSize: Long
)
